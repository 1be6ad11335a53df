// Stand-in for the Fleet host: opens a folder as a workspace root, loads the plugin and answers
// "go to definition" for each FILE:OFFSET line of standard input.
@file:JvmName("Host")

package fleet.host

import fleet.api.*
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.topology.*
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.plugins.lightweightIndexer.workspace.LightweightIndexerWorkspacePlugin
import fleet.protocol.code.navigation.NavigationApi
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.toList
import java.nio.file.Path

class Workspace(folder: Path) {
  private val folder = folder.toAbsolutePath().normalize()
  private val hostId = HostId("local")
  private val root = FileAddress(hostId, this.folder.toProtocolPath())
  private val registration = ApiRegistration()
  val pluginScope = PluginScope(registration, CoroutineScope(SupervisorJob() + Dispatchers.Default))
  val navigation: NavigationApi

  init {
    Filesystem.register(hostId, Filesystem())
    change { cs ->
      with(cs) { SharedWorkspaceRootEntity.new { it[SharedWorkspaceRootEntity.DirAddressAttr] = root } }
    }
    LightweightIndexerWorkspacePlugin().load(pluginScope)
    navigation = registration.apis.getValue(NavigationApi) as NavigationApi
  }

  fun position(file: String, offset: Int) = SourcePosition(FileAddress(hostId, folder.resolve(file).normalize().toProtocolPath()), offset)

  /** The definitions of the name at [offset] of [file], as FILE:OFFSET, FILE relative to the folder. */
  suspend fun definitions(file: String, offset: Int): List<String> = navigation.findDefinition(position(file, offset)).toList().map {
    "${it.location.file.path.relativeSegmentsTo(root.path).joinToString("/")}:${it.location.offset}"
  }
}

fun main(args: Array<String>) = runBlocking {
  val workspace = Workspace(Path.of(args.single()))
  for (line in generateSequence(::readLine)) {
    val offset = line.substringAfterLast(':', "").toIntOrNull()
    if (offset == null) {
      println("expected FILE:OFFSET, got: $line")
      continue
    }
    workspace.definitions(line.substringBeforeLast(':'), offset).forEach(::println)
  }
  workspace.pluginScope.coroutineContext.job.cancelAndJoin()
}

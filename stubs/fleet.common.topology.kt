// Stand-in for Fleet's topology: each host's file system, here mapped onto this machine's, and API registration.
package fleet.common.topology

import fleet.api.*
import kotlinx.coroutines.channels.SendChannel
import java.nio.file.*
import java.nio.file.StandardWatchEventKinds.*
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

fun Path.toProtocolPath(): ProtocolPath = ProtocolPath(root.toString(), map(Path::toString))

class Filesystem : FsApi {
  override fun nioPath(path: ProtocolPath): Path = Path.of(path.root, *path.segments.toTypedArray())

  val watch: Watch? = Watch()

  inner class Watch {
    /** Reports changes under [path] to [events], from a daemon thread, until the process ends. */
    fun watchRecursively(path: ProtocolPath, events: SendChannel<FsEvent>) {
      val service = FileSystems.getDefault().newWatchService()
      fun watchTree(dir: Path) = Files.walk(dir).use { all ->
        all.filter(Files::isDirectory).forEach { it.register(service, ENTRY_CREATE, ENTRY_DELETE, ENTRY_MODIFY) }
      }
      val root = nioPath(path)
      watchTree(root)
      thread(isDaemon = true, name = "fs-watch ${path.joinToString()}") {
        while (true) {
          val key = service.take()
          for (event in key.pollEvents()) {
            val file = (key.watchable() as Path).resolve(event.context() as? Path ?: root)
            events.trySend(when {
              event.kind() == OVERFLOW -> FsEvent.Rescan(path)
              event.kind() == ENTRY_DELETE -> FsEvent.Removed(file.toProtocolPath())
              !Files.isDirectory(file) -> FsEvent.Changed(file.toProtocolPath(), true)
              event.kind() == ENTRY_CREATE -> runCatching { watchTree(file) }.let { FsEvent.Rescan(file.toProtocolPath()) }
              else -> FsEvent.Changed(file.toProtocolPath(), false)
            })
          }
          key.reset()
        }
      }
    }
  }

  companion object {
    private val hosts = ConcurrentHashMap<HostId, Filesystem>()

    fun register(hostId: HostId, filesystem: Filesystem) {
      hosts[hostId] = filesystem
    }

    fun lookup(hostId: HostId): Filesystem? = hosts[hostId]
  }
}

class ApiRegistration {
  val apis = ConcurrentHashMap<Any, Any>()
}

fun ApiRegistration.register(descriptor: Any, api: Any) {
  apis[descriptor] = api
}

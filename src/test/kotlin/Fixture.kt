package fleet.plugins.lightweightIndexer.workspace

import fleet.api.FileAddress
import fleet.api.HostId
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.topology.Filesystem
import fleet.common.topology.toProtocolPath
import fleet.kernel.change
import java.nio.file.Files
import java.nio.file.Path

/** The folder of every test, opened once as the host opens a workspace root. */
val folder: Path = Path.of("target/workspace").toAbsolutePath().also {
  it.toFile().deleteRecursively()
  write("src/app/Main.kt", "class Main {\n  fun run() = helper() + Greeter.greet()\n  fun helper() = 1\n}\n", it)
  write("src/app/util/Greeter.java", "class Greeter {\n  static String greet() { return \"hi\"; }\n}\n", it)
  write("scripts/tools/greet.py", "def greet():\n    return 'hi'\n", it)
  write("../outside/Use.kt", "val use = greet()\n", it)
}

private val hostId = HostId("local")

/** The folder as a workspace root of a host whose file system is this machine's. */
val root = FileAddress(hostId, folder.toProtocolPath()).also { root ->
  Filesystem.register(hostId, Filesystem())
  change { cs -> with(cs) { SharedWorkspaceRootEntity.new { it[SharedWorkspaceRootEntity.DirAddressAttr] = root } } }
}

fun write(file: String, text: String, base: Path = folder) {
  Files.createDirectories(base.resolve(file).parent)
  Files.writeString(base.resolve(file), text)
}

fun offsetOf(file: String, word: String) = Files.readString(folder.resolve(file)).indexOf(word)

fun address(file: String) = root.let { FileAddress(hostId, folder.resolve(file).normalize().toProtocolPath()) }

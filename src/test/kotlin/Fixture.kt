/*
 * Writes a small Kotlin, Java and Python tree and opens it once as the workspace every test
 * queries; the helpers give offsets, addresses and polling.
 */
package fleet.plugins.lightweightIndexer.workspace

import fleet.host.Workspace
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Files
import java.nio.file.Path
import kotlin.test.assertEquals

/** The folder of every test, opened once as the host opens a workspace root. */
val folder: Path = Path.of("target/workspace").toAbsolutePath().also {
  // Clears what an earlier run left; writes go against it because folder is still being
  // initialized here.
  it.toFile().deleteRecursively()
  write("src/app/Main.kt", "class Main {\n  fun run() = helper() + Greeter.greet()\n  fun helper() = 1\n}\n", it)
  write("src/app/util/Greeter.java", "class Greeter {\n  static String greet() { return \"hi\"; }\n}\n", it)
  write("scripts/tools/greet.py", "def greet():\n    return 'hi'\n", it)
  // This file lands beside the workspace root, not under it.
  write("../outside/Use.kt", "val use = greet()\n", it)
  write("events/Query.kt", "// brandNew oldName newName gone\n", it)
  write("events/Named.kt", "val oldName = 1\n", it)
  write("events/Gone.py", "def gone(): pass\n", it)
}

/**
 * Declared after folder, so the files exist before the plugin loads.
 */
val workspace = Workspace(folder)

fun write(file: String, text: String, base: Path = folder) {
  Files.createDirectories(base.resolve(file).parent)
  Files.writeString(base.resolve(file), text)
}

fun offsetOf(file: String, word: String) = Files.readString(folder.resolve(file)).indexOf(word)

fun address(file: String) = workspace.position(file, 0).file

suspend fun assertEventually(expected: List<String>, actual: suspend () -> List<String>) {
  // withTimeoutOrNull ends the loop after 20 s without throwing, so the assertion below reports
  // the last result.
  withTimeoutOrNull(20_000) { while (actual() != expected) delay(50) }
  assertEquals(expected, actual())
}

/*
 * Checks that definitions follow files created in new nested directories, rewritten and deleted.
 * The queried names appear in Query.kt only inside a comment, so each hit must come from another
 * file.
 */
package fleet.plugins.lightweightIndexer.workspace

import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import kotlin.test.Test

class FsEventsTest {
  private suspend fun definitions(name: String) = workspace.definitions("events/Query.kt", offsetOf("events/Query.kt", name))

  @Test
  fun `index follows file changes`() = runBlocking {
    assertEventually(listOf("events/Gone.py:4")) { definitions("gone") }
    write("events/fresh/deep/New.kt", "fun brandNew() = 1\n")
    assertEventually(listOf("events/fresh/deep/New.kt:4")) { definitions("brandNew") }
    write("events/Named.kt", "val newName = 1\n")
    assertEventually(listOf("events/Named.kt:4")) { definitions("newName") }
    // The rewrite must drop the file's old names, not add to them.
    assertEventually(emptyList()) { definitions("oldName") }
    Files.delete(folder.resolve("events/Gone.py"))
    assertEventually(emptyList()) { definitions("gone") }
  }
}

/*
 * Checks go-to-definition against the fixture tree, and that the other navigation requests return
 * nothing.
 */
package fleet.plugins.lightweightIndexer.workspace

import fleet.protocol.code.navigation.NavigationApi
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class NavigationTest {
  private val main = "src/app/Main.kt"

  @Test
  fun `go to definition`() = runBlocking {
    val greeter = "src/app/util/Greeter.java"
    val script = "scripts/tools/greet.py"
    // greet at offset 46 in Main.kt expects the method in Greeter.java at 32, then the function in
    // greet.py at 4, in that order. Polled until it matches; the checks below expect answers at
    // once.
    assertEventually(listOf("$greeter:${offsetOf(greeter, "greet")}", "$script:${offsetOf(script, "greet")}")) {
      workspace.definitions(main, offsetOf(main, "greet"))
    }
    // The call to helper at 27 resolves to its declaration at 60; the search string skips the
    // call, which is followed by " +".
    assertEquals(listOf("$main:${offsetOf(main, "helper() =")}"), workspace.definitions(main, offsetOf(main, "helper")))
    // Use.kt lies outside the workspace root, so nothing is expected.
    assertEquals(emptyList(), workspace.definitions("../outside/Use.kt", offsetOf("../outside/Use.kt", "greet")))
  }

  @Test
  fun `other navigation calls find nothing`() = runBlocking {
    val origin = workspace.position(main, offsetOf(main, "greet"))
    assertEquals(emptyList(), workspace.navigation.findTypeDefinition(origin).toList())
    val usages = workspace.navigation.findUsages(origin, NavigationApi.Scope.Workspace)
    assertEquals(emptyList(), usages.localEntries + usages.remoteEntries.flow.toList())
    assertEquals(emptyMap(), usages.knownDirectories)
    assertNull(workspace.navigation.findReference(origin))
  }
}

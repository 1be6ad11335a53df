/*
 * Checks each provider object on fixture addresses: language from a file name, address conversions
 * and file queries, file reads, document text and the workspace root of a file.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.files.model.FileMetadata.FileType
import ai.grazie.code.files.model.Language
import fleet.api.HostId
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertNull

class ProvidersTest {
  private val main = address("src/app/Main.kt")
  private val app = address("src/app")

  @Test
  fun `language by file name`() = runBlocking {
    // None of these files exist, so the language must come from the name alone. Both Terraform
    // extensions map to HCL.
    val names = listOf("a.kt", "a.kts", "A.java", "a.py", "main.tf", "a.tfvars", "a.txt")
    assertEquals(listOf(Language.kotlin, Language.kotlinScript, Language.java, Language.python, Language.HCL, Language.HCL, Language.unknown),
                 names.map { FleetLanguageProvider.language(address(it)) })
  }

  @Test
  fun `file system provider`() = runBlocking {
    val select = FleetGlobalFileSystemProvider.Select
    val read = FleetGlobalFileSystemProvider.Read
    assertEquals(main, select.fromAbsoluteString(select.toPathString(main)))
    assertEquals(address("src/app/util/Greeter.java"), select.fromRelativeString(app, "util/Greeter.java"))
    assertEquals(listOf(FileType.File, FileType.Directory), listOf(select.metadata(main).type, select.metadata(app).type))
    // list gives direct children only: util appears, but not Greeter.java inside it.
    assertEquals(setOf(main, address("src/app/util")), select.list(app).toSet())
    assertEquals(app, select.parent(main))
    // An address on another host has no path relative to app.
    assertNull(select.relative(app, main.copy(hostId = HostId("elsewhere"))))
    val bytes = Files.readAllBytes(folder.resolve("src/app/Main.kt"))
    assertContentEquals(bytes, read.read(main))
    // The extension has no dot, and size equals the byte count read above.
    assertEquals(listOf("Main.kt", "kt", "${bytes.size}"), listOf(read.name(main), read.extension(main), "${read.size(main)}"))
  }

  @Test
  fun `document and workspace root of a file`() = runBlocking {
    assertEquals(Files.readString(folder.resolve("src/app/Main.kt")), FleetDocumentProvider.text(main).toString())
    // A file that doesn't exist is expected to read as empty text.
    assertEquals("", FleetDocumentProvider.text(address("src/Missing.kt")))
    // address("") is the fixture folder itself, which was opened as the workspace root.
    assertEquals(address(""), FleetWorkspaceProvider.findWorkspaceRoot(main))
    assertNull(FleetWorkspaceProvider.findWorkspaceRoot(address("../outside/Use.kt")))
  }
}

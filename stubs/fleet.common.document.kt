// Stand-in for Fleet's documents: a file's text, opened from its host's file system.
package fleet.common.document

import andel.text.Text
import fleet.api.FileAddress
import fleet.api.readFile
import fleet.common.WorkspaceDocumentService
import fleet.common.topology.Filesystem

class TextDocument(val text: Text)

/** Gives [read] of the file's document, or null where the file can't be read. */
fun <T> WorkspaceDocumentService.openTextDocument(file: FileAddress, read: (TextDocument) -> T): T? =
  Filesystem.lookup(file.hostId)?.readFile(file.path)?.getOrNull()?.let { read(TextDocument(Text(it.decodeToString()))) }

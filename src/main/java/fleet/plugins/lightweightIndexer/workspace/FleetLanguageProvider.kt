/*
 * Maps a file address to the indexer's Language. A media type is detected from the file name and
 * joined path, and the first language id from that type's syntax definitions is taken. Known ids
 * are then translated to Language constants; an unlisted id, or no match at all, becomes
 * Language.unknown.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import fleet.api.FileAddress
import fleet.api.name
import fleet.api.workspace.document.LanguageId
import fleet.common.language.detectMediaType
import fleet.common.language.getDefinitions

internal object FleetLanguageProvider : LanguageProvider<FileAddress> {
  override suspend fun language(path: FileAddress): Language = when (languageByFileName(path)?.name) {
    "Kotlin" -> Language.kotlin
    "Python" -> Language.python
    "textmate:source.hcl.terraform:text/terraform" -> Language.HCL
    "textmate:source.hcl.terraform:text/terraform-vars" -> Language.HCL
    "KotlinScript" -> Language.kotlinScript
    "Java" -> Language.java
    else -> Language.unknown
  }

  private fun languageByFileName(file: FileAddress?): LanguageId? {
    val fileName = file?.name
    // joinToString with no arguments joins the path segments using its default ", " separator.
    val joinedPath = file?.path?.joinToString()

    return languageByFileName(fileName, joinedPath)
  }

  private fun languageByFileName(fileName: String?, path: String?): LanguageId? {
    return detectMediaType(fileName, path)
      .flatMap { mediaType ->
        getDefinitions(mediaType.syntaxMediaType).map { it.languageId }
      }
      .firstOrNull()
  }
}

// Stand-in for the Grazie code-features library's symbol collection: one regular expression a language
// for the names its files declare.
package ai.grazie.code.features.common.resolve

import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider

/** A name declared at [offset] of the file at [path]. */
data class Symbol<P>(val name: String, val path: P, val offset: Int)

/** Gives the names a file declares, where the file is in one of [languages]. */
open class CommonSymbolCollector(
  private val languages: Set<Language>,
  private val declaration: Regex,
  private val languageProvider: LanguageProvider<*>,
  private val documentProvider: DocumentProvider<*, *>,
) {
  @Suppress("UNCHECKED_CAST")
  suspend fun <P> collect(path: P): List<Symbol<P>> {
    if ((languageProvider as LanguageProvider<P>).language(path) !in languages) return emptyList()
    val documents = documentProvider as DocumentProvider<P, Any?>
    return declaration.findAll(documents.text(documents.document(path))).map { match ->
      val name = match.groups.drop(1).firstNotNullOf { it }
      Symbol(name.value, path, name.range.first)
    }.toList()
  }
}

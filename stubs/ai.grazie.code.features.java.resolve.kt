// Stand-in for the Grazie code-features library's Java symbols: classes, interfaces, methods and fields.
package ai.grazie.code.features.java.resolve

import ai.grazie.code.features.common.resolve.CommonSymbolCollector
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider

class JavaSymbolCollector(languageProvider: LanguageProvider<*>, documentProvider: DocumentProvider<*, *>) : CommonSymbolCollector(
  setOf(Language.java),
  Regex("""\b(?:class|interface|enum|record)\s+(\w+)|\b(?!new\b|return\b|throw\b)\w[\w<>\[\],.]*\s+(\w+)\s*[(=;]"""),
  languageProvider, documentProvider,
)

/** Finds the declarations in the origin file itself. */
typealias JavaLocalResolveProvider = JavaSymbolCollector

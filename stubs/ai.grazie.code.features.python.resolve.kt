// Stand-in for the Grazie code-features library's Python symbols: classes, functions and module-level names.
package ai.grazie.code.features.python.resolve

import ai.grazie.code.features.common.resolve.CommonSymbolCollector
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider

class PythonSymbolCollector(languageProvider: LanguageProvider<*>, documentProvider: DocumentProvider<*, *>) : CommonSymbolCollector(
  setOf(Language.python),
  Regex("""\b(?:def|class)\s+(\w+)|^(\w+)\s*=(?!=)""", RegexOption.MULTILINE),
  languageProvider, documentProvider,
)

/** Finds the declarations in the origin file itself. */
typealias PythonLocalResolveProvider = PythonSymbolCollector

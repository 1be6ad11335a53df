// Stand-in for the Grazie code-features library's Kotlin symbols: classes, interfaces, objects, functions and properties.
package ai.grazie.code.features.kotlin.resolve

import ai.grazie.code.features.common.resolve.CommonSymbolCollector
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider

class KotlinSymbolCollector(languageProvider: LanguageProvider<*>, documentProvider: DocumentProvider<*, *>) : CommonSymbolCollector(
  setOf(Language.kotlin, Language.kotlinScript),
  Regex("""\b(?:class|interface|object|fun|val|var|typealias)\s+(?:<[^>]*>\s*)?(?:\w+\.)?(\w+)"""),
  languageProvider, documentProvider,
)

/** Finds the declarations in the origin file itself. */
typealias KotlinLocalResolveProvider = KotlinSymbolCollector

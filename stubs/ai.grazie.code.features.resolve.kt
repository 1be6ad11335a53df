// Stand-in for the Grazie code-features library's symbol index and fuzzy resolve.
package ai.grazie.code.features.resolve

import ai.grazie.code.features.common.resolve.*
import ai.grazie.code.files.model.*
import ai.grazie.code.insight.model.WorkspaceProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import java.util.concurrent.ConcurrentHashMap

class MutableSymbolIndex<P : Any>(
  private val root: P,
  private val collectors: List<CommonSymbolCollector>,
  private val select: FileSystemProvider.Select<P>,
  read: FileSystemProvider.Read<P>,
  languageProvider: LanguageProvider<P>,
  workspaceProvider: WorkspaceProvider<P>,
) {
  private val files = ConcurrentHashMap<P, List<Symbol<P>>>()

  suspend fun build() = walk(root)

  suspend fun fileUpdated(file: P) {
    files[file] = collectors.flatMap { it.collect(file) }
  }

  suspend fun fileDeleted(file: P) {
    files.keys.filter { isUnder(it, file) }.forEach { files.remove(it) }
  }

  suspend fun rebuildDirectory(directory: P) {
    fileDeleted(directory)
    walk(directory)
  }

  fun find(name: String): List<Symbol<P>> = files.values.flatMap { symbols -> symbols.filter { it.name == name } }

  private suspend fun walk(directory: P) {
    for (child in select.list(directory)) {
      if (select.metadata(child).type == FileMetadata.FileType.Directory) walk(child) else fileUpdated(child)
    }
  }

  private suspend fun isUnder(file: P, directory: P): Boolean {
    var ancestor: P? = file
    while (ancestor != null && ancestor != directory) ancestor = select.parent(ancestor)
    return ancestor != null
  }
}

/** Resolves the name at an offset: its declarations in the file itself first, then those in the index. */
class FuzzyResolveProvider<P : Any, D>(
  private val symbolIndex: MutableSymbolIndex<P>,
  private val localProviders: List<CommonSymbolCollector>,
  languageProvider: LanguageProvider<P>,
  private val documentProvider: DocumentProvider<P, D>,
) {
  suspend fun resolve(file: P, offset: Int): Flow<Symbol<P>> {
    val text = documentProvider.text(documentProvider.document(file))
    val name = Regex("""\w+""").findAll(text).firstOrNull { offset in it.range.first..it.range.last + 1 }?.value
      ?: return emptyList<Symbol<P>>().asFlow()
    val local = localProviders.flatMap { it.collect(file) }.filter { it.name == name }
    return (local + symbolIndex.find(name)).distinct().asFlow()
  }
}

/*
 * Answers go-to-definition requests without a full index. It maps the origin file to its workspace
 * root, loads the symbol index entity stored for that root, and runs a fuzzy resolver built from
 * Java, Kotlin and Python local resolvers. Results are capped first, then ranked by the entity's
 * model score for each origin and destination path pair. Type definitions, usages and references
 * always come back empty.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.features.java.resolve.JavaLocalResolveProvider
import ai.grazie.code.features.kotlin.resolve.KotlinLocalResolveProvider
import ai.grazie.code.features.python.resolve.PythonLocalResolveProvider
import ai.grazie.code.features.resolve.FuzzyResolveProvider
import ai.grazie.code.features.resolve.MutableSymbolIndex
import com.jetbrains.rhizomedb.entity
import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.SourcePosition
import fleet.common.fs.findWorkspaceRootEntity
import fleet.common.util.getFileAddress
import fleet.common.util.getFileOrDirectory
import fleet.protocol.code.navigation.FindUsagesResult
import fleet.protocol.code.navigation.NavigationApi
import fleet.protocol.code.navigation.NavigationReference
import fleet.protocol.code.navigation.SymbolDefinition
import fleet.rpc.core.RpcFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList

internal class IndexlessNavigationApi : NavigationApi {

  companion object {
    /**
     * Applied before ranking, so only the first 100 resolved candidates are ever scored.
     */
    private const val MAX_ENTRIES = 100
  }

  /**
   * Joins the three language-specific local resolvers with the workspace symbol index; a new
   * provider is built on every call.
   */
  private fun fuzzyResolveProvider(symbolIndex: MutableSymbolIndex<FileAddress>, hostId: HostId): FuzzyResolveProvider<FileAddress, FileAddress> {
    val providers = listOf(
      JavaLocalResolveProvider(
        languageProvider = FleetLanguageProvider,
        documentProvider = FleetDocumentProvider
      ),
      KotlinLocalResolveProvider(
        languageProvider = FleetLanguageProvider,
        documentProvider = FleetDocumentProvider
      ),
      PythonLocalResolveProvider(
        languageProvider = FleetLanguageProvider,
        documentProvider = FleetDocumentProvider
      )
    )
    return FuzzyResolveProvider(
      symbolIndex,
      providers,
      FleetLanguageProvider,
      FleetDocumentProvider
    )
  }

  override suspend fun findDefinition(origin: SourcePosition): Flow<SymbolDefinition> {
    // If any link in the chain (file address, workspace root, index entity for that root) is
    // missing, the result is an empty flow rather than an error.
    val originFileAddress = getFileAddress(origin.file) ?: return emptyFlow()
    val workspaceRoot = findWorkspaceRootEntity(originFileAddress) ?: return emptyFlow()
    val symbolIndexEntity = entity(SymbolIndexEntity.WorkspaceRootAttr, workspaceRoot) ?: return emptyFlow()
    val symbolIndex = symbolIndexEntity.symbolIndex

    val model = symbolIndexEntity.model
    // Both paths reach the model as joined strings along with the separator, so origin and
    // destination use the same format.
    val filePathString = originFileAddress.path.joinToString()
    val pathSeparator = originFileAddress.path.separator().toString()
    val offset = origin.offset
    // The flow is collected into a list so it can be sorted; with 250 candidates, only the first
    // 100 are collected and then reordered.
    return fuzzyResolveProvider(symbolIndex, workspaceRoot.dirAddress.hostId)
      .resolve(originFileAddress, offset)
      .map { SymbolDefinition(SourcePosition(it.path, it.offset)) }
      .take(MAX_ENTRIES)
      .toList()
      // rank candidates by the model's predicted relevance to the origin file
      .sortedByDescending {
        // A destination with no resolvable file path scores 0.0.
        val destinationPath = it.location.getFileOrDirectory()?.path?.joinToString()
          ?: return@sortedByDescending 0.0
        val prediction = model.predict(filePathString, destinationPath, pathSeparator)
        // Only the first value of the prediction is used, and an empty prediction also scores 0.0.
        prediction.firstOrNull() ?: 0.0
      }.asFlow()
  }

  override suspend fun findTypeDefinition(origin: SourcePosition): Flow<SymbolDefinition> {
    return emptyFlow()
  }

  override suspend fun findUsages(origin: SourcePosition, scope: NavigationApi.Scope): FindUsagesResult {
    return FindUsagesResult(
      localEntries = emptyList(),
      knownDirectories = emptyMap(),
      remoteEntries = RpcFlow.empty()
    )
  }

  override suspend fun findReference(origin: SourcePosition): NavigationReference? {
    return null
  }
}

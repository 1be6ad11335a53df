/*
 * Sets up symbol indexing for one workspace root. It creates a symbol index entity for the root's
 * directory with the default fuzzy resolve model, then starts building and updating that index in
 * the caller's scope.
 */
package fleet.plugins.lightweightIndexer.workspace

import fleet.api.FileAddress
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.kernel.change
import fleet.ml.api.FuzzyResolveModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Creates a symbol index entity for each workspace root and starts indexing it.
internal class IndexWorkspaceRoot(
  private val holder: IndexesHolderEntity,
) : suspend (CoroutineScope, SharedWorkspaceRootEntity) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, wsRootEntity: SharedWorkspaceRootEntity) {
    val wsRootDir: FileAddress = wsRootEntity.dirAddress
    val fuzzyModel = FuzzyResolveModel.default()

    // The entity is created inside a database change before the job starts, so the launched job
    // gets an entity that already exists.
    val symbolIndexEntity = change(
      NewSymbolIndexEntity(wsRootEntity, holder, wsRootDir, fuzzyModel)
    )

    // The launch returns at once, so invoke does not wait for indexing to finish.
    scope.launch(block = BuildAndUpdateSymbolIndex(symbolIndexEntity, wsRootDir))
  }
}

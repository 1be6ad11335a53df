package fleet.plugins.lightweightIndexer.workspace

import fleet.api.FileAddress
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.kernel.change
import fleet.ml.api.FuzzyResolveModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Creates a symbol index entity for each workspace root and starts indexing it.
internal class LightweightNavigationApiCreateIndexlessNavigationApiClosure1x2(
  private val holder: IndexesHolderEntity,
) : suspend (CoroutineScope, SharedWorkspaceRootEntity) -> Unit {
  override suspend fun invoke(launchOnEach: CoroutineScope, wsRootEntity: SharedWorkspaceRootEntity) {
    val wsRootDir: FileAddress = wsRootEntity.dirAddress
    val fuzzyModel = FuzzyResolveModel.default()

    val symbolIndexEntity = change(
      LightweightNavigationApiCreateIndexlessNavigationApiSymbolIndexEntityClosure1x2x1(wsRootEntity, holder, wsRootDir, fuzzyModel)
    )

    launchOnEach.launch(block = LightweightNavigationApiCreateIndexlessNavigationApiClosure1x2x1(symbolIndexEntity, wsRootDir))
  }
}

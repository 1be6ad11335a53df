/*
 * When loaded, registers a navigation service backed by an indexes holder entity. The state and
 * the holder are each reused if present, or else created in a change. The state comes first
 * because the holder points at it.
 */
package fleet.plugins.lightweightIndexer.workspace

import fleet.kernel.change
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.plugins.lightweightIndexer.common.LightweightIndexerState

class LightweightIndexerWorkspacePlugin : Plugin {
  override fun load(pluginScope: PluginScope) {
    val state = LightweightIndexerState.all().firstOrNull()
      ?: change { cs -> with(cs) { LightweightIndexerState.new {} } }
    val holder = state.indexesHolder()
      ?: change { cs ->
        with(cs) { IndexesHolderEntity.new { it[IndexesHolderEntity.LightweightIndexerStateAttr] = state } }
      }
    pluginScope.serveWorkspace(ServeIndexlessNavigationApi(pluginScope, pluginScope, holder))
  }
}

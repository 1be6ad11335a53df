/*
 * Registers a NavigationApi implementation on the given registration. The implementation is
 * created in the durable scope from the plugin scope and index holder, not in the scope passed to
 * invoke.
 */
package fleet.plugins.lightweightIndexer.workspace

import fleet.common.topology.ApiRegistration
import fleet.common.topology.register
import fleet.kernel.plugins.PluginScope
import fleet.protocol.code.navigation.NavigationApi
import kotlinx.coroutines.CoroutineScope

internal class ServeIndexlessNavigationApi(
  private val durable: CoroutineScope,
  private val pluginScope: PluginScope,
  private val indexesHolderEntity: IndexesHolderEntity,
) : (ApiRegistration, CoroutineScope) -> Unit {
  override fun invoke(registration: ApiRegistration, scope: CoroutineScope) {
    registration.register(
      NavigationApi,
      durable.createIndexlessNavigationApi(
        pluginScope,
        indexesHolderEntity
      )
    )
  }
}

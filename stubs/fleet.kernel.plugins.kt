// Stand-in for Fleet's plugin contract: the host loads a Plugin into the scope it gives it.
package fleet.kernel.plugins

import fleet.common.topology.ApiRegistration
import kotlinx.coroutines.CoroutineScope

class PluginScope(private val registration: ApiRegistration, scope: CoroutineScope) : CoroutineScope by scope {
  /** Hands the workspace's [ApiRegistration] to [serve]. */
  fun serveWorkspace(serve: (ApiRegistration, CoroutineScope) -> Unit) = serve(registration, this)
}

interface Plugin {
  fun load(pluginScope: PluginScope)
}

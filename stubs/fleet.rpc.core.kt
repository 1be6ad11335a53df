// Stand-in for Fleet's RPC flows.
package fleet.rpc.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class RpcFlow<T>(val flow: Flow<T>) {
  companion object {
    fun <T> empty(): RpcFlow<T> = RpcFlow(emptyFlow())
  }
}

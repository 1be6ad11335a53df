// Stand-in for Fleet's kernel: transactions over the entity store and waiting on its state.
package fleet.kernel

import com.jetbrains.rhizomedb.ChangeScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** Counts the changes of the store; rete queries look again at each. */
internal val storeVersion = MutableStateFlow(0L)

fun <T> change(f: (ChangeScope) -> T): T = f(ChangeScope).also { storeVersion.update { it + 1 } }

suspend fun <T : Any> waitForNotNull(f: () -> T?): T {
  while (true) {
    f()?.let { return it }
    delay(10)
  }
}

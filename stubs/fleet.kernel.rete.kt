// Stand-in for Fleet's rete: queries over the entity store that follow its changes.
package fleet.kernel.rete

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.kernel.storeVersion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class Query<E>(internal val match: () -> List<E>)

fun <E : Entity> each(type: EntityType<E>): Query<E> = Query { type.all() }

fun <E> Query<E>.filter(predicate: (E) -> Boolean): Query<E> = Query { match().filter(predicate) }

/** Runs [body] once for every entity that matches, now or after a later change. */
suspend fun <E> Query<E>.launchOnEach(body: suspend (CoroutineScope, E) -> Unit): Unit = coroutineScope {
  val seen = HashSet<E>()
  storeVersion.collect {
    match().filter(seen::add).forEach { e -> launch { body(this, e) } }
  }
}

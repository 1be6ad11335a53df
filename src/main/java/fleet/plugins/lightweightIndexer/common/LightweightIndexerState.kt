/*
 * An entity type with no attributes of its own; the workspace plugin creates one and links an
 * indexes holder to it.
 */
package fleet.plugins.lightweightIndexer.common

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType

data class LightweightIndexerState(override val eid: EID) : Entity {
  companion object : EntityType<LightweightIndexerState>(LightweightIndexerState::class, ::LightweightIndexerState)
}

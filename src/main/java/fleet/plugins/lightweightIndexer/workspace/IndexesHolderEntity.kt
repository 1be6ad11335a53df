/*
 * Declares a database entity holding one required reference to the lightweight indexer state. The
 * reference is defined by the companion's attribute, which carries the UNIQUE and
 * CASCADE_DELETE_BY flags, and is read through a delegated property.
 */
package fleet.plugins.lightweightIndexer.workspace

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.RefFlags
import fleet.plugins.lightweightIndexer.common.LightweightIndexerState

data class IndexesHolderEntity(override val eid: EID) : Entity {
  companion object : EntityType<IndexesHolderEntity>(IndexesHolderEntity::class, ::IndexesHolderEntity) {
    val LightweightIndexerStateAttr: Required<LightweightIndexerState> = requiredRef(
      "lightweightIndexerState", RefFlags.UNIQUE, RefFlags.CASCADE_DELETE_BY
    )
  }

  val lightweightIndexerState: LightweightIndexerState by LightweightIndexerStateAttr
}

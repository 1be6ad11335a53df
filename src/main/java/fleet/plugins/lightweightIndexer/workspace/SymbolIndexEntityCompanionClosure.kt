/*
 * A function object that builds a SymbolIndexEntity from a given EID.
 */
package fleet.plugins.lightweightIndexer.workspace

import com.jetbrains.rhizomedb.EID

internal object SymbolIndexEntityCompanionClosure : (EID) -> SymbolIndexEntity {
  override fun invoke(eid: EID): SymbolIndexEntity = SymbolIndexEntity(eid)
}

/*
 * Defines a database entity that links a workspace root and an index holder to an in-memory
 * mutable symbol index keyed by file address and a fuzzy resolve model. The references are stored
 * as entity references, and the index and model as transient values.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.features.resolve.MutableSymbolIndex
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.RefFlags
import fleet.api.FileAddress
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.ml.api.FuzzyResolveModel

data class SymbolIndexEntity(override val eid: Int) : Entity {
  companion object : EntityType<SymbolIndexEntity>(SymbolIndexEntity::class, SymbolIndexEntityCompanionClosure) {
    /**
     * The UNIQUE flag allows at most one symbol index entity per workspace root, and both
     * references carry the cascade-delete flag.
     */
    val WorkspaceRootAttr = requiredRef<SharedWorkspaceRootEntity>("workspaceRoot", RefFlags.UNIQUE, RefFlags.CASCADE_DELETE_BY)
    val IndexHolderAttr = requiredRef<IndexesHolderEntity>("indexHolder", RefFlags.CASCADE_DELETE_BY)

    /**
     * The index and model are live in-memory objects, so they are declared transient rather than
     * as ordinary stored attributes.
     */
    val SymbolIndexAttr = requiredTransient<MutableSymbolIndex<FileAddress>>("symbolIndex")
    val ModelAttr = requiredTransient<FuzzyResolveModel>("model")
  }

  val workspaceRoot: SharedWorkspaceRootEntity by WorkspaceRootAttr

  val indexHolder: IndexesHolderEntity by IndexHolderAttr

  val symbolIndex: MutableSymbolIndex<FileAddress> by SymbolIndexAttr

  val model: FuzzyResolveModel by ModelAttr
}

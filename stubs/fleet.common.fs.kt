// Stand-in for Fleet's shared workspace roots.
package fleet.common.fs

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileAddress

data class SharedWorkspaceRootEntity(override val eid: EID) : Entity {
  companion object : EntityType<SharedWorkspaceRootEntity>(SharedWorkspaceRootEntity::class, ::SharedWorkspaceRootEntity) {
    val DirAddressAttr = requiredTransient<FileAddress>("dirAddress")
  }

  val dirAddress: FileAddress by DirAddressAttr
}

/** The workspace root that holds [address], on the same host. */
fun findWorkspaceRootEntity(address: FileAddress): SharedWorkspaceRootEntity? = SharedWorkspaceRootEntity.all().firstOrNull {
  val root = it.dirAddress.path
  it.dirAddress.hostId == address.hostId && address.path.root == root.root &&
    address.path.segments.take(root.segments.size) == root.segments
}

package fleet.plugins.lightweightIndexer.workspace

import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.topology.Filesystem

// A workspace root is indexed when its host has a file system that can watch it (see fsEvents).
internal object IsWatchableWorkspaceRoot : (SharedWorkspaceRootEntity) -> Boolean {
  /**
   * False both when the host has no registered file system and when that file system cannot watch.
   */
  override fun invoke(wsRootEntity: SharedWorkspaceRootEntity): Boolean =
    Filesystem.lookup(wsRootEntity.dirAddress.hostId)?.watch != null
}

/*
 * Exposes host filesystems to the indexer's file-system provider interfaces, keyed by file
 * address. A shared Serialization object converts addresses to and from strings, and Select and
 * Read delegate to it. Select answers metadata, listing, parent and relative-path queries, while
 * Read fetches bytes, names and sizes; every filesystem call first resolves the filesystem for the
 * address's host.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.files.model.FileMetadata
import ai.grazie.code.files.model.FileSystemProvider

import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.ProtocolPath
import fleet.api.extension
import fleet.api.fileAttributes
import fleet.api.listDirectoryOrNull
import fleet.api.name
import fleet.api.parent as parentOf
import fleet.api.readFile
import fleet.api.resolveChild
import fleet.api.unwrap
import fleet.common.topology.Filesystem
import fleet.kernel.waitForNotNull

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal object FleetGlobalFileSystemProvider {
  /**
   * All filesystem access in Select and Read goes through this lookup by the address's host id.
   */
  private suspend fun obtainFilesystem(hostId: HostId): Filesystem = waitForNotNull { Filesystem.lookup(hostId) }

  internal object Serialization : FileSystemProvider.Serialization<FileAddress> {
    /**
     * The absolute form is the JSON encoding of the whole address, host included, so it
     * round-trips with toPathString.
     */
    override fun fromAbsoluteString(address: String): FileAddress = Json.decodeFromString(address)
    override fun toPathString(address: FileAddress): String {
      return Json.encodeToString(address)
    }
    /**
     * Relative strings are resolved as a child of base, not decoded as JSON.
     */
    override fun fromRelativeString(base: FileAddress, other: String): FileAddress {
      return base.resolveChild(other)
    }
  }

  internal object Select : FileSystemProvider.Select<FileAddress>,
                          FileSystemProvider.Serialization<FileAddress> by Serialization {
    override suspend fun metadata(address: FileAddress): FileMetadata {
      val type = obtainFilesystem(address.hostId)
        .fileAttributes(address.path, true, false).unwrap()
        .let {
          // Any entry that is not a directory is reported as a plain file.
          if (it.isDirectory) FileMetadata.FileType.Directory
          else FileMetadata.FileType.File
        }
      return FileMetadata(type)
    }

    override suspend fun list(address: FileAddress): List<FileAddress> {
      // An unlistable directory yields an empty list; children are rebuilt under the given
      // address, so they keep its host.
      val children = obtainFilesystem(address.hostId).listDirectoryOrNull(address.path, true, false) ?: emptyList()
      return children.map { address.resolveChild(it.name) }
    }

    override suspend fun parent(address: FileAddress): FileAddress? {
      return address.parentOf()
    }

    override suspend fun relative(root: FileAddress, address: FileAddress): FileAddress? {
      if (root.hostId != address.hostId) {
        // Addresses on different hosts have no relative form
        return null
      }
      // Same-host addresses must share a path root, otherwise check throws IllegalStateException.
      check(address.path.root == root.path.root) {
        "Roots are not expected to be different for the same host: $root and $address"
      }
      // Pairs the address's own root with its segments relative to root.path, on root's host.
      return FileAddress(root.hostId,
                         ProtocolPath(address.path.root, address.path.relativeSegmentsTo(root.path)))
    }
  }

  internal object Read : FileSystemProvider.Read<FileAddress>, FileSystemProvider.Serialization<FileAddress> by Serialization {
    override suspend fun read(address: FileAddress): ByteArray {
      return obtainFilesystem(address.hostId).readFile(address.path).unwrap()
    }

    override suspend fun name(address: FileAddress): String =
      address.name

    override suspend fun extension(address: FileAddress): String =
      address.extension

    override suspend fun size(address: FileAddress): Long =
      obtainFilesystem(address.hostId).fileAttributes(address.path).unwrap().length
  }
}

/*
 * Builds a symbol index for one workspace root and then keeps it current from file system events.
 * It runs as a suspend function of a coroutine scope. The event subscription is opened first. The
 * full build then runs and is timed. After that, events are applied one at a time: a change to a
 * regular file updates that file, a removal deletes it, and a rescan rebuilds the directory.
 */
package fleet.plugins.lightweightIndexer.workspace

import fleet.api.FileAddress
import fleet.api.FsEvent
import fleet.api.isRegular
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.consumeAsFlow
import kotlin.time.TimeSource
import kotlin.time.measureTime

class BuildAndUpdateSymbolIndex(
    private val symbolIndexEntity: SymbolIndexEntity,
    private val rootDirAddress: FileAddress,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val symbolIndex = symbolIndexEntity.symbolIndex
        if (logger.isInfoEnabled) {
            logger.info("Start building Lightweight Index for : ${rootDirAddress.display()}")
        }
        // Start collecting FS events BEFORE building the Index
        val events = fsEvents(rootDirAddress)
        val time = TimeSource.Monotonic.measureTime {
            symbolIndex.build()
        }
        if (logger.isInfoEnabled) {
            logger.info("Building Lightweight Index finished for  ${rootDirAddress.display()} took $time")
        }
        // Collection continues until the event channel is closed, so this call suspends for as
        // long as the watch subscription lives. Events raised during the build are handled here,
        // after the build.
        events.consumeAsFlow().collect { event ->
            if (logger.isTraceEnabled) {
                logger.trace("Handle FS event: $event")
            }
            when (event) {
                is FsEvent.Changed -> {
                    // Only regular files are re-indexed on change, and change events for any other
                    // kind of entry are ignored.
                    if (event.isRegular()) {
                        // Event paths are combined with the root's host id to form the file
                        // address the index expects.
                        symbolIndex.fileUpdated(FileAddress(rootDirAddress.hostId, event.path))
                    }
                }

                is FsEvent.Removed -> {
                    // just always try to remove
                    symbolIndex.fileDeleted(FileAddress(rootDirAddress.hostId, event.path))
                }

                is FsEvent.Rescan -> {
                    symbolIndex.rebuildDirectory(FileAddress(rootDirAddress.hostId, event.path))
                }
            }
        }
    }
}

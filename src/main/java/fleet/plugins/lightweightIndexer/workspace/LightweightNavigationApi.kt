/*
 * Holds shared helpers for the lightweight indexer: a logger, a recursive file-watch subscription,
 * a lookup of the holder entity for an indexer state, and a factory for the navigation API.
 * Creating the API also launches a reactive job, which indexes every shared workspace root that
 * passes the watchable filter, using the given holder. The API object that is returned does no
 * index lookups itself.
 */
package fleet.plugins.lightweightIndexer.workspace

import com.jetbrains.rhizomedb.entity
import fleet.api.FileAddress
import fleet.api.FsEvent
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.topology.Filesystem
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.each
import fleet.kernel.rete.filter
import fleet.kernel.rete.launchOnEach
import fleet.plugins.lightweightIndexer.common.LightweightIndexerState
import fleet.protocol.code.navigation.NavigationApi
import fleet.util.channels.channels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal val logger: Logger = LoggerFactory.getLogger("fleet.plugins.lightweightIndexer")

/**
 * Subscribes to recursive file system events under [rootDirAddress] on its host.
 */
internal suspend fun fsEvents(rootDirAddress: FileAddress): ReceiveChannel<FsEvent> {
    // Throws a NullPointerException if the host has no filesystem or that filesystem offers no
    // watch API.
    val watchApi = Filesystem.lookup(rootDirAddress.hostId)?.watch!!
    val (send, receive) = channels<FsEvent>()
    watchApi.watchRecursively(rootDirAddress.path, send)
    return receive
}

fun LightweightIndexerState.indexesHolder(): IndexesHolderEntity? =
    entity(IndexesHolderEntity.LightweightIndexerStateAttr, this)

fun CoroutineScope.createIndexlessNavigationApi(pluginScope: PluginScope, holder: IndexesHolderEntity): NavigationApi {
    launch {
        each(SharedWorkspaceRootEntity)
            .filter(IsWatchableWorkspaceRoot)
            .launchOnEach(IndexWorkspaceRoot(holder))
    }
    return IndexlessNavigationApi()
}

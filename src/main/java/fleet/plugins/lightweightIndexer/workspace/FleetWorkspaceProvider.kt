/*
 * Resolves workspace roots for indexed files. A single path maps to the directory of its root
 * entity, or null if none is found, while workspaceRoots emits the directory of every shared root
 * as a Flow.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.insight.model.WorkspaceProvider
import fleet.api.FileAddress
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.findWorkspaceRootEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

internal object FleetWorkspaceProvider : WorkspaceProvider<FileAddress> {
  override suspend fun findWorkspaceRoot(path: FileAddress): FileAddress? = findWorkspaceRootEntity(path)?.dirAddress

  suspend fun workspaceRoots(): Flow<FileAddress> {
    return SharedWorkspaceRootEntity.all().map { it.dirAddress }.asFlow()
  }
}

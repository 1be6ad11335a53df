// Stand-in for Fleet's navigation protocol.
package fleet.protocol.code.navigation

import fleet.api.SourcePosition
import fleet.rpc.core.RpcFlow
import kotlinx.coroutines.flow.Flow

interface NavigationApi {
  enum class Scope { Workspace }

  suspend fun findDefinition(origin: SourcePosition): Flow<SymbolDefinition>
  suspend fun findTypeDefinition(origin: SourcePosition): Flow<SymbolDefinition>
  suspend fun findUsages(origin: SourcePosition, scope: Scope): FindUsagesResult
  suspend fun findReference(origin: SourcePosition): NavigationReference?

  /** The key the API is registered under. */
  companion object
}

data class SymbolDefinition(val location: SourcePosition)

data class FindUsagesResult(
  val localEntries: List<SourcePosition>,
  val knownDirectories: Map<String, Int>,
  val remoteEntries: RpcFlow<SourcePosition>,
)

class NavigationReference

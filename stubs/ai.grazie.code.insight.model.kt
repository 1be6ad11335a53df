// Stand-in for the Grazie code-features library's workspace model.
package ai.grazie.code.insight.model

interface WorkspaceProvider<P> {
  suspend fun findWorkspaceRoot(path: P): P?
}

// Stand-in for Fleet's workspace document service.
package fleet.common

object WorkspaceDocumentService

suspend fun waitForWorkspaceDocumentService(): WorkspaceDocumentService = WorkspaceDocumentService

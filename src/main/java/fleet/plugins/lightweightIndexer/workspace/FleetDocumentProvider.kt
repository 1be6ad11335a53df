/*
 * Adapts the workspace document service to the indexer's document provider, using each file
 * address as its own document handle.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.files.model.DocumentProvider

import andel.text.charSequence

import fleet.api.FileAddress
import fleet.common.waitForWorkspaceDocumentService
import fleet.common.document.openTextDocument

internal object FleetDocumentProvider : DocumentProvider<FileAddress, FileAddress> {
  override suspend fun document(path: FileAddress): FileAddress = path
  override suspend fun text(document: FileAddress): CharSequence {
    val documentApi = waitForWorkspaceDocumentService()
    // An empty string is returned whenever opening the document yields null.
    return documentApi.openTextDocument(document) { it.text.view().charSequence() } ?: ""
  }
}

/*
 * Creates the symbol index entity for one workspace root inside a database change scope. It is a
 * function object: calling it with a ChangeScope makes a new entity. That entity links to the
 * workspace root and the holder, and stores a fresh mutable symbol index and the fuzzy resolve
 * model.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.features.common.resolve.CommonSymbolCollector
import ai.grazie.code.features.java.resolve.JavaSymbolCollector
import ai.grazie.code.features.kotlin.resolve.KotlinSymbolCollector
import ai.grazie.code.features.python.resolve.PythonSymbolCollector
import ai.grazie.code.features.resolve.MutableSymbolIndex
import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.FileAddress
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.ml.api.FuzzyResolveModel

class NewSymbolIndexEntity(
    private val wsRootEntity: SharedWorkspaceRootEntity,
    private val holder: IndexesHolderEntity,
    private val rootDirAddress: FileAddress,
    private val model: FuzzyResolveModel
) : (ChangeScope) -> SymbolIndexEntity {
    override fun invoke(cs: ChangeScope): SymbolIndexEntity {
        // Running inside the change scope is needed because the new entity and its attributes are
        // created as part of that scope.
        return with(cs) {
            SymbolIndexEntity.new {
                it[SymbolIndexEntity.WorkspaceRootAttr] = wsRootEntity
                it[SymbolIndexEntity.IndexHolderAttr] = holder
                // The index is rooted at the given directory and collects symbols with Java,
                // Kotlin and Python collectors, which all share the same language and document
                // providers. File selection, file reading, and language and workspace lookups each
                // go through their own provider object.
                it[SymbolIndexEntity.SymbolIndexAttr] = MutableSymbolIndex(
                    rootDirAddress,
                    listOf<CommonSymbolCollector>(
                        JavaSymbolCollector(
                            FleetLanguageProvider,
                            FleetDocumentProvider
                        ),
                        KotlinSymbolCollector(FleetLanguageProvider, FleetDocumentProvider),
                        PythonSymbolCollector(FleetLanguageProvider, FleetDocumentProvider),
                    ),
                    FleetGlobalFileSystemProvider.Select,
                    FleetGlobalFileSystemProvider.Read,
                    FleetLanguageProvider,
                    FleetWorkspaceProvider,
                )
                it[SymbolIndexEntity.ModelAttr] = model
            }
        }
    }
}

// Stand-in for Fleet's language ids.
package fleet.api.workspace.document

data class LanguageId(val name: String)

// Stand-in for Fleet's languages: a table from file extension to media type to language id.
package fleet.common.language

import fleet.api.workspace.document.LanguageId

class MediaType(val syntaxMediaType: String)

class LanguageDefinition(val languageId: LanguageId)

private val languages = mapOf(
  "kt" to ("text/kotlin" to "Kotlin"),
  "kts" to ("text/kotlin-script" to "KotlinScript"),
  "java" to ("text/java" to "Java"),
  "py" to ("text/python" to "Python"),
  "tf" to ("text/terraform" to "textmate:source.hcl.terraform:text/terraform"),
  "tfvars" to ("text/terraform-vars" to "textmate:source.hcl.terraform:text/terraform-vars"),
)

fun detectMediaType(fileName: String?, path: String?): List<MediaType> =
  listOfNotNull(languages[fileName?.substringAfterLast('.')]?.let { MediaType(it.first) })

fun getDefinitions(mediaType: String): List<LanguageDefinition> =
  languages.values.filter { it.first == mediaType }.map { LanguageDefinition(LanguageId(it.second)) }

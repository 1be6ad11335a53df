// Stand-in for the Grazie code-features library's file model: the providers a host implements.
package ai.grazie.code.files.model

@Suppress("EnumEntryName")
enum class Language { kotlin, kotlinScript, java, python, HCL, unknown }

interface LanguageProvider<P> {
  suspend fun language(path: P): Language
}

interface DocumentProvider<P, D> {
  suspend fun document(path: P): D
  suspend fun text(document: D): CharSequence
}

data class FileMetadata(val type: FileType) {
  enum class FileType { File, Directory }
}

interface FileSystemProvider {
  interface Serialization<P> {
    fun fromAbsoluteString(address: String): P
    fun toPathString(address: P): String
    fun fromRelativeString(base: P, other: String): P
  }

  interface Select<P> {
    suspend fun metadata(address: P): FileMetadata
    suspend fun list(address: P): List<P>
    suspend fun parent(address: P): P?
    suspend fun relative(root: P, address: P): P?
  }

  interface Read<P> {
    suspend fun read(address: P): ByteArray
    suspend fun name(address: P): String
    suspend fun extension(address: P): String
    suspend fun size(address: P): Long
  }
}

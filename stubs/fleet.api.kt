// Stand-in for Fleet's protocol API: hosts, paths, file addresses, the file system API and its events.
package fleet.api

import kotlinx.serialization.Serializable
import java.nio.file.Files
import java.nio.file.Path

@Serializable
data class HostId(val id: String)

@Serializable
data class ProtocolPath(val root: String, val segments: List<String>) {
  fun joinToString(): String = root + segments.joinToString(separator().toString())
  fun separator(): Char = '/'
  fun relativeSegmentsTo(base: ProtocolPath): List<String> = segments.drop(base.segments.size)
}

@Serializable
data class FileAddress(val hostId: HostId, val path: ProtocolPath) {
  fun display(): String = "${hostId.id}:${path.joinToString()}"
}

val FileAddress.name: String get() = path.segments.lastOrNull() ?: ""
val FileAddress.extension: String get() = name.substringAfterLast('.', "")
fun FileAddress.parent(): FileAddress? =
  if (path.segments.isEmpty()) null else copy(path = path.copy(segments = path.segments.dropLast(1)))
fun FileAddress.resolveChild(name: String): FileAddress = copy(path = path.copy(segments = path.segments + name.split('/')))

data class SourcePosition(val file: FileAddress, val offset: Int)

/** A host's file system, as this machine's files. */
interface FsApi {
  fun nioPath(path: ProtocolPath): Path
}

data class FileAttributes(val name: String, val isDirectory: Boolean, val length: Long)

private fun attributes(file: Path) = FileAttributes(file.fileName.toString(), Files.isDirectory(file), Files.size(file))

fun FsApi.fileAttributes(path: ProtocolPath, followLinks: Boolean = true, strict: Boolean = false): Result<FileAttributes> =
  runCatching { attributes(nioPath(path)) }

fun FsApi.listDirectoryOrNull(path: ProtocolPath, followLinks: Boolean, strict: Boolean): List<FileAttributes>? =
  runCatching { Files.list(nioPath(path)).use { files -> files.map(::attributes).toList() } }.getOrNull()

fun FsApi.readFile(path: ProtocolPath): Result<ByteArray> = runCatching { Files.readAllBytes(nioPath(path)) }

fun <T> Result<T>.unwrap(): T = getOrThrow()

sealed interface FsEvent {
  val path: ProtocolPath

  data class Changed(override val path: ProtocolPath, val regular: Boolean) : FsEvent
  data class Removed(override val path: ProtocolPath) : FsEvent
  data class Rescan(override val path: ProtocolPath) : FsEvent
}

fun FsEvent.Changed.isRegular(): Boolean = regular

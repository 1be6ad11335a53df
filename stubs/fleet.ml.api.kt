// Stand-in for Fleet's trained fuzzy-resolve model: scores a candidate by the share of
// leading path segments it has in common with the origin, so that nearer candidates rank first.
package fleet.ml.api

class FuzzyResolveModel {
  fun predict(originPath: String, candidatePath: String, separator: String): List<Double> {
    val origin = originPath.split(separator)
    val candidate = candidatePath.split(separator)
    val common = origin.zip(candidate).takeWhile { (a, b) -> a == b }.size
    return listOf(common.toDouble() / maxOf(origin.size, candidate.size))
  }

  companion object {
    fun default(): FuzzyResolveModel = FuzzyResolveModel()
  }
}

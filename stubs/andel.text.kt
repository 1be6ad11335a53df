// Stand-in for Fleet's text model (andel).
package andel.text

class Text(internal val chars: CharSequence) {
  fun view(): Text = this
}

fun Text.charSequence(): CharSequence = chars

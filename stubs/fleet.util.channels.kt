// Stand-in for Fleet's channel utilities.
package fleet.util.channels

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

/** The two ends of one unbounded channel. */
fun <T> channels(): Pair<SendChannel<T>, ReceiveChannel<T>> = Channel<T>(Channel.UNLIMITED).let { it to it }

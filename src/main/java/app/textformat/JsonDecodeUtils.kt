/*
 * Lets a JsonDecoder decode a value by passing itself to the given deserializer.
 */
package app.textformat

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonDecoder

object JsonDecodeUtils {
    fun <T : Any> JsonDecoder.decodeJson(deserializer: DeserializationStrategy<T>): T {
        return deserializer.deserialize(this)
    }
}

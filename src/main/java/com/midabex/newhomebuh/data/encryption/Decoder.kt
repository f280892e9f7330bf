/*
 * Declares decoding of an encoded string, using an index the implementation interprets.
 */
package com.midabex.newhomebuh.data.encryption

interface Decoder {
    fun decode(index: Int, encodedString: String): String
}

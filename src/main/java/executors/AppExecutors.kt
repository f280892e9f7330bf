package executors

import com.midabex.newhomebuh.data.encryption.Decoder

/**
 * The data module's Decoder (ConstantFactory hands it to ConstantsRepositoryImpl). The strings the
 * app hides are not decoded here: the base address comes from the api.base.url setting instead.
 */
object AppExecutors : Decoder {
    override fun decode(index: Int, encodedString: String): String =
        throw UnsupportedOperationException("hidden strings are not decoded")
}

/*
 * Keeps a read-only copy of a builder's pin map and turns certificates into pin strings: pin()
 * checks the certificate with o_2.y, then returns "sha1/" plus the base64() text of sha1Hash(), a
 * SHA-1 digest of the certificate's encoded public key.
 */
package app.net.pinning

import androidx.camera.camera2.internal.compat.workaround.a_2
import androidx.constraintlayout.motion.widget.o_2
import galtadex.ByteString
import galtadex.ByteString.Companion.toByteString
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.Collections

class CertificatePinner(builder: a_2) {

    /**
     * The map is copied before it is wrapped, so later edits to the builder's map never show up
     * here.
     */
    val pins: Map<*, *> = Collections.unmodifiableMap(LinkedHashMap(builder.a as LinkedHashMap<*, *>))

    companion object {
        val DEFAULT = CertificatePinner(a_2(4))

        fun pin(certificate: X509Certificate): String {
            if (!o_2.y(certificate)) {
                throw IllegalArgumentException("Certificate pinning requires X509 certificates")
            }

            return "sha1/" + certificate.sha1Hash().base64()
        }

        fun X509Certificate.sha1Hash(): ByteString {
            val publicKey = publicKey.encoded.toByteString()

            return try {
                val digest = MessageDigest.getInstance("SHA-1")

                digest.digest(publicKey.toByteArray()).toByteString()
            } catch (e: NoSuchAlgorithmException) {
                throw AssertionError(e)
            }
        }
    }

}

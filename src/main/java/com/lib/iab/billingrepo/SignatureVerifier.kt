/*
 * verify refuses empty input first. It then rebuilds the RSA key from its base64 X.509 form,
 * decodes the base64 signature and checks it over the signed text, and any exception on that path
 * turns into false.
 */
package com.lib.iab.billingrepo

import android.text.TextUtils
import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a purchase's signature (SHA1withRSA) against the app's base64 X.509 public key.
 * Anything that can't be decoded or checked counts as not verified.
 */
object SignatureVerifier {
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    fun verify(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false
        }
        return try {
            val key = generatePublicKey(base64PublicKey)
            val signatureBytes = Base64.decode(signature, Base64.DEFAULT)
            Signature.getInstance(SIGNATURE_ALGORITHM).run {
                initVerify(key)
                // Kotlin's toByteArray encodes as UTF-8, so the signature must cover the UTF-8
                // bytes of signedData.
                update(signedData.toByteArray())
                verify(signatureBytes)
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        // Bad base64 here throws IllegalArgumentException, which verify catches as a failed check.
        val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
        return KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(X509EncodedKeySpec(decodedKey))
    }
}

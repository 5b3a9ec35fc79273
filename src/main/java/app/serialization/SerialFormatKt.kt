/*
 * Reified extension helpers for kotlinx.serialization formats. Each one looks up the serializer
 * for T in the format's serializersModule and passes it to the format's own encode or decode call.
 * The hex variants go through encodeToHexStringWith and decodeFromHexStringWith, which convert
 * between bytes and a hex string with the standard library's toHexString and hexToByteArray. The
 * opt-in covers those experimental hex functions.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package app.serialization

import kotlinx.serialization.BinaryFormat
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

inline fun <reified T> StringFormat.encodeToString(value: T): String {
    return encodeToString(serializersModule.serializer(), value)
}

inline fun <reified T> BinaryFormat.encodeToByteArray(value: T): ByteArray {
    return encodeToByteArray(serializersModule.serializer(), value)
}

inline fun <reified T> BinaryFormat.encodeToHexString(value: T): String {
    return encodeToHexStringWith(serializersModule.serializer(), value)
}

fun <T> BinaryFormat.encodeToHexStringWith(serializer: SerializationStrategy<T>, value: T): String {
    return encodeToByteArray(serializer, value).toHexString()
}

inline fun <reified T> StringFormat.decodeFromString(string: String): T {
    return decodeFromString(serializersModule.serializer(), string)
}

inline fun <reified T> BinaryFormat.decodeFromByteArray(bytes: ByteArray): T {
    return decodeFromByteArray(serializersModule.serializer(), bytes)
}

inline fun <reified T> BinaryFormat.decodeFromHexString(hex: String): T {
    return decodeFromHexStringWith(serializersModule.serializer(), hex)
}

fun <T> BinaryFormat.decodeFromHexStringWith(deserializer: DeserializationStrategy<T>, hex: String): T {
    // hexToByteArray throws on odd-length or non-hex input before any decoding starts.
    return decodeFromByteArray(deserializer, hex.hexToByteArray())
}

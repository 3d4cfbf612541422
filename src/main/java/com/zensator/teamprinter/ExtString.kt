/*
 * Hashes the string's UTF-8 bytes with MD5, returning lowercase hex.
 */
package com.zensator.teamprinter

import java.security.MessageDigest

fun String.md5(): String {
    val digester = MessageDigest.getInstance("MD5")
    return digester.digest(this.toByteArray()).joinToString("") {
        "%02x".format(it)
    }
}

/*
 * Checks user input against fixed rules: an email pattern, a password of 6 to 16 letters or
 * digits, and a set of special characters that the caller may partly allow.
 */
package com.welbetec.framekt.util

import java.util.regex.Pattern

object VerifyUtil {

    private val EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    private val PASSWORD_CHARS = Pattern.compile("^[A-Za-z0-9]+$")
    /**
     * isSpecialChar compares each character with every allowed string, so only single-character
     * entries in allowed have any effect.
     */
    private const val SPECIAL = "`~!@#$%^&*()+=|{}':;,[].<>/?\\\"！￥…（）—【】‘；：”“’。，、？"

    fun isValidEmail(email: String): Boolean = EMAIL.matcher(email).matches()

    /** 6 to 16 characters. */
    fun isPasswordLengthValid(password: String): Boolean = password.length in 6..16

    /** Letters and digits only. */
    fun isPasswordCharsValid(password: String): Boolean = PASSWORD_CHARS.matcher(password).matches()

    fun isValidPassword(password: String): Boolean =
        isPasswordLengthValid(password) && isPasswordCharsValid(password)

    /** True when [text] holds a special character other than those [allowed]. */
    fun isSpecialChar(text: String, vararg allowed: String): Boolean =
        text.any { SPECIAL.contains(it) && !allowed.contains(it.toString()) }
}

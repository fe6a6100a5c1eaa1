/*
 * Validates names, emails and phone numbers by regex after rejecting null or empty strings, and
 * finds a substring's index range.
 */
package com.evtara.media.um.utils

fun String?.isValidName(): Boolean {
    return !isNullOrEmpty() && "^[A-ZÀÂÆÇÉÈÊËÏÎÔŒÙÛÜŸ\\s-']*$".toRegex(RegexOption.IGNORE_CASE).matches(this)
}

fun String?.isValidEmail(): Boolean {
    return !isNullOrEmpty() && ".+@[^.]+\\..+".toRegex().matches(this)
}

fun String?.isValidPhoneNumber(): Boolean {
    return !isNullOrEmpty() && "^\\d{3}(-)?\\d{3}(-)?\\d{4}\$".toRegex().matches(this)
}

/**
 * The range is inclusive from the start index to start plus length. For example,
 * "abcabc".rangeOf("bc") gives 1..3, and rangeOf("bc", false) gives 4..6. An absent value starts
 * the range at -1.
 */
fun String.rangeOf(value: String, firstOccurrence: Boolean = true): IntRange {
    val startIndex = if (firstOccurrence) this.indexOf(value) else this.lastIndexOf(value)
    val endIndex = startIndex + value.length
    return (startIndex..endIndex)
}

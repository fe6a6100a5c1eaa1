/*
 * The kinds of entry a text field can be configured for.
 */
package com.dralanor.trikot.viewmodels.properties

enum class InputTextType {
    TEXT, EMAIL, PASSWORD, NUMBER, PHONE
}

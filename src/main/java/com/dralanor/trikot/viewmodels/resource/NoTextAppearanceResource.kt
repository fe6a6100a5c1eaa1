/*
 * A text appearance resource with no members or data of its own.
 */
package com.dralanor.trikot.viewmodels.resource

class NoTextAppearanceResource : TextAppearanceResource

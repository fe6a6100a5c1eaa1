/*
 * Walks up the view's parent chain and returns the nearest ancestor of type T, or null.
 */
package com.evtara.media.um.utils

import android.view.View
import android.view.ViewParent

inline fun <reified T> View.findFirstParentOfType(): T? {
    var p: ViewParent? = parent
    while (p != null) {
        if (p is T) {
            return p
        }
        p = p.parent
    }
    return null
}

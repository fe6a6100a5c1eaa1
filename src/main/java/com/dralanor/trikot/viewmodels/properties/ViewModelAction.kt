package com.dralanor.trikot.viewmodels.properties

/**
 * What a tap does; the context is what the view layer passes (the tapped view on Android).
 */
class ViewModelAction(val onExecute: (actionContext: Any?) -> Unit) {
    fun execute(actionContext: Any? = null) {
        onExecute(actionContext)
    }

    companion object {
        /**
         * No action: binders leave the view not clickable. Compared by identity.
         */
        val none = ViewModelAction {}
    }
}

/*
 * Process state as ApplicationStatePublisher reports it: started or stopped.
 */
package com.dralanor.trikot.viewmodels.lifecycle

enum class ApplicationState {
    FOREGROUND, BACKGROUND
}

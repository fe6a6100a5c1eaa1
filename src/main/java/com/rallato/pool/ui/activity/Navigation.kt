/*
 * Declares the single navigation action: moving to the roster screen.
 */
package com.rallato.pool.ui.activity

interface Navigation {
    fun navigateToRoster()
}

/*
 * A Throwable subclass whose message defaults to a fixed text when the caller passes none.
 */
package com.evtara.media.um.repository

class UserNotAuthenticatedException(message: String = "User not authenticated") : Throwable(message)

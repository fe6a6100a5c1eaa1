package com.dralanor.trikot.foundation.concurrent.dispatchQueue

/**
 * The main-looper serial queue: the app's UiDispatchQueue already is one.
 */
internal typealias UIThreadDispatchQueue = com.evtara.media.um.queue.UiDispatchQueue

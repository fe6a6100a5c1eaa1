/*
 * Routes sockets and OkHttp DNS lookups through a cellular network with MMS capability while one
 * is held, and through the default network otherwise. attach() counts holders on a serial queue:
 * the first holder requests the network and the last cancel releases it. Each request creates a
 * callback and stores it in a behavior subject. The socket methods and lookup read that callback's
 * current Network, and status follows that callback's state from INITIALIZING to READY or
 * UNAVAILABLE.
 */
package com.evtara.media.um.nsi

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import androidx.core.app.ActivityCompat
import com.evtara.media.um.extensions.seconds
import com.dralanor.trikot.foundation.concurrent.dispatchQueue.SynchronousSerialQueue
import com.dralanor.trikot.foundation.concurrent.dispatchQueue.TrikotDispatchQueue
import com.dralanor.trikot.foundation.timers.Timer
import com.dralanor.trikot.foundation.timers.TimerFactory
import com.dralanor.trikot.streams.attachable.Attachable
import com.dralanor.trikot.streams.cancellable.Cancellable
import com.dralanor.trikot.streams.reactive.BehaviorSubject
import com.dralanor.trikot.streams.reactive.Publishers
import com.dralanor.trikot.streams.reactive.just
import com.dralanor.trikot.streams.reactive.switchMap
import java.net.InetAddress
import java.net.Socket
import java.net.UnknownHostException
import java.util.Optional
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import javax.net.SocketFactory
import okhttp3.Dns
import org.reactivestreams.Publisher

class CellularSocketFactory(private val timerFactory: TimerFactory, context: Context) : SocketFactory(), Attachable, Dns {

    companion object {
        /**
         * Delay given to each callback's timer before an unanswered request is marked UNAVAILABLE.
         */
        val CELLULAR_NETWORK_REQUEST_TIMEOUT = 5.seconds
    }

    /**
     * Count of live attach handles, changed only inside serialQueue so the 0→1 and 1→0 transitions
     * each trigger one request or release.
     */
    internal val attachedCount = AtomicInteger()
    private val serialQueue: TrikotDispatchQueue = SynchronousSerialQueue()
    /**
     * Empty while no request is active, otherwise holds the callback of the current request.
     */
    private val currentNetworkCallbackPublisher: BehaviorSubject<Optional<ConnectivityManagerNetworkCallback>> =
        Publishers.behaviorSubject(Optional.empty())
    private val networkSelector = AndroidNetworkSelector(context)

    override fun createSocket(host: String, port: Int): Socket =
        getSocketFactory().createSocket(host, port)

    private fun getSocketFactory(): SocketFactory {
        // Falls back to the platform default factory whenever the callback holds no network, e.g.
        // before onAvailable, after a timeout, after onLost, or when permission is missing.
        return getCellularNetwork()?.socketFactory ?: getDefault()
    }

    private fun getCellularNetwork(): Network? {
        // Null-safe at every step, so an empty Optional or an unset reference both yield null.
        return currentNetworkCallbackPublisher.value?.orElse(null)?.cellularNetwork?.get()
    }

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        getSocketFactory().createSocket(host, port, localHost, localPort)

    override fun createSocket(host: InetAddress, port: Int): Socket =
        getSocketFactory().createSocket(host, port)

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        getSocketFactory().createSocket(address, port, localAddress, localPort)

    override fun createSocket(): Socket =
        getSocketFactory().createSocket()

    /**
     * Example: two attach calls followed by one cancel keep the request alive, and only the second
     * cancel brings the count to 0 and releases it.
     */
    override fun attach(): Cancellable {
        serialQueue.dispatch {
            if (attachedCount.getAndIncrement() == 0) {
                requestCellularNetwork()
            }
        }

        return object : Cancellable {
            override fun cancel() {
                serialQueue.dispatch {
                    if (attachedCount.decrementAndGet() == 0) {
                        releaseCellularNetwork()
                    }
                }
            }
        }
    }

    private fun requestCellularNetwork() {
        log("Requesting cellular network")
        val callback = ConnectivityManagerNetworkCallback(timerFactory)
        // Published before registration, so status subscribers switch to this callback's
        // INITIALIZING state before any system result arrives.
        currentNetworkCallbackPublisher.value = Optional.ofNullable(callback)
        kotlin.runCatching {
            // Without CHANGE_NETWORK_STATE no request is made; the callback reports READY with a
            // null network, so traffic uses the default network.
            if (networkSelector.canChangeNetworkState()) {
                networkSelector.registerCellularNetworkCallback(callback)
            } else {
                callback.allowRequestOnDefaultNetwork()
            }
        }.onFailure {
            // Fall back to the default network when the request can't be made
            callback.allowRequestOnDefaultNetwork()
        }
    }

    internal fun releaseCellularNetwork() {
        log("Releasing cellular network")

        // Unregistration errors are swallowed so the subject below is still cleared.
        kotlin.runCatching {
            if (networkSelector.canChangeNetworkState()) {
                currentNetworkCallbackPublisher.value?.orElse(null)?.let {
                    networkSelector.unregisterNetworkCallback(it)
                }
            }
        }

        // Clearing returns status to INITIALIZING and sends new sockets and lookups to the default
        // network.
        currentNetworkCallbackPublisher.value = Optional.empty()
    }

    private fun log(message: String) {
        Log.i(this::class.java.toString(), message)
    }

    /**
     * switchMap drops the previous callback's stream whenever the subject changes, so only the
     * current request's status is emitted.
     */
    val status: Publisher<Status>
        get() = currentNetworkCallbackPublisher.switchMap { input ->
            input
                .map { it.status }
                .orElse(Status.INITIALIZING.just())
        }

    /**
     * Resolves through the cellular Network when one is held, else through the system resolver.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            return getCellularNetwork()?.getAllByName(hostname)?.toList()
                ?: InetAddress.getAllByName(hostname).toList()
        } catch (ex: NullPointerException) {
            // The system resolver may throw NullPointerException; report it as a lookup failure
            val e = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            // Keeps the original NullPointerException as the cause for diagnosis.
            e.initCause(ex)
            throw e
        }
    }

    enum class Status {
        INITIALIZING, READY, UNAVAILABLE
    }

    /**
     * Tracks one request's outcome: the granted Network is stored for socket creation and the
     * status subject records whether the request succeeded, fell back or failed.
     */
    private class ConnectivityManagerNetworkCallback(timerFactory: TimerFactory) : ConnectivityManager.NetworkCallback() {
        val cellularNetwork: AtomicReference<Network> = AtomicReference()
        private val _status: BehaviorSubject<Status> = Publishers.behaviorSubject(Status.INITIALIZING)
        val status: Publisher<Status> = _status
        /**
         * Fires blockRequestOnDefaultNetwork unless a result or fallback cancels it first.
         */
        private val timeout: Timer = timerFactory.single(CELLULAR_NETWORK_REQUEST_TIMEOUT) { blockRequestOnDefaultNetwork() }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)

            // Cancelled first so a late timeout cannot overwrite READY with UNAVAILABLE.
            timeout.cancel()
            cellularNetwork.set(network)
            _status.value = Status.READY
        }

        override fun onUnavailable() {
            super.onUnavailable()

            blockRequestOnDefaultNetwork()
        }

        /**
         * After a loss the network is cleared, so new sockets use the default factory while status
         * reports UNAVAILABLE.
         */
        override fun onLost(network: Network) {
            super.onLost(network)

            blockRequestOnDefaultNetwork()
        }

        /**
         * Differs from blockRequestOnDefaultNetwork only in reporting READY instead of
         * UNAVAILABLE.
         */
        fun allowRequestOnDefaultNetwork() {
            timeout.cancel()
            cellularNetwork.set(null)
            _status.value = Status.READY
        }

        fun blockRequestOnDefaultNetwork() {
            timeout.cancel()
            cellularNetwork.set(null)
            _status.value = Status.UNAVAILABLE
        }
    }

    /**
     * Wraps the permission check and ConnectivityManager calls used by requestCellularNetwork and
     * releaseCellularNetwork.
     */
    private interface NetworkSelector {
        fun canChangeNetworkState(): Boolean
        fun registerCellularNetworkCallback(callback: ConnectivityManager.NetworkCallback)
        fun unregisterNetworkCallback(callback: ConnectivityManager.NetworkCallback)
    }

    private class AndroidNetworkSelector(private val context: Context) : NetworkSelector {
        private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        override fun canChangeNetworkState(): Boolean =
            ActivityCompat.checkSelfPermission(context, Manifest.permission.CHANGE_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED

        override fun registerCellularNetworkCallback(callback: ConnectivityManager.NetworkCallback) {
            // Asks for a cellular transport with MMS capability; the system reports the outcome
            // through the callback's onAvailable, onUnavailable and onLost.
            connectivityManager.requestNetwork(
                NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_MMS)
                    .build(),
                callback
            )
        }

        override fun unregisterNetworkCallback(callback: ConnectivityManager.NetworkCallback) {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }

}

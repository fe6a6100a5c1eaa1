package com.evtara.media.um.viewmodel.common

import com.evtara.media.um.analytics.UmAnalyticsTracker
import com.evtara.media.um.dialog.DialogInput
import com.evtara.media.um.dialog.DialogViewData
import com.evtara.media.um.dialog.UmDialogButton
import com.dralanor.trikot.foundation.concurrent.MrFreeze
import com.dralanor.trikot.foundation.ref.weakAtomicReference
import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.viewmodels.ViewModel

/**
 * The base class for the Ultimedia view model controllers.
 *
 */
abstract class UmBaseViewModelController<NavigationDelegate : UmBaseNavigationDelegate, VM : ViewModel>(
    private val analyticsTracker: UmAnalyticsTracker? = null,
    protected val pageSection: String? = null,
    pageTitleParts: Array<String> = emptyArray(),
    trackPageView: Boolean = true
) : androidx.lifecycle.ViewModel() {
    /**
     * The navigation delegate of the current view model controller. The implementation of the
     * [UmBaseNavigationDelegate] is provided by the hosts that implements the user management in
     * order to define application specific flow.
     */
    var navigationDelegate: NavigationDelegate? by weakAtomicReference()
    /**
     * Cancelled in onCleared, so every subscription added here ends with the controller.
     */
    val cancellableManager = CancellableManager()

    open val navigationBarViewModel: UmNavigationBarViewModel = MutableNavigationBarViewModel()

    /**
     * Gets the base view model, ie, the Trikot view model tied to this controller.
     */
    abstract val viewModel: VM

    /**
     * The page view is reported once, at construction. Pass trackPageView = false to skip it.
     */
    init {
        if (trackPageView) {
            analyticsTracker?.trackPageView(pageSection = pageSection ?: "", pageTitleParts.toList())
        }
    }

    /**
     * Handles a specified event, by a sending <code>event</code> to the analytics.
     * The event will be associated to the page set at the creation of this view model
     * controller.
     *
     * @param eventName The name of the event to track.
     */
    fun trackEvent(eventName: String) {
        // Events carry the same page section as the page view sent at construction.
        analyticsTracker?.trackEvent(pageSection ?: "", eventName)
    }

    /**
     * Invokes to present a dialog on the current platform with the specified data and optional
     * input.
     *
     * @param title The title of the dialog.
     * @param message The message of the dialog.
     * @param buttons The dialog buttons.
     * @param input An optional input field for the dialog. Can be null.
     */
    fun showDialog(
        title: String,
        message: String,
        buttons: Array<UmDialogButton>,
        input: DialogInput? = null
    ) {
        val dialogViewData = DialogViewData(title, message, buttons.toList(), input)
        val serializedData: String = dialogViewData.toJson()

        // Skipped if no delegate is attached, or if the weakly held delegate has been released.
        // The string is frozen so the host may read it from another thread.
        navigationDelegate?.showDialog(MrFreeze.freeze(serializedData))
    }

    /**
     * Shows a message with a single 'Ok' button to dismiss the message.
     *
     * @param message The message to present.
     */
    fun showMessage(message: String) {
        // Does nothing when the weak delegate is unset or gone.
        navigationDelegate?.showMessage(message = message)
    }

    /**
     * The sub class must override this method to handle the specified action for a specified dialog
     * [actionId]. Also, any extra field [extra] can be specified for more document context action.
     * These extra parameters are those defined in the dialog parameters.
     *
     * @param actionId The defined action for the dialog button that has been tapped by the user.
     * @param extra Some extras map for optional specific information defined for a dialog.
     */
    open fun handleDialogAction(actionId: String?, extra: Map<String, Any> = mapOf()) {
        // Do nothing by default.
    }

    override fun onCleared() {
        super.onCleared()

        // Stops all pending subscriptions when Android clears this ViewModel.
        cancellableManager.cancel()
    }
}

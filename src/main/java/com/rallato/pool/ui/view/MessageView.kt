/*
 * Shows a status overlay inside a screen: an inflated layout with a message text, a progress
 * spinner and an optional reload button, all on a background that can be turned off. Every public
 * entry point is a static helper in the companion object that takes a possibly null view and
 * forwards to a private overload. Each overload fills in defaults until it reaches the
 * four-argument showMessage, which sets the text, background, button and spinner. The layout ids
 * and the loading, no-network and download-error strings are companion fields, so all instances
 * share them and the first instance fills them. The reload button is only toggled after
 * setOnClickListener has been given a listener.
 */
package com.rallato.pool.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.evtara.media.um.extensions.multiLet
import com.rallato.pool.R
import com.sm360.commons.android.library.network.DownloadManager
import kotlin.jvm.JvmStatic

class MessageView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private lateinit var tvMessage: TextView
    private lateinit var progressBar: ProgressBar
    /**
     * Nullable because the reload button id is optional; it stays null when RES_ID_BUTTON_RELOAD
     * is 0.
     */
    private var btReload: Button? = null
    private lateinit var parent: View
    /**
     * Gates every later change to the reload button's visibility; it is set by setOnClickListener
     * and cleared by removeButton.
     */
    private var isOnClickListener:Boolean = false

    /**
     * Copy of the layout's original background, kept so that setBackgroundVisible(true) can
     * restore it after setBackgroundResource(0) has removed it.
     */
    private var messageViewBackground: Drawable? = null

    init {
        // In the layout editor nothing is inflated, so the lateinit views stay unset.
        if (!isInEditMode && context != null) {
            init(context)
        }
    }

    //valores predeterminados
    private fun initializeParameter() {
        //Setear los mensajes de respuesta las controles necesarios en el layout
        RES_LAYOUT = R.layout.message_view
        // These companion fields are shared by all instances, so they are written once, by the
        // first instance whose RES_LAYOUT is still 0.
        RES_ID_TEXT_VIEW_MESSAGE = R.id.tvMessage
        RES_ID_PROGRESS_BAR = R.id.progressbar
        RES_ID_BUTTON_RELOAD = R.id.btReload
        RES_ID_PARENT = R.id.parent
        // The strings are resolved from the first instance's context and reused by every later
        // instance.
        MESSAGE_LOADING = context.getString(R.string.message_loading)
        MESSAGE_NO_NETWORK = context.getString(R.string.message_no_internet_connection)
        MESSAGE_DOWNLOAD_ERROR = context.getString(R.string.message_download_error)

    }

    private fun init(context: Context) {

        // RES_LAYOUT doubles as the "already initialized" flag; once it is non-zero, later
        // instances skip straight to inflation.
        if (RES_LAYOUT == 0) {
            initializeParameter()
        }

        // The reload button id is left out of this check because the button is optional; any other
        // missing id stops inflation and only logs an error.
        if (RES_LAYOUT != 0 && RES_ID_TEXT_VIEW_MESSAGE != 0 && RES_ID_PROGRESS_BAR != 0 && RES_ID_PARENT != 0) {

            LayoutInflater.from(context).inflate(RES_LAYOUT, this, true)
            tvMessage = findViewById(RES_ID_TEXT_VIEW_MESSAGE)

            if (RES_ID_BUTTON_RELOAD != 0){
                btReload =  findViewById(RES_ID_BUTTON_RELOAD)
            }

            progressBar = findViewById(RES_ID_PROGRESS_BAR)
            parent = findViewById(RES_ID_PARENT)
            // Read before setBackgroundVisible(true) runs, so the saved drawable is the one the
            // layout declared.
            messageViewBackground =  parent.background

            setBackgroundVisible(true)

        } else {
            Log.e(TAG, "Not initialized mandatory field for the Message View.")
        }
    }

    private fun setBackgroundVisible(isVisible: Boolean) {
        if (isVisible) {
            parent.background = messageViewBackground
        }else  {
            // Passing 0 clears the background, so isBackgroundVisible then returns false until the
            // saved drawable is restored.
            parent.setBackgroundResource(0)
        }
    }

    /**
     * Used by the overloads that take no showBackground, so they reuse the current mode. If the
     * layout's own background was null, this stays false even after a restore.
     */
    private fun isBackgroundVisible() : Boolean{
        return parent.background != null
    }

    private fun isVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    /**
     * Only acts when the view is VISIBLE, so an already hidden view is neither logged nor
     * reassigned.
     */
    fun hide() {
        if (isVisible()) {
            Log.d(TAG, "Hide message view.")
            visibility = View.GONE
        }
    }

    private fun showMessage(
        showBackground: Boolean,
        showLoadingAnimation: Boolean,
        message: String?,
        needButtonReload: Boolean
    ) {

        Log.d(TAG, "Show message view. message= $message")
        visibility = View.VISIBLE

        // An exception while switching the background is logged and swallowed, so the text, button
        // and spinner are still updated.
        try {
            setBackgroundVisible(showBackground)
        }catch (e: Exception) {
            e.message?.let { Log.e(TAG, it) }
        }

        if (showBackground) {
            tvMessage.text = message
            // The button's visibility is only changed when a button exists and a click listener
            // was set; otherwise it keeps its last state.
            if (checkInstanceButtonReload()) {
                if (needButtonReload) {
                    btReload?.visibility = View.VISIBLE
                } else {
                    btReload?.visibility = View.GONE
                }
            }
        }else {
            // Without background the message is shown as a toast instead
            tvMessage.text = ""
            // In toast mode a null, empty or whitespace-only message shows no toast and the view
            // stays visible. For example, loading without a background passes "" and shows only
            // the spinner.
            if (message.isNullOrEmpty().not()){
                message?.let {
                    if (it.trim { c -> c <= ' ' }.isNotEmpty()){
                        this.apply {
                            // Hidden before the toast, so the overlay does not cover the screen
                            // while the toast is shown.
                            visibility = View.GONE
                            Toast.makeText(context,it, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        // Set in both modes; in toast mode it has no visible effect once the view has been hidden.
        progressBar.visibility = if (showLoadingAnimation) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun showMessage(
        showBackground: Boolean,
        showLoadingAnimation: Boolean,
        messageResourceId: Int,
        needButtonReload: Boolean
    ) {
        val resources = resources

        if (resources != null) {
            // If the resource lookup fails, the message stays "", which clears the text with a
            // background and shows no toast without one.
            var message = ""
            try {
                message = resources.getString(messageResourceId)
            } catch (ex: Exception) {
                Log.e(TAG, "No message resource text found. error message:" + ex.localizedMessage)
            }
            showMessage(showBackground, showLoadingAnimation, message, needButtonReload)
        }
    }

    private fun showMessage(showBackground: Boolean, message: String?) {
        showMessage(showBackground = showBackground, showLoadingAnimation = false, message = message, needButtonReload = false)
    }
    private fun showMessage(message: String?){
        showMessage(isBackgroundVisible(),message)
    }

    private fun showMessage(showBackground: Boolean, messageResourceId: Int) {
        showMessage( showBackground = showBackground, showLoadingAnimation = false, messageResourceId = messageResourceId, needButtonReload = false)
    }
    private fun showMessage(messageResourceId: Int) {
        showMessage(isBackgroundVisible(),messageResourceId)
    }

    private fun showMessageLoading(){
        showMessageLoading(isBackgroundVisible())
    }
    /**
     * Only the background mode uses the MESSAGE_LOADING text; without a background an empty
     * message is passed, so no toast is shown.
     */
    private fun showMessageLoading(showBackground: Boolean) {
        if (showBackground) {
            showMessage( showBackground = true, showLoadingAnimation = true, message = MESSAGE_LOADING, needButtonReload = false)

        } else {
            showMessage(showBackground = false, showLoadingAnimation = true, message = "", needButtonReload = false)
        }
    }

    private fun showMessageError(showBackground: Boolean, errorMessage: String?) {

        // No connection takes priority over any given errorMessage, so the no-network text is
        // shown instead.
        if (!DownloadManager.isNetworkAvailable(context)) {
            showMessageErrorNoNetwork(showBackground)
        } else {
            // Example: showMessageError(view) with a network and a visible background shows
            // MESSAGE_DOWNLOAD_ERROR and requests the reload button.
            val message = errorMessage ?: MESSAGE_DOWNLOAD_ERROR
            showMessage(
                showBackground = showBackground,
                showLoadingAnimation = false,
                message = message,
                needButtonReload = true
            )
        }
    }
    private fun showMessageError() {
        showMessageError(isBackgroundVisible(), null)
    }
    private fun showMessageError(showBackground: Boolean) {
        showMessageError(showBackground, null)
    }
    private fun showMessageError(errorMessage: String?) {
        showMessageError( showBackground = isBackgroundVisible(), errorMessage = errorMessage)
    }

    /**
     * Always requests the reload button, though it only appears if checkInstanceButtonReload
     * allows it.
     */
    private fun showMessageErrorNoNetwork(showBackground: Boolean) {
        showMessage(
            showBackground = showBackground,
            showLoadingAnimation = false,
            message = MESSAGE_NO_NETWORK,
            needButtonReload = true
        )
    }
    private fun showMessageErrorNoNetwork() {
        showMessageErrorNoNetwork(isBackgroundVisible())
    }

    private fun checkInstanceButtonReload(): Boolean {
        return btReload != null && isOnClickListener
    }

    /**
     * Overridden so the listener goes to the reload button and not to the whole view; the flag is
     * set only inside the multiLet block, together with the listener.
     */
    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        multiLet(btReload,onClickListener){ button, l ->
            button.setOnClickListener(l)
            isOnClickListener = true
        }
    }

    /**
     * Clears the flag, so later showMessage calls leave the button GONE even when they request a
     * reload.
     */
    fun removeButton() {
        isOnClickListener = false
        btReload?.visibility = View.GONE
    }

    companion object {
        private val TAG = "MessageView"

        private var RES_LAYOUT = 0
        private var RES_ID_TEXT_VIEW_MESSAGE = 0
        private var RES_ID_PROGRESS_BAR = 0
        private var RES_ID_BUTTON_RELOAD = 0
        private var RES_ID_PARENT = 0

        /**
         * Null until the first instance calls initializeParameter.
         */
        private var MESSAGE_LOADING: String? = null
        private var MESSAGE_NO_NETWORK: String? = null
        private var MESSAGE_DOWNLOAD_ERROR: String? = null

        /**
         * Each static helper accepts a null view and then does nothing, so callers don't need
         * their own null checks.
         */
        @JvmStatic
        fun hide(messageView: MessageView?) {
            messageView?.hide()
        }

        /*SHOW*/

        @JvmStatic
        fun showMessage(messageView: MessageView?, showBackground:Boolean, message: String) {
            messageView?.showMessage(showBackground, message)
        }
        @JvmStatic
        fun showMessage(messageView: MessageView?, message: String) {
            messageView?.showMessage(message)
        }

        @JvmStatic
        fun showMessage(
            messageView: MessageView?,
            showBackground: Boolean,
            showLoadingAnimation: Boolean,
            messageResourceId: Int,
            needButtonReload: Boolean
        ) {
            messageView?.showMessage(
                showBackground,
                showLoadingAnimation,
                messageResourceId,
                needButtonReload
            )
        }

        @JvmStatic
        fun showMessage(
            messageView: MessageView?,
            showBackground: Boolean,
            showLoadingAnimation: Boolean,
            message: String?,
            needButtonReload: Boolean
        ) {
            messageView?.showMessage(
                showBackground,
                showLoadingAnimation,
                message,
                needButtonReload
            )
        }

        /**
         * The parameter order here differs from the five-argument overloads, and needButtonReload
         * is fixed to false.
         */
        @JvmStatic
        fun showMessage(
            messageView: MessageView?,
            message:String?,
            showLoadingAnimation:Boolean,
            showBackground: Boolean
        ){
            messageView?.showMessage(
                showBackground = showBackground,
                showLoadingAnimation = showLoadingAnimation,
                message = message,
                needButtonReload = false
            )
        }

        @JvmStatic
        fun showMessage(
            messageView: MessageView?,
            messageResourceId:Int,
            showLoadingAnimation:Boolean,
            showBackground: Boolean
        ){
            messageView?.showMessage(
                showBackground = showBackground,
                showLoadingAnimation = showLoadingAnimation,
                messageResourceId = messageResourceId,
                needButtonReload = false
            )
        }

        @JvmStatic
        fun showMessage(messageView: MessageView?,messageResourceId:Int){
            messageView?.showMessage(messageResourceId)
        }
        @JvmStatic
        fun showMessage(messageView: MessageView?,messageResourceId:Int,showBackground: Boolean){
            messageView?.showMessage(showBackground, messageResourceId)
        }

        /*SHOW ERROR*/
        @JvmStatic
        fun showMessageError(messageView: MessageView?) {
            messageView?.showMessageError()
        }
        @JvmStatic
        fun showMessageError(messageView: MessageView?, showBackground: Boolean) {
            messageView?.showMessageError(showBackground)
        }
        @JvmStatic
        fun showMessageError(
            messageView: MessageView?,
            errorMessage: String?,
            showBackground: Boolean
        ) {
            messageView?.showMessageError(showBackground, errorMessage)
        }

        /**
         * Uses the current background mode through the named-argument call to the two-argument
         * overload.
         */
        @JvmStatic
        fun showMessageError(messageView: MessageView?, errorMessage: String) {
            messageView?.showMessageError(errorMessage = errorMessage)
        }

        /*SHOW LOADING*/
        @JvmStatic
        fun showMessageLoading(messageView: MessageView?) {
            messageView?.showMessageLoading()
        }
        @JvmStatic
        fun showMessageLoading(messageView: MessageView?, showBackground: Boolean) {
            messageView?.showMessageLoading(showBackground)
        }

        /**
         * Shows the no-network text with a reload request whatever the connection state, unlike
         * showMessageError, which checks it.
         */
        @JvmStatic
        fun showMessageErrorNoNetwork(messageView: MessageView?, showBackground:Boolean) {
            messageView?.showMessageErrorNoNetwork( showBackground = showBackground)
        }

        @JvmStatic
        fun showMessageErrorNoNetwork(messageView: MessageView?) {
            messageView?.showMessageErrorNoNetwork()
        }
    }
}

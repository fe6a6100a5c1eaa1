/*
 * Supplies the shared screen setup for activities driven by a view model controller: onCreate sets
 * screen name, orientation, layout, binding, navigation delegate and toolbar in that order, and
 * onDestroy undoes the delegate link and the binding. The activity acts as the controller's
 * navigation delegate, so back navigation, dialogs and snackbar messages the controller requests
 * are carried out here. Controllers come from the service locator's factory and receive serialized
 * data taken from the launching intent or passed in directly. Dialog button presses are routed
 * back to the controller through handleDialogAction.
 */
package com.evtara.media.um.common

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import com.evtara.media.um.android.R
import com.evtara.media.um.binding.ImageViewModelBinder
import com.evtara.media.um.bootstrap.UmApp
import com.evtara.media.um.dialog.DialogViewModelController
import com.evtara.media.um.dialog.UmDialogButtonType
import com.evtara.media.um.utils.setVariables
import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate
import com.evtara.media.um.viewmodel.common.UmBaseViewModelController
import com.evtara.media.um.viewmodel.common.UmNavigationBarViewModel
import com.google.android.material.snackbar.Snackbar
import com.dralanor.coffeeshop.extensions.resBool
import com.dralanor.coffeeshop.extensions.setLightNavigationBar
import com.dralanor.coffeeshop.extensions.setPaddingRight
import com.dralanor.trikot.viewmodels.AndroidViewModelProviderFactory
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper
import com.dralanor.trikot.viewmodels.ViewModel
import kotlin.reflect.KClass

/**
 * Intent extra key that showErrorMessage reads to pick the snackbar text.
 */
const val RESULT_ERROR_MESSAGE = "error_message"

/**
 * Implements UmBaseNavigationDelegate itself, so every subclass can serve as its controller's
 * delegate.
 */
abstract class BaseViewModelActivity<NavigationDelegate : UmBaseNavigationDelegate, VM : ViewModel> : AppCompatActivity(),
    UmBaseNavigationDelegate {
    protected lateinit var lifecycleOwnerWrapper: LifecycleOwnerWrapper

    protected abstract val binding: ViewDataBinding

    protected abstract val viewModelController: UmBaseViewModelController<NavigationDelegate, VM>

    /**
     * Reads through the controller on each access, so a subclass's controller must be ready before
     * this is first used.
     */
    protected val viewModel: VM
        get() = viewModelController.viewModel

    /**
     * Subclasses whose layout has no toolbar return false; otherwise the layout needs toolbar and
     * toolbar_content views, which setupToolbar looks up by id.
     */
    protected open fun getIncludeToolbar() = true

    /**
     * Null when the launching intent has no KEY_SERIALIZED_DATA extra.
     */
    val extraSerializedData: String?
        get() = intent.getStringExtra("KEY_SERIALIZED_DATA")

    /**
     * Tablets may rotate freely as the user allows, while phones stay in portrait, upright or
     * upside down by sensor.
     */
    open val layoutOrientation: Int
        get() = if (resBool(R.bool.isTablet)) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UmApp.instance.umServiceLocator.analyticsTracker.setCurrentScreenName(getCurrentScreenName(javaClass))
        requestedOrientation = layoutOrientation
        // The content view must be set before setVariables and setupToolbar, since both depend on
        // views from this layout.
        setContentView(binding.root)
        binding.setVariables(viewModelController.viewModel, this)
        lifecycleOwnerWrapper = LifecycleOwnerWrapper(this)
        // The cast targets an erased type parameter, so it is checked only against its bound,
        // which this class implements, and the delegate is therefore always set.
        @Suppress("UNCHECKED_CAST")
        (this as? NavigationDelegate)?.let { viewModelController.navigationDelegate = it }

        if (getIncludeToolbar()) {
            setupToolbar(viewModelController.navigationBarViewModel)
        }

        window.setLightNavigationBar(true)
    }

    override fun onDestroy() {
        // Clearing the delegate first leaves the controller with no reference to the finished
        // activity.
        viewModelController.navigationDelegate = null
        binding.unbind()
        super.onDestroy()
    }

    override fun navigateBack() {
        finish()
    }

    /**
     * Builds a dialog controller from the given data and sends its button actions to this screen's
     * controller.
     */
    override fun showDialog(serializedData: String) {
        showDialog(
            getViewModelController(DialogViewModelController::class, serializedData),
            viewModelController
        )
    }

    override fun showMessage(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * The toolbar's home button acts like back; other items return false so they fall through to
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                navigateBack()
                return true
            }
            else -> return false
        }
    }

    protected fun showErrorMessage(intent: Intent?) {
        this.showErrorMessage(intent, binding.root)
    }

    /**
     * Uses the launching intent's serialized data, which may be null.
     */
    protected fun <T : androidx.lifecycle.ViewModel> getViewModelController(
        requestedClass: KClass<T>
    ): T {
        return AndroidViewModelProviderFactory.with(
            UmApp.instance.umServiceLocator.umViewModelControllerFactory,
            this,
            extraSerializedData
        ).get(requestedClass.java)
    }

    /**
     * Uses the caller's serialized data instead of the intent extra, as showDialog does for dialog
     * content.
     */
    protected fun <T : androidx.lifecycle.ViewModel> getViewModelController(
        requestedClass: KClass<T>,
        serializedData: String
    ): T {
        return AndroidViewModelProviderFactory.with(
            UmApp.instance.umServiceLocator.umViewModelControllerFactory,
            this,
            serializedData
        ).get(requestedClass.java)
    }

    /**
     * The same lookup by type argument, with the intent extra unless data is given.
     */
    protected inline fun <reified T : androidx.lifecycle.ViewModel> getViewModelController(
        serializedData: String? = extraSerializedData
    ): T = AndroidViewModelProviderFactory.with(
        UmApp.instance.umServiceLocator.umViewModelControllerFactory,
        this,
        serializedData
    ).get(T::class.java)

    /**
     * The title is cleared because the toolbar shows a logo in its place.
     */
    private fun setupToolbar(navigationBarViewModel: UmNavigationBarViewModel? = null) {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            title = null
            setHomeButtonEnabled(true)
            val toolbarContent = findViewById<View>(R.id.toolbar_content)
            // Gives toolbar_content right padding equal to its left offset so its content stays
            // centred; for example, a left of 72 px gives 72 px of right padding. If the view is
            // not yet measured, this waits for the first layout pass with a nonzero size and then
            // removes the listener, so the padding is applied once.
            if (toolbarContent.measuredWidth > 0 && toolbarContent.measuredHeight > 0) {
                toolbarContent.setPaddingRight(toolbarContent.left)
            } else {
                toolbarContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (toolbarContent.measuredWidth > 0 && toolbarContent.measuredHeight > 0) {
                            toolbarContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            toolbarContent.setPaddingRight(toolbarContent.left)
                        }
                    }
                })
            }

            // A view-model image takes precedence over the bundled brand logo; without a
            // toolbar_logo view neither is set.
            val logo = findViewById<ImageView>(R.id.toolbar_logo)
            when {
                logo != null && (navigationBarViewModel?.navigationBarImage != null) -> {
                    // Inside apply, this refers to the ActionBar, so the activity is named
                    // explicitly as the lifecycle owner.
                    val lifecycleOwner = LifecycleOwnerWrapper(this@BaseViewModelActivity)
                    ImageViewModelBinder.bind(
                        logo,
                        navigationBarViewModel?.navigationBarImage,
                        lifecycleOwner
                    )
                }
                logo != null -> logo.setImageResource(R.drawable.ic_brand_logo)
            }
        }
    }

    /**
     * Without a controller, buttons still close the dialog but report no action.
     */
    private fun showDialog(
        dialogViewModelController: DialogViewModelController,
        viewModelController: UmBaseViewModelController<*,*>? = null
    ) {
        val content = dialogViewModelController.viewModel
        val builder = AlertDialog.Builder(this@BaseViewModelActivity)
            .setTitle(content.title)
            .setMessage(content.message)
            .setCancelable(true)

        val textInputAction = content.input
        // The lambda reads the field when a button is clicked, so it captures the text typed by
        // then, keyed by the input's actionId; with no input it yields an empty map.
        val getInput: () -> Map<String, String> =
            if (textInputAction != null) {
                val view = EditText(this).apply { maxLines = 1 }
                builder.setView(view)
                ({ mapOf(textInputAction.actionId to view.text.toString()) })
            } else {
                ({ mapOf() })
            }

        content.buttons.forEach { button ->
            when (button.type) {
                // Normal and destructive confirms both use the single positive slot, so a later
                // confirm button replaces an earlier one. Any other button type is skipped.
                UmDialogButtonType.CONFIRM_NORMAL -> builder.setPositiveButton(button.title) { dialog, _ ->
                    viewModelController?.handleDialogAction(
                        button.actionId,
                        getInput()
                    )
                    // Closing by back or by tapping outside is allowed, but it bypasses these
                    // handlers, so the controller gets no action then.
                    dialog.cancel()
                }
                UmDialogButtonType.CONFIRM_DESTRUCTIVE -> builder.setPositiveButton(button.title) { dialog, _ ->
                    viewModelController?.handleDialogAction(
                        button.actionId,
                        getInput()
                    )
                    dialog.cancel()
                }
                UmDialogButtonType.CANCEL -> builder.setNegativeButton(button.title) { dialog, _ ->
                    viewModelController?.handleDialogAction(
                        button.actionId,
                        getInput()
                    )
                    dialog.cancel()
                }
                else -> {}
            }
        }
        builder.create().show()
    }

    /**
     * Does nothing when the intent is null or has no error_message extra.
     */
    private fun showErrorMessage(intent: Intent?, view: View) {
        intent?.getStringExtra(RESULT_ERROR_MESSAGE)?.also { message ->
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * For a subclass named LoginActivity this gives "Display LoginActivity", based on the runtime
     * class.
     */
    private fun getCurrentScreenName(clazz: Class<*>): String {
        return "Display ${clazz.simpleName}"
    }
}

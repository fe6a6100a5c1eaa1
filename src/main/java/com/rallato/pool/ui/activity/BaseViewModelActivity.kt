/*
 * Base activity that ties a data binding and a view model controller to the activity lifecycle.
 * Subclasses supply the binding and the controller. onCreate sets the layout, binds the view
 * model, attaches this activity as the controller's navigation delegate and calls onReady.
 * onResume and onPause map to onVisible and onHidden, and onDestroy detaches the delegate and
 * unbinds. Controllers come from a factory built from the application's service locator and the
 * intent's serialized extra.
 */
package com.rallato.pool.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import com.google.android.material.snackbar.Snackbar
import com.dralanor.trikot.viewmodels.AndroidViewModelProviderFactory
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper
import com.dralanor.trikot.viewmodels.ViewModel
import com.dralanor.trikot.viewmodels.getExtraSerializedData
import com.rallato.pool.ApplicationManager
import com.rallato.pool.common.setVariables
import com.rallato.pool.sdk.viewmodel.BaseNavigationDelegate
import com.rallato.pool.sdk.viewmodel.BaseViewModelController
import kotlin.reflect.KClass
import java.util.Collections
import java.util.WeakHashMap

abstract class BaseViewModelActivity<NavigationDelegate : BaseNavigationDelegate, VM : ViewModel>
    : AppCompatActivity(), BaseNavigationDelegate {

    companion object {
        /**
         * Key of the string extra that showErrorMessage reads from a result intent.
         */
        private const val RESULT_ERROR_MESSAGE = "error_message"

        // Controllers already readied in this process; it starts empty again after the process restarts.
        private val readiedControllers: MutableSet<Any> =
                Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
    }

    protected val viewModel: VM
        get() = viewModelController.viewModel

    /**
     * Subclasses may build this lazily, because onCreate reads it first when it calls
     * setContentView.
     */
    protected abstract val binding: ViewDataBinding
    /**
     * Read on every lifecycle callback, so it must resolve to the same instance for the life of
     * the activity.
     */
    protected abstract val viewModelController: BaseViewModelController<NavigationDelegate, VM>
    // Public: the splash screen animator, an extension function, reads it.
    lateinit var lifecycleOwnerWrapper: LifecycleOwnerWrapper

    protected open val includeToolbar = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the view model is bound to it.
        setContentView(binding.root)
        binding.setVariables(viewModelController.viewModel, this)
        lifecycleOwnerWrapper = LifecycleOwnerWrapper(this)
        if (this is BaseNavigationDelegate) {
            viewModelController.navigationDelegate = this as NavigationDelegate
        }
        // If the savedInstanceState != null and the controller was already readied, the ViewModel was
        // preserved so that it is not necessary to call onReady on the ViewModel
        val controllerIsNew = readiedControllers.add(viewModelController)
        // Example: on rotation, savedInstanceState is non-null and the retained controller is
        // already in the set, so add returns false and onReady is skipped. After the process
        // restarts, the set is empty, add returns true and onReady runs again.
        if (savedInstanceState == null || controllerIsNew) {
            // Runs on a fresh start or for a new controller, so onReady is not repeated when the
            // activity is recreated with the same controller.
            viewModelController.onReady()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModelController.onVisible()
    }

    override fun onPause() {
        // The controller is told it is hidden before the framework pause runs, which mirrors
        // onResume, where onVisible follows super.
        viewModelController.onHidden()
        super.onPause()
    }

    override fun onDestroy() {
        // Drops the controller's reference to this activity before the binding is released.
        viewModelController.navigationDelegate = null
        binding.unbind()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button closes the screen. Any other item returns false and is left to other
        // handlers.
        if (item.getItemId() == android.R.id.home) {
            finish()
            return true
        }

        return false
    }

    /**
     * Shows nothing when the intent is null or carries no error message extra.
     */
    protected fun showErrorMessage(intent: Intent?) {
        intent?.getStringExtra(RESULT_ERROR_MESSAGE)?.let { errorMessage ->
            val binding = binding
            Snackbar.make(binding.getRoot(), errorMessage, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * The factory resolves the controller by its class, using this activity's serialized extra as
     * input.
     */
    protected fun <T : androidx.lifecycle.ViewModel> getViewModelController(requestedClass: KClass<T>): T {
        return AndroidViewModelProviderFactory.with(
                (applicationContext as ApplicationManager).serviceLocator.viewModelControllerFactory,
                this,
                getExtraSerializedData(this)
        ).get(requestedClass.java)
    }

    private fun <T : androidx.lifecycle.ViewModel> getViewModelController(requestedClass: KClass<T>, serializedData: String): T {
        return AndroidViewModelProviderFactory.with(
                (applicationContext as ApplicationManager).serviceLocator.viewModelControllerFactory,
                this,
                serializedData
        ).get(serializedData, requestedClass.java)
    }
}

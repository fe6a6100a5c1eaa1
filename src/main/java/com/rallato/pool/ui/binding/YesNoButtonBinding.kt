/*
 * Binds a Button to a ToggleSwitchViewModel as a yes/no toggle: three streams observed under the
 * wrapped lifecycle owner drive its click action, color, text and enabled state.
 */
package com.rallato.pool.ui.binding

import android.widget.Button
import androidx.databinding.BindingAdapter
import com.dralanor.trikot.streams.reactive.distinctUntilChanged
import com.dralanor.trikot.streams.reactive.observe
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper
import com.dralanor.trikot.viewmodels.ToggleSwitchViewModel
import com.dralanor.trikot.viewmodels.properties.ViewModelAction
import com.rallato.pool.R

object YesNoButtonBinding {
    @BindingAdapter("view_model", "lifecycleOwnerWrapper")
    @JvmStatic
    fun bindYesNoButton(
        button: Button,
        switchViewModel: ToggleSwitchViewModel,
        lifecycleOwnerWrapper: LifecycleOwnerWrapper
    ) {
        // Each new action replaces the click listener; setOnClickListener makes the view clickable
        // again, so only the none case turns clickability off.
        switchViewModel.toggleSwitchAction.observe(lifecycleOwnerWrapper.lifecycleOwner) { action ->
            if (action == ViewModelAction.none) {
                button.setOnClickListener(null)
                button.isClickable = false
            } else {
                button.setOnClickListener {
                    action.execute(it)
                }
            }
        }

        // distinctUntilChanged skips repeated equal values, so true, true, false causes two
        // redraws, not three.
        switchViewModel.checked.distinctUntilChanged().observe(lifecycleOwnerWrapper.lifecycleOwner) { checked: Boolean ->
            button.setBackgroundResource(if (checked) R.color.red else R.color.dark_grey)
            button.setText(if (checked) R.string.manage_alerts_yes else R.string.manage_alerts_no)
        }

        switchViewModel.enabled.observe(lifecycleOwnerWrapper.lifecycleOwner) { enabled: Boolean ->
            button.isEnabled = enabled
        }
    }
}

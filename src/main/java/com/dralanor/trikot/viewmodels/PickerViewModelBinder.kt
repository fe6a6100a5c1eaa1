/*
 * Binds a PickerViewModel to a Spinner, rebuilding its adapter for each element list and keeping
 * the selection in step with the model both ways.
 */
package com.dralanor.trikot.viewmodels

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.databinding.BindingAdapter

object PickerViewModelBinder {
    /**
     * The spinner lists the elements by id, shows the selected index and reports the user's choice
     * through setSelectedElementIndex.
     */
    @JvmStatic
    @BindingAdapter("view_model")
    fun <T> bind(spinner: Spinner, pickerViewModel: PickerViewModel<T>?) {
        val cancellableManager = ViewBindings.renew(spinner, "picker")
        val lifecycleOwnerWrapper = spinner.findLifecycleOwnerWrapper()
        bindViewModel(spinner, pickerViewModel, lifecycleOwnerWrapper)
        // Cleared before the null check so that a spinner rebound to nothing stops reporting to
        // the old model.
        spinner.onItemSelectedListener = null
        if (pickerViewModel == null || lifecycleOwnerWrapper == null) return
        val owner = lifecycleOwnerWrapper.lifecycleOwner
        // Last index the model sent, -1 before any; shared by the three callbacks below.
        var selectedIndex = -1
        pickerViewModel.elements.observe(cancellableManager, owner) { elements ->
            spinner.adapter = ArrayAdapter(spinner.context, android.R.layout.simple_spinner_item, elements.map { it.id }).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
            // A new adapter replaces the old, so the remembered index is applied again when it
            // fits; index 3 with two elements is skipped.
            if (selectedIndex in elements.indices) spinner.setSelection(selectedIndex)
        }
        pickerViewModel.selectedElementIndex.observe(cancellableManager, owner) { index ->
            selectedIndex = index
            if (index in 0 until spinner.count && spinner.selectedItemPosition != index) spinner.setSelection(index)
        }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Equal positions aren't reported, so a model-made selection isn't sent back.
                if (position != selectedIndex) pickerViewModel.setSelectedElementIndex(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
}

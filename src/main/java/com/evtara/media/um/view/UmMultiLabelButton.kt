/*
 * Composite button whose content comes entirely from data binding. The inflated layout reads a
 * view model and a lifecycle owner wrapper, and the owner must supply both through setVariables
 * after construction.
 */
package com.evtara.media.um.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtara.media.um.android.databinding.ViewUmMultiLabelButtonBinding
import com.evtara.media.um.viewmodel.component.UmMultiLabelButtonViewModel
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper

class UmMultiLabelButton : ConstraintLayout {

    private val binding = ViewUmMultiLabelButtonBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setVariables(
        multiLabelButtonViewModel: UmMultiLabelButtonViewModel,
        lifecycleOwnerWrapper: LifecycleOwnerWrapper
    ) {
        // Until this is called the layout has nothing bound. Each call replaces both binding
        // variables.
        binding.lifecycleOwnerWrapper = lifecycleOwnerWrapper
        binding.viewModel = multiLabelButtonViewModel
    }
}

/*
 * Retryable error view wired through data binding. A layout sets view_model and
 * lifecycleOwnerWrapper on it, and the companion adapter binds the view model to the view itself
 * and then passes both values to the inflated layout's binding.
 */
package com.evtara.media.um.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.evtara.media.um.android.databinding.ViewRetryableErrorBinding
import com.evtara.media.um.viewmodel.common.UmRetryableErrorViewModel
import com.dralanor.trikot.viewmodels.LifecycleOwnerWrapper
import com.dralanor.trikot.viewmodels.bindViewModel

class UmRetryableErrorView : ConstraintLayout {

    private val binding = ViewRetryableErrorBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        // JvmStatic exposes the adapter as a static method, the form that data binding's generated
        // code calls. By default the adapter runs only when both attributes are set on the
        // element.
        @JvmStatic
        @BindingAdapter("view_model", "lifecycleOwnerWrapper")
        fun bindMetaRetryableError(
            retryableErrorView: UmRetryableErrorView,
            retryableErrorViewModel: UmRetryableErrorViewModel,
            lifecycleOwnerWrapper: LifecycleOwnerWrapper
        ) {
            retryableErrorView.bindViewModel(retryableErrorViewModel, lifecycleOwnerWrapper)
            retryableErrorView.binding.lifecycleOwnerWrapper = lifecycleOwnerWrapper
            retryableErrorView.binding.viewModel = retryableErrorViewModel
        }
    }
}

/*
 * Binds an InputTextViewModel to an EditText both ways: model values set hint, keyboard type and
 * text, while typing writes back into userInput. Each direction skips values equal to what it
 * already holds, so a change bounces once and stops.
 */
package com.dralanor.trikot.viewmodels

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import androidx.databinding.BindingAdapter
import com.dralanor.trikot.viewmodels.properties.InputTextType

object InputTextViewModelBinder {
    /**
     * Two-way: typed text goes into userInput, and userInput values replace the text when they
     * differ from it.
     */
    @JvmStatic
    @BindingAdapter("view_model", "lifecycleOwnerWrapper")
    fun bind(view: EditText, inputTextViewModel: InputTextViewModel?, lifecycleOwnerWrapper: LifecycleOwnerWrapper?) {
        val cancellableManager = ViewBindings.renew(view, "inputText")
        bindViewModel(view, inputTextViewModel, lifecycleOwnerWrapper)
        if (inputTextViewModel == null || lifecycleOwnerWrapper == null) return
        val owner = lifecycleOwnerWrapper.lifecycleOwner
        inputTextViewModel.placeholderText.observe(cancellableManager, owner) { view.hint = it }
        inputTextViewModel.inputType.observe(cancellableManager, owner) { view.inputType = it.toAndroidInputType() }
        // Comparing first keeps a user's own keystroke, echoed back by userInput, from replacing
        // the text it came from.
        inputTextViewModel.userInput.observe(cancellableManager, owner) {
            if (view.text.toString() != it) view.setText(it)
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // Writing only on change stops the loop: setText from the observer above fires
                // this again with an equal value.
                if (inputTextViewModel.userInput.value != text) inputTextViewModel.userInput.value = text
            }
        }
        view.addTextChangedListener(watcher)
        // Renewing this binding cancels the manager, removing the watcher so an old model no
        // longer receives typing.
        cancellableManager.add { view.removeTextChangedListener(watcher) }
    }

    /**
     * Keyboard class, with an email or password variation OR'd in where needed.
     */
    private fun InputTextType.toAndroidInputType(): Int = when (this) {
        InputTextType.TEXT -> InputType.TYPE_CLASS_TEXT
        InputTextType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        InputTextType.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        InputTextType.NUMBER -> InputType.TYPE_CLASS_NUMBER
        InputTextType.PHONE -> InputType.TYPE_CLASS_PHONE
    }
}

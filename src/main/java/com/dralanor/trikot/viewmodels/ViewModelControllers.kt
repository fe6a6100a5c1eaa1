package com.dralanor.trikot.viewmodels

import android.app.Activity
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

/**
 * The controller of that class kept by the owner, made by the factory the first time.
 */
fun <T : androidx.lifecycle.ViewModel> getViewModelController(
    owner: ViewModelStoreOwner,
    viewModelControllerFactory: Any,
    requestedClass: KClass<T>,
    serializedData: String? = null
): T = AndroidViewModelProviderFactory.with(viewModelControllerFactory, owner, serializedData).get(requestedClass.java)

/**
 * The "KEY_SERIALIZED_DATA" extra of the intent that started the activity.
 */
fun getExtraSerializedData(activity: Activity): String? = activity.intent?.getStringExtra("KEY_SERIALIZED_DATA")

package com.dralanor.trikot.viewmodels

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Builds a controller by calling the factory method that returns the requested class: one without
 * parameter, or one taking the serialized data as its single String parameter.
 */
class AndroidViewModelProviderFactory private constructor(
    private val viewModelControllerFactory: Any,
    private val serializedData: String?
) : ViewModelProvider.Factory {

    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
        val method = viewModelControllerFactory.javaClass.methods
            .filter { !it.isBridge && modelClass.isAssignableFrom(it.returnType) && it.takesSerializedData() != null }
            // The exact return type first, then the one taking the data when there is some.
            .sortedWith(compareBy<Method>({ it.returnType != modelClass }, { it.takesSerializedData() != (serializedData != null) }))
            .firstOrNull()
            ?: throw IllegalArgumentException("${viewModelControllerFactory.javaClass.name} has no method giving ${modelClass.name}")
        method.isAccessible = true
        val controller = try {
            if (method.parameterCount == 0) method.invoke(viewModelControllerFactory) else method.invoke(viewModelControllerFactory, serializedData)
        } catch (error: InvocationTargetException) {
            throw IllegalStateException("${method.name}(${serializedData ?: "no serialized data"}) failed", error.cause)
        }
        return modelClass.cast(controller)!!
    }

    /**
     * True for one String parameter, false for none, null for anything else.
     */
    private fun Method.takesSerializedData(): Boolean? = when {
        parameterCount == 0 -> false
        parameterCount == 1 && parameterTypes[0] == String::class.java -> true
        else -> null
    }

    companion object {
        fun with(viewModelControllerFactory: Any, owner: ViewModelStoreOwner, serializedData: String?): ViewModelProvider =
            ViewModelProvider(owner, AndroidViewModelProviderFactory(viewModelControllerFactory, serializedData))
    }
}

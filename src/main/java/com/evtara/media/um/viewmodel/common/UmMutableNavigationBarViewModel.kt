package com.evtara.media.um.viewmodel.common

/** Lambda function to initialize the [MutableNavigationBarViewModel]. */
fun navigationBar(closure: MutableNavigationBarViewModel.() -> Unit): MutableNavigationBarViewModel =
    MutableNavigationBarViewModel().also(closure)

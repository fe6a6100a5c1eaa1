/*
 * Groups a list of BDU providers with a success URL and an error URL.
 */
package com.evtara.media.um.usecase.impl

import com.evtara.media.um.model.BduProvider

data class ProvidersViewData(val providers: List<BduProvider>, val successUrl: String, val errorUrl: String)

/*
 * Joins UmBaseNavigationDelegate and BduLoginProvidersListener into one type, adding no members.
 */
package com.evtara.media.um.bdu

import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate

interface BduLoginProvidersNavigationDelegate : UmBaseNavigationDelegate, BduLoginProvidersListener

/*
 * Joins UmBaseNavigationDelegate and BduLoginListener into one type without adding members.
 */
package com.evtara.media.um.bdu

import com.evtara.media.um.viewmodel.common.UmBaseNavigationDelegate

interface BduLoginNavigationDelegate : UmBaseNavigationDelegate, BduLoginListener

/*
 * Builds maps of analytics variables and sends them through the Adobe Mobile Analytics SDK, as
 * state calls for screens, login, logout and RDS-go, and as an action call for shares. For a
 * screen, the code walks parent links to get a root-first list of page names. That list fills the
 * numbered hierarchy slots and is joined into the page name and hierarchy string. Maps are
 * LinkedHashMaps, so debugLogMap prints entries in the order they were put. Only the page-list
 * path checks ENABLE_OMNITURE.
 */
package com.rallato.pool.model;

import android.util.Log;

import com.adobe.mobile.Analytics;
import com.rallato.pool.ApplicationManager;
import com.sm360.commons.android.library.Utils;
import com.sm360.commons.android.library.activity.IntentTrackerSocialShareActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class OmnitureTracking {
	public static String TAG = OmnitureTracking.class.getName();

	/**
	 * These two arrays are parallel: page-name position i goes to both the C and V key at index i.
	 * The loop bounds only on the C array, so both must keep the same length.
	 */
	private static String[] OMN_PROPERTY_C_ARRAY = new String[] { "C6", "C7", "C8", "C9", "C10", "C60" };
	private static String[] OMN_PROPERTY_V_ARRAY = new String[] { "V6", "V7", "V8", "V9", "V10", "V60" };

	public static void track(NavigationInterface navigation) {
		track(navigation, null, null, null);
	}
	
	public static void track(NavigationInterface navigation, String product1) {
		track(navigation, product1, null, null);
	}
	
	public static void track(NavigationInterface navigation, String product1, String product2) {
		track(navigation, product1, product2, null);
	}
	/**
	 * Inserting each name at index 0 while climbing leaves the list root-first. For example, a
	 * chain Home <- Pools <- Detail, called with Detail, gives [Home, Pools, Detail]. The loop
	 * ends only when a parent is null, so the chain must end.
	 */
	public static void track(NavigationInterface navigation, String product1, String product2, String product3) {
		ArrayList<String> pageNames = new ArrayList<String>();
		pageNames.add(0, navigation.getPageName());
		
		NavigationInterface currentNavigation = navigation;
		while (currentNavigation.getParentNavigation() != null) {
			currentNavigation = currentNavigation.getParentNavigation();
			pageNames.add(0, currentNavigation.getPageName());
		}
		track(pageNames, product1, product2, product3);
	}

	public static void track(ArrayList<String> pageNames, String product1, String product2, String product3) {
		if(!ApplicationManager.ENABLE_OMNITURE)
			return;
		
		Map<String, Object> customData = new LinkedHashMap<String, Object>();
		int index = 0;
		// If pageNames is empty, ch stays empty, so pagename and hier1 are sent as empty strings
		// and no "ch" key is added.
		String ch = "";
		// Only as many levels as there are hierarchy properties are tracked
		for (String pageName : pageNames) {
			// Names past the sixth level are dropped. With seven levels, only the first six appear
			// in ch and in the C/V slots.
			if (index < OMN_PROPERTY_C_ARRAY.length) {
				if (index == 0) {
					ch = pageName;
					customData.put("ch", pageName);
				} else
					ch += ":" + pageName;

				customData.put(OMN_PROPERTY_C_ARRAY[index], pageName);
				customData.put(OMN_PROPERTY_V_ARRAY[index], pageName);
				index++;
			} else {
				break;
			}
		}
		// The same path is rebuilt with commas, so "Home:Pools:Detail" becomes
		// "Home,Pools,Detail". A colon inside a page name also turns into a comma.
		String hier1 = ch.replaceAll(":", ",");
		
		// Null products leave their keys out of the map, so no null value is sent.
		if(product1 != null) {			
			customData.put("C3", product1);
			customData.put("V3", product1);
		}
		if(product2 != null) {
			customData.put("C4", product2);
			customData.put("V4", product2);
		}
		if(product3 != null) {
			customData.put("C5", product3);
			customData.put("V5", product3);
		}
		
		int appVersionCode = Utils.getAppVersionCode(ApplicationManager.applicationContext);
		customData.put("pagename", ch);
		customData.put("hier1", hier1);
		customData.put("C58", appVersionCode);
		customData.put("V58", appVersionCode);
		customData.put("C71", "android");
		customData.put("V71", "android");		
		customData.put("event", "event2");
		
		if(ApplicationManager.ENABLE_DEBUG_OMNITURE)
			debugLogMap(customData);
		
		// The state name argument is null, so the page name travels only in the context data under
		// "pagename".
		Analytics.trackState(null, customData);
	}
	
	public static void trackMediaShare(String product, IntentTrackerSocialShareActivity.ShareType shareType) {
		Map<String, Object> customData = new LinkedHashMap<String, Object>();
		
		customData.put("event", "event28");
		
		String socialnetwork;
		// Any share type not listed falls to "share_other". Putting default first does not change
		// which case matches. A null shareType throws NullPointerException here.
		switch(shareType) {
		default:
			socialnetwork = "share_other";
			break;
		case FACEBOOK:
			socialnetwork = "share_facebook";
			break;
		case GOOGLEPLUS:
			socialnetwork = "share_googleplus";
			break;
		case TWITTER:
			socialnetwork = "share_twitter";
			break;
		case EMAIL:
			socialnetwork = "share_email";
			break;
		case GMAIL:
			socialnetwork = "share_gmail";
			break;
		case SMS:
			socialnetwork = "share_sms";
			break;
		}
		customData.put("C40", socialnetwork);
		customData.put("V40", socialnetwork);
		
		customData.put("C41", product);
		customData.put("V41", product);
		
		if(ApplicationManager.ENABLE_DEBUG_OMNITURE)
			debugLogMap(customData);

		// The chosen socialnetwork string is both the action name and the C40/V40 value.
		Analytics.trackAction(socialnetwork, customData);
	}
	
	/**
	 * Sends a fixed "profile" state tagged with pev2 "BDULogin". Putting "event" a second time
	 * replaces its value but keeps its first position in the map.
	 */
	public static void trackLogin() {
		Map<String, Object> customData = new LinkedHashMap<String, Object>();
		customData.put("event", "event2");
		
		String profile = "profile";
		
		int appVersionCode = Utils.getAppVersionCode(ApplicationManager.applicationContext);		
		customData.put("pagename", profile);
		customData.put("hier1", profile);
		customData.put("C6", profile);
		customData.put("V6", profile);
		customData.put("pev2", "BDULogin");
		customData.put("C58", appVersionCode);
		customData.put("V58", appVersionCode);
		customData.put("C71", "android");
		customData.put("V71", "android");
		
		customData.put("event", "event2");
		
		if(ApplicationManager.ENABLE_DEBUG_OMNITURE)
			debugLogMap(customData);
		
		Analytics.trackState(null, customData);
	}
	
	/**
	 * Same payload as trackLogin except that pev2 is "BDULogout".
	 */
	public static void trackLogout() {
		Map<String, Object> customData = new LinkedHashMap<String, Object>();
		customData.put("event", "event2");
		
		String profile = "profile";
		
		int appVersionCode = Utils.getAppVersionCode(ApplicationManager.applicationContext);		
		customData.put("pagename", profile);
		customData.put("hier1", profile);
		customData.put("C6", profile);
		customData.put("V6", profile);
		customData.put("pev2", "BDULogout");
		customData.put("C58", appVersionCode);
		customData.put("V58", appVersionCode);
		customData.put("C71", "android");
		customData.put("V71", "android");
		
		customData.put("event", "event2");
		
		if(ApplicationManager.ENABLE_DEBUG_OMNITURE)
			debugLogMap(customData);
		
		Analytics.trackState(null, customData);
	}
	
	/**
	 * Unlike login and logout, no C6/V6 hierarchy slot is set, only pagename and hier1.
	 */
	public static void trackRDSGo() {
		Map<String, Object> customData = new LinkedHashMap<String, Object>();
		
		String rdsgo = "rdsgo";
		
		int appVersionCode = Utils.getAppVersionCode(ApplicationManager.applicationContext);
		customData.put("pagename", rdsgo);
		customData.put("hier1", rdsgo);
		customData.put("pev2", "RDSGO");
		customData.put("C58", appVersionCode);
		customData.put("V58", appVersionCode);
		customData.put("C71", "android");
		customData.put("V71", "android");
		
		customData.put("event", "event2");
		
		if(ApplicationManager.ENABLE_DEBUG_OMNITURE)
			debugLogMap(customData);
		
		Analytics.trackState(null, customData);
	}
	
	/**
	 * Logs one verbose line per entry under TAG, in insertion order.
	 */
	private static void debugLogMap(Map<String, Object> customData) {
		for(Map.Entry<String, Object> entry : customData.entrySet())
            Log.v(TAG, entry.getKey() + "=" + entry.getValue()); 
	}
	
	/**
	 * getParentNavigation returns null at the root; that null is what stops the walk in track.
	 */
	public interface NavigationInterface {
		String getPageName();
		NavigationInterface getParentNavigation();
	}
}

// Stand-in for the Krux (Salesforce) SDK (not served by any registry): no network, so the user has
// no segments, handed back from its own thread as the SDK does after its fetch; page views are
// counted in memory.
package com.krux.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;

public class KruxEventAggregator {
    private static int pageViews;

    public static void initialize(Context context, String configId, KruxSegments segments, boolean debug) {
        new Thread(() -> segments.getSegments("")).start();
    }

    public static void trackPageView(String pageName, Bundle pageAttributes, Bundle userAttributes) {
        pageViews++;
    }
}

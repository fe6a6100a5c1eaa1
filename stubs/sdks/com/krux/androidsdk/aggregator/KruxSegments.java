// Stand-in for the Krux (Salesforce) SDK (not served by any registry).
package com.krux.androidsdk.aggregator;

public interface KruxSegments {
    void getSegments(String segments);
}

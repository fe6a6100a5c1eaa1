/*
 * Holds app-version thresholds and the warning and expiration messages read from XML. Each
 * @Element is required under Simple's default, while other elements are ignored because strict is
 * false.
 */
package com.rallato.pool.model.object.dashboard;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Expiration {
    @Element(name = "warning-min-app-version-android")
    private int warningAppVersion;

    @Element(name = "expiration-min-app-version-android")
    private int expirationAppVersion;

    @Element(name = "warning-message")
    private String warningMessage;

    @Element(name = "expiration-message")
    private String expirationMessage;

    public int getWarningAppVersion() {
        return warningAppVersion;
    }

    public int getExpirationAppVersion() {
        return expirationAppVersion;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public String getExpirationMessage() {
        return expirationMessage;
    }
}

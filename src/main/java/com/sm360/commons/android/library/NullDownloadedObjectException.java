/*
 * Checked exception that carries only a message, with no cause and no extra fields.
 */
package com.sm360.commons.android.library;

public class NullDownloadedObjectException extends Exception {

    public NullDownloadedObjectException(String message) {
        super(message);
    }
}

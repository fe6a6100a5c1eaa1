package com.sm360.commons.android.library.network;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Listener used for authenticated requests; the request's session token is
 * updated before the request is performed.
 *
 * @param <T> result type
 */
public interface RequestListenerWithSecurity<T> extends RequestListener<T> {

    /**
     * The interface works as a marker: DownloadManager.performRequest calls updateSessionToken
     * when the listener implements it.
     */
    @Override
    void onRequestFailure(SpiceException spiceException);

}

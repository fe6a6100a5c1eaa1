/*
 * Registers a push token by sending a three-key JSON map to the URL, and with the HTTP method, of
 * the "notification-register" data source. The device id the back-end answers is stored through
 * DataManager.
 */
package com.rallato.pool.model.api;

import android.content.Context;

import com.rallato.pool.LogU;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.configuration.DataSourceExtensionsKt;
import com.rallato.pool.model.object.NotificationPush;
import com.rallato.pool.sdk.model.configuration.DataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the device's push token with the pool back-end.
 */
public class PushNotificationAPI {

    public static final String TAG = PushNotificationAPI.class.getSimpleName();

    /**
     * Sends {token, account_id, device_id} to the "notification-register" data source; the device
     * id answered (a NotificationPush) is kept for the next registration. device_id 0 asks for a
     * new one. Returns whether the request started.
     */
    public static boolean notificationRegister(Context context, String token, String umAccountId, int deviceId) {
        DataSource dataSource = DataManager.getInstance().getDataSourceById("notification-register");
        // Without the data source, nothing is sent and false is returned.
        if (dataSource == null) {
            LogU.e(TAG, new Exception("No datasource found for notification-register"));
            return false;
        }

        Map<String, Object> body = new HashMap<>();
        body.put("token", token);
        body.put("account_id", umAccountId);
        // deviceId is boxed and serialized by Jackson as a JSON number.
        body.put("device_id", deviceId);

        ApiRequest<NotificationPush> request = new ApiRequest<>(context, NotificationPush.class,
                DataSourceExtensionsKt.formattedUrl(dataSource), ApiRequest.TypeDataSend.JSON);
        request.addListener(new ApiRequest.Callback<NotificationPush>() {
            @Override
            public void success(NotificationPush notificationPush) {
                // The result is null when the answer body is empty, and then the stored id is left
                // as it was.
                if (notificationPush != null) {
                    DataManager.getInstance().setApplicationNotificationDeviceId(notificationPush.getId());
                }
                LogU.d(TAG, "SUCCEED register push token");
            }

            @Override
            public void error(Exception exception) {
                LogU.e(TAG, new Exception("FAIL register push token", exception));
            }
        });
        // Without this call, the request would use the default GET.
        request.setHttpMethod(DataSourceExtensionsKt.httpMethod(dataSource));
        request.setJsonRequest(body);
        // start returns false when no context is available, the url is null or the map cannot be
        // serialized. No callback runs then, so this log is the only trace.
        boolean started = request.start();
        if (!started) {
            LogU.e(TAG, new Exception("FAIL to Start register push token"));
        }
        return started;
    }
}

/*
 * Fetches OAuth tokens from the data source registered as "oauth" and stores the access token,
 * token type and refresh token in the DataManager singleton. getTokens is asynchronous: it starts
 * an ApiRequest whose callback validates the response, saves the tokens, and only then notifies
 * the caller's listener. refreshTokenSynchronous builds a refresh_token grant from the stored
 * refresh token and blocks the calling thread on a Volley RequestFuture until a response or
 * failure arrives. Both paths reject a response whose access or refresh token is null or empty,
 * and then leave the stored tokens unchanged.
 */
package com.rallato.pool.model.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.LogU;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.configuration.DataSourceExtensionsKt;
import com.rallato.pool.model.object.OAuthRequest;
import com.rallato.pool.model.object.SecurityTokens;
import com.rallato.pool.sdk.model.configuration.DataSource;
import com.sm360.commons.android.library.NullDownloadedObjectException;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityAPI {
	public static final String TAG = SecurityAPI.class.getSimpleName();


	/**
	 * Returns false when no "oauth" data source exists or the request fails to start, and true
	 * once the request is started; the tokens themselves arrive later through requestListener.
	 */
	public static boolean getTokens(final Context context, final ApiRequest.Callback<SecurityTokens> requestListener, final OAuthRequest requestBody) {
		LogU.d(TAG, "Start getTokens...");

		final DataSource oAuthDataSource = DataManager.getInstance().getDataSourceById("oauth");
		// When this lookup fails, the method returns false without ever calling requestListener,
		// so the caller must check the return value.
		if (oAuthDataSource == null) {
			LogU.e(TAG, new Exception("No datasource found for tokens"));
			return false;
		}

		// Wraps the caller's listener so that DataManager already holds the new tokens by the time
		// requestListener.success runs.
		final ApiRequest.Callback<SecurityTokens> callback = new ApiRequest.Callback<SecurityTokens>() {
			@Override
			public void success(SecurityTokens parsedData) {
				// The token type is not checked, only the access and refresh tokens; a rejected
				// response goes to error, so the listener receives a
				// NullDownloadedObjectException.
				if (parsedData == null || parsedData.getAccessToken() == null || parsedData.getAccessToken().isEmpty()
						|| parsedData.getRefreshToken() == null || parsedData.getRefreshToken().isEmpty()) {
					error(new NullDownloadedObjectException("Bad data response"));
					return;
				}

				// Save tokens
				DataManager.getInstance().setUserSecurityToken(parsedData.getAccessToken());
				DataManager.getInstance().setUserSecurityTokenType(parsedData.getTokenType());
				DataManager.getInstance().setUserSecurityRefreshToken(parsedData.getRefreshToken());

				LogU.d(TAG, "SUCCEED get tokens");
				requestListener.success(parsedData);
			}

			@Override
			public void error(Exception exception) {
				requestListener.error(exception);
			}
		};


		LogU.d(TAG, "Start Download tokens data ...");

		ApiRequest<SecurityTokens> request;
		request = new ApiRequest<>(context, SecurityTokens.class,
				DataSourceExtensionsKt.formattedUrl(oAuthDataSource), ApiRequest.TypeDataSend.JSON);
		request.addListener(callback);
		// The response cache lifetime is taken from the data source's refresh rate.
		request.setTimeCacheInMilli(oAuthDataSource.getRefreshRate());
		request.setHttpMethod(DataSourceExtensionsKt.httpMethod(oAuthDataSource));

		request.setJsonRequest(requestBody);
		// This call comes after the one above, so the request is sent as POST whatever method the
		// data source specifies.
		request.setHttpMethod(Request.Method.POST);
		request.addHeader("Content-Type", "application/json;charset=UTF-8");

		// A false result is logged and returned, and the listener is not called.
		boolean success = request.start();
		if (!success) {
			LogU.e(TAG, new Exception("FAIL to Start Download tokens data"));
		}
		return success;
	}


	/**
	 * Refresh tokens keys synchronously
	 */
	public static synchronized boolean refreshTokenSynchronous(RequestQueue queue) {
		// The method is synchronized, so concurrent refresh calls run one at a time.
		LogU.d(TAG, "Start refreshTokenSynchronous...");

		// The body is built from whatever refresh token is currently stored, before the data
		// source is checked.
		final OAuthRequest requestBody = new OAuthRequest("refresh_token",
				ApplicationManager.SECURITY_TOKEN_CLIENT_ID,
				DataManager.getInstance().getUserSecurityRefreshToken());

		DataSource oAuthDataSource = DataManager.getInstance().getDataSourceById("oauth");
		if (oAuthDataSource == null) {
			LogU.e(TAG, new Exception("No datasource found for tokens"));
			return false;
		}

		LogU.d(TAG, "Start Download refreshed tokens data ...");
		SecurityTokens parsedData = null;
		try {
			Gson gson = new GsonBuilder().create();

			// The future serves as both the success and the error listener, so failures come back
			// from future.get() as an ExecutionException.
			RequestFuture<JSONObject> future = RequestFuture.newFuture();
			// Gson names the fields by their @SerializedName values and, by default, leaves out
			// the null uid, timestamp and signature.
			String jsonString = gson.toJson(requestBody);

			// Unlike getTokens, this request uses the data source's own HTTP method instead of
			// forcing POST.
			queue.add(new JsonObjectRequest(
					DataSourceExtensionsKt.httpMethod(oAuthDataSource), DataSourceExtensionsKt.formattedUrl(oAuthDataSource),
					new JSONObject(jsonString), future, future));

			// Blocks with no timeout until Volley delivers a response or an error.
			JSONObject response = future.get();
			// The JSON response is turned back into text and parsed with Jackson.
			parsedData = new ObjectMapper().readValue(response.toString(), SecurityTokens.class);
		} catch (IOException | JSONException | ExecutionException | InterruptedException e) {
			e.printStackTrace();
		}

		if (parsedData == null || parsedData.getAccessToken() == null || parsedData.getAccessToken().isEmpty()
				|| parsedData.getRefreshToken() == null || parsedData.getRefreshToken().isEmpty()) {
			LogU.e(TAG, new Exception("Bad data response"));
			return false;
		}

		// Save tokens
		DataManager.getInstance().setUserSecurityToken(parsedData.getAccessToken());
		DataManager.getInstance().setUserSecurityTokenType(parsedData.getTokenType());
		DataManager.getInstance().setUserSecurityRefreshToken(parsedData.getRefreshToken());

		LogU.d(TAG, "SUCCEED get refreshed tokens");
		// Reached only after all three token values have been stored.
		return true;
	}
}

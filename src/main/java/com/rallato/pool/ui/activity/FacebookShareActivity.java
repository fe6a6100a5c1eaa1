/*
 * Shows a text field prefilled with text from the launching intent and, when the share button is
 * pressed, publishes that message through Gigya's socialize.publishUserAction with only Facebook
 * enabled, then closes. The newIntent builders pack the link, title, text, description and
 * optional image URL into extras. onCreate copies those extras into fields that
 * shareFacebookMessageWithGigya later reads together with the edited text. Cancel closes the
 * screen without publishing.
 */
package com.rallato.pool.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gigya.socialize.GSArray;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.GSAPI;
import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;

public class FacebookShareActivity extends Activity {
	private static String TAG = FacebookShareActivity.class.getName();
	private static String EXTRA_URL = " EXTRA_URL";
	private static String EXTRA_TITLE = " EXTRA_TITLE";
	private static String EXTRA_TEXT = " EXTRA_TEXT";
	private static String EXTRA_DESC = "EXTRA_DESC";
	private static String EXTRA_URL_IMAGE = "EXTRA_URL_IMAGE";
	private Button btFacebookShare;
	private Button btFacebookCancel;
	private EditText editFacebook;
	private String url;
	private String title;
	private String text;
	private String desc;
	private String imageUrl;

	/**
	 * The image variant first fills the four shared extras through the other builder, then adds
	 * the image URL, which onCreate reads only when that extra is present.
	 */
	public static Intent newIntent(Context context, String url, String title, String text, String desc, String imageUrl) {
		Intent intent = newIntent(context, url, title, text, desc);
		intent.putExtra(EXTRA_URL_IMAGE, imageUrl);
		return intent;
	}	

	public static Intent newIntent(Context context, String url, String title, String text, String desc) {
		Intent intent = new Intent(context, FacebookShareActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_TEXT, text);
		intent.putExtra(EXTRA_DESC, desc);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean exist = DataManager.getInstance().getGigyaUserProvider().contains("facebook");
		
		setContentView(R.layout.facebook_share);
		editFacebook = (EditText) findViewById(R.id.editFacebook);
		btFacebookShare = (Button) findViewById(R.id.btFacebookShare);
		btFacebookCancel = (Button) findViewById(R.id.btFacebookCancel);
		
		
		Intent intent = getIntent();
		// Without extras every field stays null and the text field is given that null text.
		if ( intent.getExtras() != null ){
			url= intent.getExtras().getString(EXTRA_URL);
			title= intent.getExtras().getString(EXTRA_TITLE);
			text= intent.getExtras().getString(EXTRA_TEXT);
			desc= intent.getExtras().getString(EXTRA_DESC);
			if ( intent.hasExtra(EXTRA_URL_IMAGE))
				imageUrl = intent.getExtras().getString(EXTRA_URL_IMAGE);
		}
		
		editFacebook.setText(text);
		editFacebook.requestFocus();
		
		btFacebookShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareFacebookMessageWithGigya();
				// No response listener is passed to sendRequest, so the activity closes right
				// after handing off the request without waiting for its outcome.
				finish();
			}
		});
		btFacebookCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void shareFacebookMessageWithGigya() {
		// The text extra only prefills the field; whatever the user leaves in it is sent as
		// userMessage.
		String userMessage = editFacebook.getText().toString();
		GSObject userAction = new GSObject();
		userAction.put("title", title);
        userAction.put("userMessage", userMessage);
        userAction.put("description", desc);
        userAction.put("linkBack", url);

		GSObject actionAttributes = new GSObject();
		actionAttributes.put("enabledProviders", "facebook");

		GSArray array = new GSArray();
		// A media item is built only when an image URL arrived, with the image linking back to the
		// same url; otherwise mediaItems is sent as an empty array.
		if ( imageUrl != null )
		try {
			array.add(new GSObject("{\"type\": \"image\", \"src\": \""+imageUrl+"\", \"href\": \""+url+"\"}"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		userAction.put("mediaItems", array);

		GSObject sendParams = new GSObject();
		sendParams.put("userAction", userAction);
		sendParams.put("actionAttributes", actionAttributes);

		GSAPI.getInstance().sendRequest("socialize.publishUserAction", sendParams, null, null);
		
	}
}

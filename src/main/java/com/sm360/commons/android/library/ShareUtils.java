/*
 * Builds a list of plain-text send intents for installed apps and opens a share screen over them.
 * getShareIntents queries the package manager three times: apps that view "sms:" links, apps that
 * take "mailto:" links, and apps that accept plain-text sends, keeping from the last query only
 * four known social packages. showSharePopup may set a static callback on
 * IntentTrackerSocialShareActivity, then starts that activity with the title and the intent list
 * as extras, so the list is built first and passed in.
 */
package com.sm360.commons.android.library;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sm360.commons.android.library.activity.IntentTrackerSocialShareActivity;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
	public static final String PACKAGE_NAME_GMAIL = "com.google.android.gm";
	public static final String PACKAGE_NAME_FACEBOOK = "com.facebook.katana";
	public static final String PACKAGE_NAME_FACEBOOK_MESSENGER = "com.facebook.orca";
	public static final String PACKAGE_NAME_TWITTER = "com.twitter.android";
	public static final String PACKAGE_NAME_GOOGLE_PLUS = "com.google.android.apps.plus";
	public static final String PACKAGE_NAME_EMAIL = "com.android.email";
	public static final String PACKAGE_NAME_MMS = "com.android.mms";

	/**
	 * The result keeps query order: SMS apps, then email apps, then social apps. A package
	 * answering both the SMS and mailto queries is added twice. If no app matches, the list is
	 * empty.
	 */
	public static List<Intent> getShareIntents(PackageManager packageManager, final String subject,
			final String body, final String bodyShort) {
		final List<Intent> shareIntents = new ArrayList<>();

		// SMS
		final List<ResolveInfo> smsInfos = packageManager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:")),
				0);
		for (final ResolveInfo resolveInfo : smsInfos) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			// Only the package is set, so the system picks which activity in that package receives
			// the send.
			intent.setPackage(resolveInfo.activityInfo.packageName);
			intent.putExtra(Intent.EXTRA_TEXT, body);
			intent.setType("text/plain");
			shareIntents.add(intent);
		}

		// EMAIL
		final List<ResolveInfo> emailInfos = packageManager.queryIntentActivities(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
				0);
		for (final ResolveInfo resolveInfo : emailInfos) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(resolveInfo.activityInfo.packageName);
			// Only the email intents carry the subject.
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, body);
			intent.setType("text/plain");
			shareIntents.add(intent);
		}

		final List<ResolveInfo> intentInfos = packageManager
				.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);

		// Any package other than the four named below is skipped, even though it accepts plain
		// text.
		for (final ResolveInfo resolveInfo : intentInfos) {

			final String packageName = resolveInfo.activityInfo.packageName;


			if (packageName.equals(PACKAGE_NAME_FACEBOOK)) {
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setPackage(PACKAGE_NAME_FACEBOOK);
				// Facebook alone gets bodyShort; every other target gets the full body.
				intent.putExtra(Intent.EXTRA_TEXT, bodyShort);
				intent.setType("text/plain");
				shareIntents.add(intent);
			} else if (packageName.equals(PACKAGE_NAME_FACEBOOK_MESSENGER)) {
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setPackage(PACKAGE_NAME_FACEBOOK_MESSENGER);
				intent.putExtra(Intent.EXTRA_TEXT, body);
				intent.setType("text/plain");
				shareIntents.add(intent);
			} else if (packageName.equals(PACKAGE_NAME_GOOGLE_PLUS)) {
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setPackage(PACKAGE_NAME_GOOGLE_PLUS);
				intent.putExtra(Intent.EXTRA_TEXT, body);
				intent.setType("text/plain");
				shareIntents.add(intent);
			} else if (packageName.equals(PACKAGE_NAME_TWITTER)) {
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setPackage(PACKAGE_NAME_TWITTER);
				intent.putExtra(Intent.EXTRA_TEXT, body);
				intent.setType("text/plain");
				shareIntents.add(intent);
			}

		}
		return shareIntents;

	}

	public static void showSharePopup(final Activity activityIn, final String title, List<Intent> shareIntents,
			IntentTrackerSocialShareActivity.IntentShareInterface intentShareInterfaceIn) {
		// A null argument leaves the callback stored by an earlier call in place, since the field
		// is static.
		if (intentShareInterfaceIn != null) {
			IntentTrackerSocialShareActivity.intentShareInterface = intentShareInterfaceIn;
		}

		final Intent intent = new Intent(activityIn, IntentTrackerSocialShareActivity.class);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		// The list is copied into an ArrayList because putParcelableArrayListExtra takes only that
		// type.
		intent.putParcelableArrayListExtra("sm360.intent.extra.shareIntents", new ArrayList<>(shareIntents));
		activityIn.startActivity(intent);
	}

}

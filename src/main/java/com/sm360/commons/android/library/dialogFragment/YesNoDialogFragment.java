/*
 * Shows a confirm dialog with up to three buttons and reports which one was pressed, or a cancel,
 * to a listener along with a request code and an optional Serializable payload. The newInstance
 * overloads funnel into the seven-argument form, which stores every label and the payload in the
 * arguments Bundle so they survive recreation; the Context overloads take the yes and no labels
 * from platform strings. onCreateDialog adds a button only for each non-null label, and every
 * button, like onCancel, finds the listener through getListener at the moment of the event.
 */
package com.sm360.commons.android.library.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;

import java.io.Serializable;

public class YesNoDialogFragment extends DialogFragment {
	public static final String ARG_TITLE = "label_title";
	public static final String ARG_MESSAGE = "label_message";
	public static final String ARG_YES = "label_yes";
	public static final String ARG_NO = "label_no";
	public static final String ARG_NEUTRAL = "label_neutral";

	public static final String ARG_REQUEST_CODE = "request_code";
	public static final String ARG_DATA = "data";
        
	public static YesNoDialogFragment newInstance(Context context, int requestCode, String title, String message) {
		// Labels come from android.R.string.yes and no, so they follow the device locale; there is
		// no neutral button and no payload.
		return YesNoDialogFragment.newInstance(requestCode, title, message, context.getString(android.R.string.yes), context.getString(android.R.string.no));
	}
        
	public static YesNoDialogFragment newInstance(Context context, int requestCode, String title, String message, Serializable data) {
		return YesNoDialogFragment.newInstance(requestCode, title, message, context.getString(android.R.string.yes), context.getString(android.R.string.no), data);
	}
        
	public static YesNoDialogFragment newInstance(int requestCode, String title, String message, String yes, String no) {
		// Neutral is null here, so only the yes and no buttons appear.
		return YesNoDialogFragment.newInstance(requestCode, title, message, yes, no, null, null);
	}
        
	public static YesNoDialogFragment newInstance(int requestCode, String title, String message, String yes, String no, Serializable data) {
		return YesNoDialogFragment.newInstance(requestCode, title, message, yes, no, null, data);
	}
        
	public static YesNoDialogFragment newInstance(int requestCode, String title, String message, String yes, String no, String neutral, Serializable data) {

		YesNoDialogFragment ynfd = new YesNoDialogFragment();

		// Supply title and message as arguments
		Bundle args = new Bundle();
		args.putInt(ARG_REQUEST_CODE, requestCode);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_MESSAGE, message);
		args.putString(ARG_YES, yes);
		args.putString(ARG_NO, no);
		args.putString(ARG_NEUTRAL, neutral);
		// The payload is read back from the arguments in every callback, letting the listener tell
		// which item the dialog was about; it may be null.
		args.putSerializable(ARG_DATA, data);

		ynfd.setArguments(args);

		return ynfd;
	}

	/* The target fragment or the activity hosting this dialog fragment must
	 * implement this interface in order to receive event callbacks.
	 * The callback passes the request code, the result and the data
	 * given at creation. */
	public static enum Result {YES, NO, CANCEL, NEUTRAL}
	;
	public static interface YesNoDialogFragmentListener<T> {

		/**
		 * CANCEL comes only from onCancel; YES, NO and NEUTRAL come from the matching buttons.
		 */
		public void onYesNoDialogResult(int requestCode, Result result, T data);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		
		Bundle args = getArguments();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Without a listener or arguments no result could be delivered, so the fragment dismisses
        // itself while still returning a Dialog.
        if(getListener() == null || args == null) {
            dismiss();
        } else {

			String title = args.getString(ARG_TITLE);
			String message = args.getString(ARG_MESSAGE);
			String yes = args.getString(ARG_YES);
			String no = args.getString(ARG_NO);
			String neutral = args.getString(ARG_NEUTRAL);
			final Serializable data = args.getSerializable(ARG_DATA);
			final int requestCode = args.getInt(ARG_REQUEST_CODE);

			// Build the dialog
			if(title != null) builder.setTitle(title);
			if(message != null) builder.setMessage(message);
			// Each button exists only when its label is non-null; with all three null the dialog
			// can only be closed by cancelling.
			if(no != null) {
				builder.setNegativeButton(no, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The listener is fetched at click time, since the host may have been
						// recreated after the dialog was built.
						if(getListener() != null) {
							getListener().onYesNoDialogResult(requestCode, Result.NO, data);
						}
						dialog.dismiss();
					}
				});
			}
			if(yes != null) {
				builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if(getListener() != null) {
							getListener().onYesNoDialogResult(requestCode, Result.YES, data);
						}
						dialog.dismiss();
					}
				});
			}
			if(neutral != null) {
				builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if(getListener() != null) {
							getListener().onYesNoDialogResult(requestCode, Result.NEUTRAL, data);
						}
						dialog.dismiss();
					}
				});
			}
		}
		return builder.create();
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Back press or touch outside reports CANCEL with the same request code and payload;
		// button clicks dismiss without reaching here.
		super.onCancel(dialog);
		Bundle args = getArguments();
        if(getListener() != null && args != null) {
			int requestCode = args.getInt(ARG_REQUEST_CODE);
			Serializable data = args.getSerializable(ARG_DATA);
			getListener().onYesNoDialogResult(requestCode, Result.CANCEL, data);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
    
	@SuppressWarnings({"unchecked", "rawtypes"})
    private YesNoDialogFragmentListener getListener() {

		// If both the target fragment and the activity implement the listener, the target fragment
		// wins.
		if(this.getTargetFragment() != null && this.getTargetFragment() instanceof YesNoDialogFragmentListener) {
			return (YesNoDialogFragmentListener) this.getTargetFragment();
		} else if(this.getActivity() != null && this.getActivity() instanceof YesNoDialogFragmentListener) {
			return (YesNoDialogFragmentListener) this.getActivity();
		}
		return null;
	}
}

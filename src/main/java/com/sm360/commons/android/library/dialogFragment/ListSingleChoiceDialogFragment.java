/*
 * Builds a single-choice list dialog whose rows come either from an adapter supplied by the
 * listener or from string values stored in the fragment arguments, and reports the pick or a
 * cancel back with a request code. The newInstance overloads all funnel into the five-argument
 * form, which packs request code, title, cancel label and optional keys and values into the
 * arguments Bundle so they survive recreation. The listener is looked up at each event through
 * getListener, preferring the target fragment over the hosting activity.
 */
package com.sm360.commons.android.library.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ListSingleChoiceDialogFragment extends DialogFragment {
	public static final String ARG_TITLE = "title";
	public static final String ARG_CANCEL = "cancel";

	public static final String ARG_REQUEST_CODE = "request_code";
	public static final String ARG_ITEM_KEYS = "item_keys";
	public static final String ARG_ITEM_VALUES = "item_values";

	/**
	 * A null cancel label means no negative button is added.
	 */
	public static ListSingleChoiceDialogFragment newInstance(int requestCode, String title) {
		return ListSingleChoiceDialogFragment.newInstance(requestCode, title, null);
	}
	
	@SuppressWarnings("rawtypes")
	public static ListSingleChoiceDialogFragment newInstance(int requestCode, String title, String cancel) {
		// Without keys and values the rows can only come from a listener that supplies its own
		// adapter.
		return ListSingleChoiceDialogFragment.newInstance(requestCode, title, cancel, null, null);
	}
	
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static ListSingleChoiceDialogFragment newInstance(int requestCode, String title, String cancel, ArrayList keys, ArrayList<String> values) {
        ListSingleChoiceDialogFragment ldfd = new ListSingleChoiceDialogFragment();

        // Supply title, cancel label and items as arguments
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CANCEL, cancel);
        // Both lists are needed; if either is null neither is stored. Keys and values match by
        // position, so keys [10, 20] with values ["a", "b"] report 20 when "b" is tapped.
        if(keys != null && values != null) {
        	// Keys are stored as Serializable so they can be any serializable type and are handed
        	// back as they are.
        	args.putSerializable(ARG_ITEM_KEYS, keys);
        	args.putStringArrayList(ARG_ITEM_VALUES, values);
        }

        ldfd.setArguments(args);
        return ldfd;
    }

    /* The target fragment or the activity hosting this fragment must implement its callbacks. */
    public interface ListDialogListener<T> {
        public void onListDialogItemSelected(int requestCode, T item);
        public void onListDialogCancel(int requestCode);
    }
    /**
     * Listener variant that supplies the row adapter itself, keyed by request code.
     */
    public interface ListDialogListenerWithCustomAdapter<T> extends ListDialogListener<T>  {
        public BaseAdapter getListDialogAdapter(int requestCode);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
    	
    	Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With no listener or no arguments nothing can be reported, so the fragment dismisses
        // itself; a Dialog must still be returned below.
        if(getListener() == null || args == null) {
            dismiss();
        } else {

        	//retrieve arguments
        	String title = args.getString(ARG_TITLE);
        	String cancel = args.getString(ARG_CANCEL);
        	final int requestCode = args.getInt(ARG_REQUEST_CODE);

        	//init items
        	final BaseAdapter adapter;
        	// A custom adapter from the listener takes precedence over stored values. It is
        	// requested with this dialog's request code.
        	if(getListener() instanceof ListDialogListenerWithCustomAdapter) {
        		adapter = ((ListDialogListenerWithCustomAdapter<?>)getListener()).getListDialogAdapter(requestCode);
        	} else if(args.getSerializable(ARG_ITEM_KEYS) != null){
        		ArrayList<String> values = args.getStringArrayList(ARG_ITEM_VALUES);
        		// Stored values are shown with the platform's simple one-line row layout.
        		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, values);
        	} else adapter = null;

        	if(adapter != null) {
        		// Keys may be present even when the listener supplied the adapter; when present
        		// they always win over adapter.getItem. The -1 below means no row starts checked.
        		@SuppressWarnings("unchecked")
        		final ArrayList<Object> keys = (ArrayList<Object>)args.getSerializable(ARG_ITEM_KEYS);

        		//Build dialog
        		builder.setSingleChoiceItems(adapter, -1,  new DialogInterface.OnClickListener() {
        			// The listener is fetched again at click time, since the host may have been
        			// recreated since the dialog was built.
        			public void onClick(DialogInterface dialog, int which) {
        				if(getListener() != null) {
        					if(keys != null)
        						getListener().onListDialogItemSelected(requestCode, keys.get(which));
        					else
        						getListener().onListDialogItemSelected(requestCode, adapter.getItem(which));
        				}
        				// Both the dialog and the fragment are dismissed so the fragment is
        				// removed, not just its dialog hidden.
        				dialog.dismiss();
        				ListSingleChoiceDialogFragment.this.dismiss();
        			}
        		});
        		if(title != null) builder.setTitle(title);
        		// The negative button reports cancel directly; dismiss() does not go through
        		// onCancel, so cancel is reported once.
        		if(cancel != null) {
        			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					if(getListener() != null)
        						getListener().onListDialogCancel(requestCode);
        					dialog.dismiss();
        					ListSingleChoiceDialogFragment.this.dismiss();
        				}
        			});
        		}
        	} else {
        		// No adapter means no rows to pick, so the fragment closes itself.
        		dismiss();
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
        // Reached on back press or touch outside, reporting cancel with the stored request code.
        super.onCancel(dialog);
        Bundle args = getArguments();
        if(getListener() != null && args != null) {
        	int requestCode = args.getInt(ARG_REQUEST_CODE);
        	getListener().onListDialogCancel(requestCode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private ListDialogListener getListener() {
        // If both the target fragment and the activity implement the listener, the target fragment
        // wins.
        if(this.getTargetFragment() != null && this.getTargetFragment() instanceof ListDialogListener) {
            return (ListDialogListener)this.getTargetFragment();
        } else if(this.getActivity() != null && this.getActivity() instanceof ListDialogListener) {
            return (ListDialogListener)this.getActivity();
        }
        return null;
    }
}

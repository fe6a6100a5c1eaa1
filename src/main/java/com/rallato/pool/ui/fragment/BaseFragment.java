/*
 * Common base for the app's fragments: it copies the screen density at creation, finds the
 * MessageView in the view it is given, and keeps the attached activity when that is a
 * BaseActivity. Subclasses use the last one to ask whether the main menu drawer is open.
 */
package com.rallato.pool.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.ui.activity.BaseActivity;
import com.rallato.pool.ui.activity.MainActivity;
import com.rallato.pool.ui.view.MessageView;

public class BaseFragment extends Fragment {

    protected static final String TAG = "BaseFragment";

    protected float screenDensity;

    protected MessageView messageView;

    private BaseActivity baseActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        screenDensity = ApplicationManager.SCREEN_DENSITY;

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Subclasses pass their freshly inflated layout as container, so messageView is looked up
        // inside it and the same view is returned; a null container throws NullPointerException.
        messageView = (MessageView)container.findViewById(R.id.messageView);

        return container;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities that are not a BaseActivity leave baseActivity unset, which makes
        // isMainMenuDrawerOpened return false.
        if(activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        }
    }

    public boolean isMainMenuDrawerOpened() {
        // True only when the attached activity is a MainActivity whose drawer reports open.
        return baseActivity instanceof MainActivity && ((MainActivity) baseActivity).isMainMenuDrawerOpened();
    }
}

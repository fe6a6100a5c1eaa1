/*
 * Shows the invitations screen by inflating its layout into the container without attaching it; it
 * keeps no state and loads no data.
 */
package com.rallato.pool.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallato.pool.R;

public class UserInvitationsFragment extends BaseFragment {

    protected static final String TAG = "UserInvitationsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_invitations_fragment, container, false);
    }
}

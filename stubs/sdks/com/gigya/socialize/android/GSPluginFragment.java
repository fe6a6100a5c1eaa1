// Stand-in for the old Gigya Android SDK (not served by any registry): an empty screen that
// reports it has loaded; no plugin runs.
package com.gigya.socialize.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.event.GSPluginListener;

public class GSPluginFragment extends Fragment {
    private GSPluginListener pluginListener;

    public static GSPluginFragment newInstance(String plugin, GSObject params) {
        GSPluginFragment fragment = new GSPluginFragment();
        Bundle arguments = new Bundle();
        arguments.putString("plugin", plugin);
        arguments.putString("params", params.toString());
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setPluginListener(GSPluginListener listener) {
        pluginListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onLoad fires with an empty event each time the view is created, while onError and
        // onEvent never fire, unlike Gigya's plugin, which reports these.
        if (pluginListener != null) {
            pluginListener.onLoad(this, new GSObject());
        }
    }
}

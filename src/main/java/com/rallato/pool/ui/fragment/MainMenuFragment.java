/*
 * Navigation drawer fragment whose list shows DataManager's menu. A click goes through selectItem,
 * which updates the highlighted row, closes the drawer and passes the entry to the host. The host
 * must call setUp with its DrawerLayout; until then, drawerLayout is null, so opening, closing and
 * the home button do nothing here. onAttach must run before a selection reaches the host, since it
 * sets the callbacks.
 */
package com.rallato.pool.ui.fragment;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.MenuItem;

/**
 * Navigation drawer listing DataManager.getMenu(). The host activity implements
 * NavigationDrawerCallbacks; the first entry (home) is selected when the drawer is created.
 */
public class MainMenuFragment extends Fragment {

    /**
     * Implemented by the activity hosting the drawer.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(MenuItem item);
    }

    /**
     * Set in onAttach by casting the context, so a host that does not implement the interface
     * fails there with a ClassCastException.
     */
    private NavigationDrawerCallbacks callbacks;
    private DrawerLayout drawerLayout;
    private View fragmentContainerView;
    private ListView listView;
    /**
     * Starts at 0 and is not saved in the instance state, so a recreated fragment starts again at
     * 0 without selecting anything.
     */
    private int currentSelectedPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer opens and closes from the action bar's home button.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // The activated row layout together with CHOICE_MODE_SINGLE is what highlights the checked
        // entry.
        listView.setAdapter(new ArrayAdapter<MenuItem>(getActivity(), android.R.layout.simple_list_item_activated_1,
                android.R.id.text1, DataManager.getInstance().getMenu()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because, in this layout, the row's root view is the TextView
                // android.R.id.text1.
                TextView row = (TextView) super.getView(position, convertView, parent);
                MenuItem item = getItem(position);
                // The text comes from getMenuTitle, replacing the toString text that the adapter
                // would otherwise show.
                row.setText(item.getMenuTitle());
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
                // The gap between the icon and the text equals the row's left padding; for
                // example, 16 px of padding gives a 16 px gap.
                row.setCompoundDrawablePadding(row.getPaddingLeft());
                return row;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> selectItem(position));
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host shows nothing until an entry is selected.
        if (savedInstanceState == null) {
            selectItem(currentSelectedPosition);
        }
    }

    /**
     * Joins the drawer to its layout and lets the action bar's home button toggle it.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // This view is the drawer that openDrawer and closeDrawer act on later.
        this.fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // The toggle shows the drawer icon, and the options menu is rebuilt each time the drawer
        // opens or closes.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the toggle's icon match whether the drawer is open at this moment.
        drawerToggle.syncState();
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp has run.
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
    }

    /**
     * An entry that opens another activity leaves the highlighted entry as it was.
     */
    public void selectItem(int position) {
        // position must be inside the menu; the first selection, at 0, needs at least one entry.
        MenuItem item = DataManager.getInstance().getMenu().get(position);
        // For example, with entry 0 checked, clicking entry 2 that opens an activity keeps
        // currentSelectedPosition at 0, and setItemChecked(0) moves the highlight back to 0.
        if (!item.isActionOpenActivity()) {
            currentSelectedPosition = position;
        }
        if (listView != null) {
            listView.setItemChecked(currentSelectedPosition, true);
        }
        closeDrawer();
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The home button is handled here only after setUp; otherwise the event goes on to the
        // default handling.
        if (item.getItemId() == android.R.id.home && drawerLayout != null) {
            if (isDrawerOpen()) {
                closeDrawer();
            } else {
                drawerLayout.openDrawer(fragmentContainerView);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

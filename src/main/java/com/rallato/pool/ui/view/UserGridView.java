/*
 * Shows a list of Pooler objects as grid cells with an avatar, name and rank, and opens
 * RosterActivity with the tapped pooler's id. setArrayListPooler must run before the grid shows
 * anything, because it creates the inner adapter and installs the click listener. While expanded,
 * which is the default, onMeasure measures the grid at the largest height a MeasureSpec can hold
 * and stores the result in its layout params, so the grid grows to the height of all its rows.
 * When not expanded, the parent's height spec is used as given.
 */
package com.rallato.pool.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.ui.activity.RosterActivity;

import java.util.ArrayList;

public class UserGridView extends GridView {

    private UserGridViewAdapter adapter;
    /**
     * Starts true, so a new grid measures to its full content height until setExpanded(false) is
     * called.
     */
    private boolean expended = true;

    public UserGridView(Context context) {
        super(context);
    }

    public UserGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserGridView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    /**
     * Each call replaces the adapter and listener. The adapter keeps the caller's list instance
     * rather than a copy.
     */
    public void setArrayListPooler(ArrayList<Pooler> poolerList) {
        adapter = new UserGridViewAdapter(getContext(),  poolerList);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // getItemAtPosition goes through the adapter's getItem, which returns the Pooler
                // at that index in the held list.
                Pooler pooler = (Pooler) adapterView.getItemAtPosition(position);
                Intent intent = RosterActivity.newIntent(getContext(),pooler.getId());
                getContext().startActivity(intent);
            }
        });

    }

    public boolean isExpanded() {
        return expended;
    }

    public void setExpanded(boolean expended) {
        this.expended = expended;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            //Measure with a very large height so every row is laid out
            int maxExpandedHeight = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, maxExpandedHeight);
            // Writing the measured height into the layout params keeps the parent at full height
            // on later layout passes. This needs the view to already have layout params.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            //Use the configuration set in XML
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    public class UserGridViewAdapter extends BaseAdapter {

        private ArrayList<Pooler> poolersList;
        private Holder holder;

        public UserGridViewAdapter(Context context, ArrayList<Pooler> poolerList) {
            this.poolersList = poolerList;
        }

        @Override
        public int getCount() {
            return poolersList.size();
        }

        @Override
        public long getItemId(int i) {
            // Every item id is 0, so click handling looks up the pooler by position instead of by
            // id.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            if (view == null) {
                // The cast requires the view's context to be an Activity; any other context throws
                // ClassCastException here.
                LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
                view = inflater.inflate(R.layout.user_grid_cell, viewGroup, false);

                holder = new Holder();
                holder.ivAvatar = (ImageView)view.findViewById(R.id.ivAvatar);
                holder.tvUserName = (TextView)view.findViewById(R.id.tvUserName);
                holder.tvRankValue = (TextView)view.findViewById(R.id.tvRankValue);

                // The Holder is stored as the cell's tag so a recycled cell reuses its child
                // lookups instead of calling findViewById again.
                view.setTag(holder);
            }else{
                holder = (Holder)view.getTag();
            }

            Pooler member = getItem(position);

            if (member != null) {

                DataManager.downloadImage(member.getAvatarUrl(), holder.ivAvatar, R.drawable.default_pooler);

                holder.tvUserName.setText(member.getName());

                // The rank is shown only when both the standing and the rank exist. Concatenating
                // with "" turns it into text, e.g. rank 3 becomes "3". Otherwise the text is
                // blanked so a recycled cell does not keep the previous pooler's rank.
                if(member.getStanding() != null && member.getStanding().getRank() != null){
                    holder.tvRankValue.setText(member.getStanding().getRank() + "");
                }else{
                    holder.tvRankValue.setText("");
                }

            } else {

                // Resets every field so a recycled cell shows the placeholder avatar and empty
                // text instead of stale data.
                holder.ivAvatar.setImageResource(R.drawable.default_pooler);
                holder.tvUserName.setText("");
                holder.tvRankValue.setText("");

            }

            return view;
        }

        @Override
        public Pooler getItem(int position) {
            if(position <= poolersList.size()){
                return poolersList.get(position);
            }else{
                return null;
            }
        }
    }

    /**
     * Caches the three child views of one cell.
     */
    private class Holder {

        public TextView tvUserName;
        public TextView tvRankValue;
        public ImageView ivAvatar;
    }
}

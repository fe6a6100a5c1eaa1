/*
 * Shows a summary list of the performers a pooler has picked in a pool, with one numbered row per
 * entry and the matching category title on each row. setData builds selectedPerformers in one of
 * two ways. In creation mode it reads the in-progress picks stored in DataManager, using a
 * placeholder for each category with no pick. Otherwise it reads the pooler's saved roster.
 * updateView is called from both onCreateView and setData, and it binds a new adapter only once
 * the fragment is added and both pool and pooler are set. Row clicks are passed by position to the
 * hosting activity when it implements OnItemClickListener.
 */
package com.rallato.pool.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.pool.Category;
import com.rallato.pool.model.object.pool.Performer;
import com.rallato.pool.model.object.pool.Player;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pool.Team;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.RosterPerformer;
import com.rallato.pool.sdk.model.configuration.Configuration;
import com.rallato.pool.ui.activity.PoolActivity;
import com.rallato.pool.ui.view.AvatarView;
import com.rallato.pool.ui.view.ViewUtils;
import com.sm360.commons.android.library.Utils;

import java.util.ArrayList;
import java.util.List;

public class PoolSummaryFragment extends Fragment {
	protected static final String TAG = PoolSummaryFragment.class.getSimpleName();

	private Pool pool;
	private Pooler pooler;

	/**
	 * getView pairs each position with pool.getCategoryByIndex(position), so the order of this
	 * list is the order in which categories are labelled.
	 */
	private ArrayList<Performer> selectedPerformers;

	private PoolRoundAdapter adapter;
	private ListView lvPoolRound;

	public static PoolSummaryFragment newInstance() {
		return new PoolSummaryFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			                 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pool_summary_fragment, container, false);
		lvPoolRound = (ListView) view.findViewById(R.id.lvPoolRound);
		// Keeps this instance, and with it pool, pooler and selectedPerformers, across
		// configuration changes, so the recreated view is refilled by the updateView call at the
		// end of this method.
		setRetainInstance(true);

		// The header's popularity, info and period columns are hidden to match the rows, which
		// hide the same columns in getView.
		view.findViewById(R.id.tvHeaderPopularity).setVisibility(View.GONE);
		view.findViewById(R.id.ivHeaderInfo).setVisibility(View.GONE);
		view.findViewById(R.id.tvPeriod).setVisibility(View.GONE);

		// Update Ad sponsor logo
		ImageView logoImageView = (ImageView) view.findViewById(R.id.sponsor_logo);
		Configuration conf = ApplicationManager.applicationContext.getConfiguration();
		// The sponsor logo is loaded and made visible only when both the configuration and its
		// sponsor URL are non-null; otherwise the view keeps its visibility from the layout.
		if(conf != null) {
			String sponsorLogoUrl = conf.getApplicationSettings().getSponsorImageUrl();
			if(sponsorLogoUrl != null) {
				Glide.with(this).load(sponsorLogoUrl).into(logoImageView);
				logoImageView.setVisibility(View.VISIBLE);
			}
		}

		lvPoolRound.setOnItemClickListener((parent, v, position, id) -> {
			LogU.d(TAG, "Click on row position:" + position);
			// Clicks are ignored when the hosting activity does not implement OnItemClickListener.
			if (getActivity() instanceof OnItemClickListener) {
				((OnItemClickListener) getActivity()).onItemClick(position);
			}
		});

		updateView();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// The activity is notified only after setData has stored a pooler, and the cast assumes
		// the host is a PoolActivity.
		if(isAdded() && getActivity() != null && pooler != null) {
			((PoolActivity) getActivity()).fragmentIsDisplayed(this);
		}
	}

	public void setData(Pool pool, Pooler pooler) {
		this.pool = pool;
		this.pooler = pooler;
		// Each call starts a new list, so entries from an earlier setData call are dropped.
		selectedPerformers = new ArrayList<>();

		if(pooler.getRosterMode() == Pooler.Mode.CREATION) {
			for(int i =0; i<pool.getCategories().size();i++) {
				Category category = pool.getCategoryByIndex(i);
				// Looks up the performer whose id DataManager stored for this category. A category
				// with no match gets a placeholder, so in this mode the list always has exactly
				// one entry per category.
				Performer p = category.getPerformerById(DataManager.getInstance().getUserRosterSelectionIndexByCategory(category.getId()));
				if(p == null) {
					p = new UnchoosenPerformer();
				}
				selectedPerformers.add(p);
			}
		}
		else {
			// In any mode other than creation, the list follows the order of the saved roster,
			// with each entry resolved through the pool by category and performer id.
			for (RosterPerformer rosterPerformer : pooler.getRoster()) {
				Performer performer = pool.getPerformerById(rosterPerformer.getCategoryId(), rosterPerformer.getPerformerId());
				selectedPerformers.add(performer);
			}
		}

		updateView();
	}

	public void updateView() {
		if(isAdded() && pool!=null && pooler!=null) {
			// A new adapter wraps the same list on every call. The resource id 0 is never used to
			// inflate rows, because getView inflates pool_category_row itself.
			adapter = new PoolRoundAdapter(getActivity(), 0,selectedPerformers);
			lvPoolRound.setAdapter(adapter);
		}
	}

	public void updateScrollPosition(int position) {
		if(lvPoolRound != null && selectedPerformers!=null){
			// Out-of-range positions are ignored; for example, with 5 entries, only positions 0 to
			// 4 scroll.
			if(position >=0 && position < selectedPerformers.size()) {
				lvPoolRound.smoothScrollToPosition(position);
			}
		}
	}

    /****************************************************************************************************************************
     *                                Listener                                                                                  *
     ****************************************************************************************************************************/
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

	/****************************************************************************************************************************
	 *
	 *                                Specific class
	 *
	 ****************************************************************************************************************************/
	private class PoolRoundAdapter extends ArrayAdapter<Performer> {

		/**
		 * Shared by all getView calls and reassigned on each one, so it only refers to the row
		 * currently being bound.
		 */
		private Holder holder;

		public PoolRoundAdapter(Context context, int resource, List<Performer> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Performer performer = getItem(position);
			boolean injured = false;

			// A new row gets a Holder stored as its tag, and a recycled row reuses the Holder from
			// its tag. Every field set below must therefore be reset on each call.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.pool_category_row, parent, false);
				View vPool = convertView.findViewById(R.id.cvPoolPlayer);
				holder.tvNumBar = (TextView) vPool.findViewById(R.id.tvNumBar);
				holder.avatarView = (AvatarView) vPool.findViewById(R.id.cvAvatar);
				holder.tvPlayerName = (TextView) vPool.findViewById(R.id.tvPlayerName);
				holder.tvTeamName = (TextView) vPool.findViewById(R.id.tvTeamName);
				holder.ivTeam = (ImageView) vPool.findViewById(R.id.ivTeam);
				holder.tvRoundName = (TextView) vPool.findViewById(R.id.tvRoundName);

				convertView.findViewById(R.id.tvPopularity).setVisibility(View.GONE);
				convertView.findViewById(R.id.ivInfo).setVisibility(View.GONE);
				convertView.findViewById(R.id.rlPeriodStat).setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			Category category = pool.getCategoryByIndex(position);
			holder.tvRoundName.setText(category.getTitle());

			Utils.updateTextView(holder.tvPlayerName, performer.getName());

			// Placeholder rows get a grey bar 19 dp wide, and chosen rows a red bar 24 dp wide.
			// The dp value is multiplied by SCREEN_DENSITY to get pixels; at density 2.0, for
			// example, that gives 38 and 48 px.
			if(performer instanceof UnchoosenPerformer) {
				holder.tvNumBar.setBackgroundResource(R.drawable.grey_gradient_background);
				holder.tvNumBar.setLayoutParams(new RelativeLayout.LayoutParams((int) (19 * ApplicationManager.SCREEN_DENSITY), RelativeLayout.LayoutParams.MATCH_PARENT));
			}
			else {
				holder.tvNumBar.setBackgroundColor(getResources().getColor(R.color.red));
				holder.tvNumBar.setLayoutParams(new RelativeLayout.LayoutParams((int) (24 * ApplicationManager.SCREEN_DENSITY), RelativeLayout.LayoutParams.MATCH_PARENT));
			}
			holder.tvNumBar.setTextColor(getResources().getColor(performer instanceof UnchoosenPerformer ? R.color.dark_grey : R.color.white));
			// The displayed number is 1-based, so position 0 shows 1.
			Utils.updateTextView(holder.tvNumBar, position + 1);

			// update avatar
			int defaultAvatarId = pooler.getRosterMode() == Pooler.Mode.CREATION ?
					R.drawable.default_un_chose_avatar :
					R.drawable.default_avatar_circle;
			// In creation mode the fallback avatar is the "unchosen" drawable, otherwise the
			// default circle. Placeholders return a null picture URL, so they rely on this
			// fallback.
			ViewUtils.updateAvatarUrlImage(holder.avatarView, performer.getPictureUrl(DataManager.ImageFormat.draft_listing), true, defaultAvatarId);

			// Passed to setIconRes when the performer is not an injured Player.
			int defaultIconId = 0;
			// Player rows show the team name and logo and read the injury flag. Team rows show the
			// city and hide the logo. Any other performer, including the placeholder, hides both.
			// Each branch sets visibility explicitly because rows are recycled.
			if(performer instanceof Player) {
				holder.tvTeamName.setVisibility(View.VISIBLE);
				Player p = (Player) performer;
				Utils.updateTextView(holder.tvTeamName, p.getTeam().getName());

				injured = p.isInjured();

				holder.ivTeam.setVisibility(View.VISIBLE);
				DataManager.downloadImage(p.getTeam().getPictureUrl(DataManager.ImageFormat.team_cut), holder.ivTeam, true);
			}
			else if(performer instanceof Team) {
				holder.tvTeamName.setVisibility(View.VISIBLE);
				holder.ivTeam.setVisibility(View.GONE);

				Team p = (Team) performer;
				Utils.updateTextView(holder.tvTeamName, p.getCity());
			}
			else {
				holder.tvTeamName.setVisibility(View.GONE);
				holder.ivTeam.setVisibility(View.GONE);
			}

			holder.avatarView.setIconRes(injured ? R.drawable.ic_injured : defaultIconId);
			return convertView;
		}
	}

	private class Holder {
		private TextView tvNumBar;
		private AvatarView avatarView;
		private TextView tvPlayerName;
		private TextView tvTeamName;
		private ImageView ivTeam;
		private TextView tvRoundName;
	}

	/**
	 * Placeholder for a category with no pick. Its names come from a string resource through
	 * getActivity(), so it needs the fragment to be attached when getName or getFullName is
	 * called.
	 */
	public class UnchoosenPerformer extends Performer {

		@Override
		public String getName() {
			return getActivity().getString(R.string.pool_category_summary_unchoosen_player);
		}

		@Override
		public String getFullName() {
			return getActivity().getString(R.string.pool_category_summary_unchoosen_player);
		}

		@Override
		public String getPictureUrl(DataManager.ImageFormat format) {
			return null;
		}
	}
}

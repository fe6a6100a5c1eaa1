/*
 * Lists injured performers with a banner ad as the first row, and requests an interstitial ad when
 * the view is created. onStart fires two independent requests, pool information and the injury
 * list, while no pool is held. Each success callback stores its result and calls updateView.
 * updateView fills each injury's avatar, name and category by matching performer ids across the
 * pool's categories, then rebuilds the adapter. Because missing injuries are treated as an empty
 * array, the list can appear before both responses arrive. Every callback returns early once the
 * fragment is detached.
 */
package com.rallato.pool.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.PoolAPI;
import com.rallato.pool.model.object.pool.Category;
import com.rallato.pool.model.object.pool.Injury;
import com.rallato.pool.model.object.pool.Performer;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.sdk.model.configuration.AdZone;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.ui.view.ViewUtils;
import com.rallato.pool.utils.ads.AdViewFactory;
import com.rallato.pool.utils.ads.AdsSingleton;
import com.rallato.pool.utils.extensions.FloatKt;
import com.sm360.commons.android.library.Utils;

/**
 * Fragment pour les blessures
 */
public class InjuriesFragment extends BaseFragment implements OmnitureTracking.NavigationInterface {

	protected final static String TAG = InjuriesFragment.class.getSimpleName();

	private Pool pool;
	private Injury[] injuries;
	private TextView emptyInjuriesTextView;
	private ListView listView;
	private ApiRequest.Callback<Pool> poolRequestlistener = new ApiRequest.Callback<Pool>() {

		@Override public void error(Exception e) {
			if (!isAdded()) return;

			MessageView.showMessageError(messageView);
		}

		@Override public void success(Pool poolData) {
			if (!isAdded()) return;
			// Stored so that onStart skips downloading later. Because pool is only set here, a
			// failed pool request is retried on the next start.
			pool = poolData;

			updateView();
		}
	};
	private ApiRequest.Callback<Injury[]> injuriesRequestListener = new ApiRequest.Callback<Injury[]>() {

		@Override public void error(Exception e) {
			if (!isAdded()) return;

			MessageView.showMessageError(messageView);
		}

		@Override public void success(Injury[] result) {
			if (!isAdded()) return;

			// Null or empty results become an empty array, so updateView never iterates null. The
			// empty-state text is shown only in that case.
			if (result == null || result.length == 0) {
				emptyInjuriesTextView.setVisibility(View.VISIBLE);
				injuries = new Injury[0];
			} else {
				emptyInjuriesTextView.setVisibility(View.GONE);
				injuries = result;
			}
			updateView();
		}
	};

	public static Fragment newInstance() {
		return new InjuriesFragment();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.injuries_fragment, container, false);
		super.onCreateView(inflater, v, savedInstanceState);

		listView = (ListView) v.findViewById(R.id.lvInjuries);
		emptyInjuriesTextView = (TextView) v.findViewById(R.id.empty_injuries_textview);

		// The interstitial is requested only when settings are loaded, since its ad zone comes
		// from them.
		if (DataManager.getInstance().getApplicationSettings() != null) {
			final AdZone adZone = DataManager.getInstance().getApplicationSettings().getAdZoneById(AdZone.Id.injuried);
			AdsSingleton.INSTANCE.showInsterstitial(getActivity(), adZone);
		}

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (pool == null) {
			startAllDownload();
		}
	}

	@Override public void onResume() {
		super.onResume();
		OmnitureTracking.track(this);
	}

	//region Navigation implementation
	@Override public String getPageName() {
		return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_all_injuries);
	}

	@Override public OmnitureTracking.NavigationInterface getParentNavigation() {
		return null;
	}
	//endregion

	private void updateView() {
		// Don't wait for list of injury
		if (injuries == null){
			injuries = new Injury[0];
		}
		if (pool != null){
			// Every injury whose performer id matches a performer takes that performer's picture,
			// name and category id. For example, an injury for performer 7 is filled from
			// performer 7. If that performer is listed in two categories, the later category's id
			// is kept. Unmatched injuries keep their existing values.
			for (Category category : pool.getCategories()) {
				for (Performer performer : category.getPerformers()) {
					for(Injury injury: injuries){
						if (injury.getPerfomerId() == performer.getId()){
							injury.setAvatarUrl(performer.getPictureUrl(DataManager.ImageFormat.draft_listing));
							injury.setPerformerName(performer.getFullName());
							injury.setCategoryId(category.getId());
						}
					}
				}
			}

		}
		// A new adapter is built on every update, which also recreates the ad row.
		InjuriesAdapter adapter = new InjuriesAdapter(getActivity(), R.layout.injured_row, injuries);
		listView.setAdapter(adapter);
		MessageView.hide(messageView);
	}

	private void startAllDownload(){
		// Info du pool
		if (PoolAPI.getPoolInformation(getActivity(), poolRequestlistener, true)) {
			MessageView.showMessageLoading(messageView, true);
		} else {
			MessageView.showMessageError(messageView);
		}
		// Liste des blessures
		if (PoolAPI.getInjury(getActivity(), injuriesRequestListener)) {
			MessageView.showMessageLoading(messageView, true);
		} else {
			MessageView.showMessageError(messageView);
		}
	}

	class InjuriesAdapter extends ArrayAdapter<Injury> {

		public InjuriesAdapter(Context context, int resource, Injury[] objects) {
			super(context, resource, objects);
		}

		@Override public int getCount() {
			// Adds one row for the ad at position 0, so an empty list still shows the ad. With 3
			// injuries the count is 4, and positions 1 to 3 map to items 0 to 2.
			return super.getCount() + 1;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				// The ad row is built anew on every call and never reuses convertView.
				return makeAdView(parent);
			} else {
				Injury injury = getItem(position - 1); // Decrement by one for ad view

				ViewUtils.InjuredRowViewHolder holder = null;
				// Only rows that carry a holder tag are reused. The ad container has no tag, so if
				// it is passed back for an injury position, a new row is inflated instead.
				if (convertView != null && convertView.getTag() != null) {
					holder = (ViewUtils.InjuredRowViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.injured_row, parent, false);
					holder = ViewUtils.getHolderFromInjuredRowView(convertView);
					convertView.setTag(holder);
				}

				ViewUtils.updateInjuredRowView(getActivity(), holder, injury);
				return convertView;
			}
		}

		private LinearLayout makeAdView(ViewGroup parent) {
			LinearLayout linearLayout = new LinearLayout(parent.getContext());
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setGravity(Gravity.CENTER);
			// A 5 dp padding is converted to pixels for the device's screen density.
			final int padding = (int) FloatKt.fromDpToPx(5, parent.getContext());
			linearLayout.setPadding(padding, padding, padding, padding);
			AdView adView = new AdViewFactory(getActivity(), AdSize.BANNER, AdZone.Id.injuried).build();
			linearLayout.addView(adView);
			Utils.loadAdView(adView);
			return linearLayout;
		}
	}
}

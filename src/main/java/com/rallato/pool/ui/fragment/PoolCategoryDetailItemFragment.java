/*
 * Shows one performer of a pool category (identity, points, popularity, good/bad icon and three
 * grids of poolers) and lets the user pick it for the roster or open a comparison. Data comes in
 * through setData, which stores the pool, pooler, performer and pooler lists, builds the two
 * button listeners and then calls updateView. updateView also runs from onCreateView and onResume,
 * and it does nothing until the fragment is added and pool and pooler are set. In creation mode,
 * picking writes the choice to DataManager and finishes the activity with a result. In exchange
 * mode, picking opens a yes/no dialog whose YES answer clones the roster, swaps this category's
 * performer and sends the roster through PoolerAPI.updateRoster, whose success callback finishes
 * the activity.
 */
package com.rallato.pool.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.object.pool.Performer;
import com.rallato.pool.model.object.pool.Period;
import com.rallato.pool.model.object.pool.Player;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pool.Team;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.RosterContainer;
import com.rallato.pool.model.object.pooler.RosterPerformer;
import com.rallato.pool.sdk.model.configuration.AdZone;
import com.rallato.pool.ui.activity.BaseActivity;
import com.rallato.pool.ui.activity.CompareRoundItemsActivity;
import com.rallato.pool.ui.activity.PoolActivity;
import com.rallato.pool.ui.activity.PoolCategoryDetailActivity;
import com.rallato.pool.ui.view.AvatarView;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.ui.view.UserGridView;
import com.rallato.pool.ui.view.ViewUtils;
import com.rallato.pool.utils.ads.AdViewFactory;
import com.rallato.pool.utils.extensions.FloatKt;
import com.sm360.commons.android.library.Utils;
import com.sm360.commons.android.library.dialogFragment.YesNoDialogFragment;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;

@SuppressWarnings("ResourceType")
public class PoolCategoryDetailItemFragment extends BaseFragment implements YesNoDialogFragment.YesNoDialogFragmentListener, OmnitureTracking.NavigationInterface {

    /**
     * Used both as the dialog's request id and as its target request code; onYesNoDialogResult
     * checks it to recognise the exchange confirmation.
     */
    private static final int DIALOG_REQUEST_VALIDATION = 2;
    private int categoryId;
    private Pool pool;
    private Pooler pooler;
    ArrayList<Pooler> tvShowPooler;
    ArrayList<Pooler> bestPoolers;
    ArrayList<Pooler> groupPooler;
    private Performer performer;

    /**
     * True when this performer is the current choice for the category, computed once in setData;
     * it picks the header background and the select button's text colour.
     */
    private boolean isSelected;
    private Button btnCompare, btnSelect;
    private AvatarView cvAvatar;
    private TextView tvPlayerName, tvPosition, tvCity;
    private TextView tvResultsPreviousSeasonTitle, tvYesterdayPointValue, tvLastPeriodPointTitle, tvLastPeriodPointValue;
    private TextView tvResultsPreviousSeasonValue;
    private UserGridView gvStandingLeaders, gvExperts, gvGroupUsers;
    private ImageView ivTeamImage, ivGoodBadIcon;
    private TextView tvResultsPopularityValue;
    private TextView tvTextNoBestOfStanding;
    private TextView tvTextNoTvShow;
    private TextView tvTextNoBestOfGroup;
    protected static final String TAG = PoolCategoryDetailItemFragment.class.getSimpleName();
    private View layoutResultsPlayer;
    private View layoutResultsPreviousSeason;
    private View layoutHeader;

    private View.OnClickListener compareClickListener, selectClickListener;
    /**
     * One-shot flag set by showTutorial and cleared by the next updateView that builds the
     * overlay.
     */
    private boolean enableShowCase = false;
    private ShowcaseView showcaseView;

    private LinearLayout adsContainer;

    private static String ARG_PAGE_TITLE = "ARG_PAGE_TITLE";

    public PoolCategoryDetailItemFragment() {
    }

    /**
     * Only the title goes into the arguments, so only it survives recreation; pool, pooler and
     * performer must still be supplied through setData.
     */
    public static PoolCategoryDetailItemFragment newInstance(String titleSequence) {
        PoolCategoryDetailItemFragment fragment = new PoolCategoryDetailItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAGE_TITLE, titleSequence);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.pool_category_detail_item_fragment, container, false);
        // The inflated root is passed to the base class in place of the container.
        super.onCreateView(inflater, rootView, savedInstanceState);

        layoutHeader = rootView.findViewById(R.id.layoutHeader);
        layoutResultsPlayer = rootView.findViewById(R.id.layoutResultsPlayer);
        layoutResultsPreviousSeason = rootView.findViewById(R.id.layoutResultsPreviousSeason);
        cvAvatar = (AvatarView) rootView.findViewById(R.id.cvAvatar);
        tvPlayerName = (TextView) rootView.findViewById(R.id.tvPlayerName);
        tvPosition = (TextView) rootView.findViewById(R.id.tvPosition);
        tvCity = (TextView) rootView.findViewById(R.id.tvCity);
        tvResultsPreviousSeasonTitle = (TextView) rootView.findViewById(R.id.tvResultsPreviousSeasonTitle);
        tvResultsPreviousSeasonValue = (TextView) rootView.findViewById(R.id.tvResultsPreviousSeasonValue);
        tvResultsPopularityValue = (TextView) rootView.findViewById(R.id.tvResultsPopularityValue);
        tvYesterdayPointValue = (TextView) rootView.findViewById(R.id.tvYesterdayPointValue);
        tvLastPeriodPointTitle = (TextView) rootView.findViewById(R.id.tvLastPeriodPointTitle);
        tvLastPeriodPointValue = (TextView) rootView.findViewById(R.id.tvLastPeriodPointValue);
        btnCompare = (Button) rootView.findViewById(R.id.btnCompare);
        btnSelect = (Button) rootView.findViewById(R.id.btnSelect);
        gvStandingLeaders = (UserGridView) rootView.findViewById(R.id.gvStandingLeaders);
        gvExperts = (UserGridView) rootView.findViewById(R.id.gvExperts);
        gvGroupUsers = (UserGridView) rootView.findViewById(R.id.gvGroupUsers);
        ivTeamImage = (ImageView) rootView.findViewById(R.id.ivTeamImage);
        ivGoodBadIcon = (ImageView) rootView.findViewById(R.id.ivGoodBadIcon);
        tvTextNoBestOfStanding = (TextView) rootView.findViewById(R.id.tvTextNoBestOfStanding);
        tvTextNoTvShow = (TextView) rootView.findViewById(R.id.tvTextNoTvShow);
        tvTextNoBestOfGroup = (TextView) rootView.findViewById(R.id.tvTextNoBestOfGroup);

        adsContainer = (LinearLayout) rootView.findViewById(R.id.ads_container_linearlayout);

        // Falls back to an empty title when no arguments were set, as with the bare constructor.
        String titleSequence = "";
        if (getArguments() != null) {
            titleSequence = getArguments().getString(ARG_PAGE_TITLE);
        }
        ((BaseActivity)getActivity()).setActionBarTitle(titleSequence);

        // Renders whatever setData has supplied so far; if pool or pooler is still null,
        // updateView returns without touching the views.
        updateView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Ads are added here because adsContainer is only looked up in onCreateView.
        initAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-renders on return so the select button reflects roster choices changed in DataManager
        // meanwhile.
        updateView();
    }

    /**
     * Players are tracked with their team's name and teams with their own name; a null performer
     * or any other type sends nothing.
     */
    public void setOmnitureTracking() {
        if (ApplicationManager.ENABLE_OMNITURE) {
            if (performer instanceof Player) {
                OmnitureTracking.track(this, performer.getFullName(), ((Player) performer).getTeam().getName());
            } else if (performer instanceof Team) {
                OmnitureTracking.track(this, performer.getFullName(), performer.getName());
            }
        }
    }

    /**
     * Pushes the stored data into the views; safe to call repeatedly, and it returns early before
     * the fragment is added or before setData has run.
     */
    private void updateView() {
        if (!isAdded()) {
            return;
        }

        if (pool == null || pooler == null) {
            return;
        }

        // showTitle calls size(), so all three pooler lists must be non-null here.
        showTitle(tvTextNoBestOfStanding, bestPoolers);
        showTitle(tvTextNoTvShow, tvShowPooler);
        showTitle(tvTextNoBestOfGroup, groupPooler);

        layoutHeader.setBackgroundResource(isSelected ? R.drawable.round_item_header_red_background : R.drawable.round_item_header_grey_background);

        // initialize the performer if the pooler roster has been updated and not yet saved
        boolean performerMismatchedWithRosterInExchangeMode = false;
        // In exchange mode the button is enabled when the saved roster holds a different performer
        // for this category, e.g. roster holds 17 for category 3 while this page shows 21; with no
        // entry for the category the flag stays false.
        if (pooler.getRosterMode() == Pooler.Mode.EXCHANGE) {   // exchange mode
            for (RosterPerformer rosterPerformer: pooler.getRoster()) {
                if (rosterPerformer.getCategoryId() == categoryId) {
                    performerMismatchedWithRosterInExchangeMode = performer.getId() != rosterPerformer.getPerformerId();
                    break;
                }
            }
        }

        // In creation mode the button is enabled unless DataManager's pending choice for the
        // category is already this performer; disabling leaves the background as it was.
        if ((pooler.getRosterMode() == Pooler.Mode.CREATION && DataManager.getInstance().getUserRosterSelectionIndexByCategory(categoryId) != performer.getId()) || performerMismatchedWithRosterInExchangeMode) {
            btnSelect.setEnabled(true);
            btnSelect.setBackgroundColor(getResources().getColor(R.color.red));
        } else {
            btnSelect.setEnabled(false);
        }
        btnSelect.setTextColor(getResources().getColor(isSelected ? R.color.light_grey : R.color.white));

        // -1 means no current period and selects the previous-season layout below.
        int lastPeriodId = -1;
        // Uses the first period's start year, so the period list must not be empty; a 2023 start
        // gives previousYear "2022" and shortYearString "23".
        DateTime date = ((Period) pool.getPeriods().get(0)).getStartDate();
        String previousYear = date.getYear()-1 + "";
        String year = date.getYear() + "";
        String shortYearString = year.substring(year.length() - 2);
        // A Player shows its position, team logo and player results; a Team hides these. The
        // period check below sets both results layouts again when a performer is present.
        if (performer instanceof Player) {
            Player player = (Player) performer;

            tvPosition.setVisibility(View.VISIBLE);
            layoutResultsPlayer.setVisibility(View.VISIBLE);
            ivTeamImage.setVisibility(View.VISIBLE);

            Utils.updateTextView(tvPlayerName, player.getFullName());
            Utils.updateTextView(tvPosition, player.getPosition().getName());
            Utils.updateTextView(tvCity, player.getTeam().getCity());

            DataManager.downloadImage(player.getTeam().getPictureUrl(DataManager.ImageFormat.team_full), ivTeamImage, true);
        } else if (performer instanceof Team) {
            Team team = (Team)performer;

            Utils.updateTextView(tvPlayerName, team.getName());
            tvPosition.setVisibility(View.GONE);
            Utils.updateTextView(tvCity, team.getCity());
            layoutResultsPlayer.setVisibility(View.GONE);
            ivTeamImage.setVisibility(View.GONE);
            layoutResultsPreviousSeason.setVisibility(View.VISIBLE);
        }

        if (performer != null) {
            ViewUtils.updateAvatarUrlImage(cvAvatar, performer.getPictureUrl(DataManager.ImageFormat.performer_details));

            // Popularity is a fraction turned into a truncated percent, e.g. 0.457 becomes 45%.
            Utils.updateTextView(tvResultsPopularityValue, (int) (performer.getPopularity() * 100) + "%");
            if (pool.getCurrentPeriod() != null) {
                lastPeriodId = pool.getCurrentPeriod().getId();
            }
            // Without a current period the page shows last season's points, keyed by the pool's
            // last-year date as a string.
            if (lastPeriodId <= -1) { // no current period: show previous season results
                layoutResultsPreviousSeason.setVisibility(View.VISIBLE);
                layoutResultsPlayer.setVisibility(View.GONE);
                Utils.updateTextView(tvResultsPreviousSeasonTitle, getString(R.string.pool_category_detail_previous_season_results_title, previousYear, shortYearString));
                tvResultsPreviousSeasonValue.setText(Html.fromHtml(getString(R.string.pool_category_detail_point_value, performer.getPoints().getPointOfYear(pool.getLastYearDate() + ""))));
            } else {
                layoutResultsPreviousSeason.setVisibility(View.GONE);
                layoutResultsPlayer.setVisibility(View.VISIBLE);
                tvYesterdayPointValue.setText(Html.fromHtml(getString(R.string.pool_category_detail_point_value, performer.getPoints().getChangeAsString())));
                // The title shows the period's number, looked up by id, not the id itself.
                tvLastPeriodPointTitle.setText(getString(R.string.pool_category_detail_last_period_title, pool.getPeriodById(lastPeriodId).getNumber()));
                tvLastPeriodPointValue.setText(Html.fromHtml(getString(R.string.pool_category_detail_point_value, performer.getPoints().getPeriodAsString())));
            }

            // The listeners already exist here, because pool and pooler are only set by setData,
            // which builds them before calling updateView.
            btnSelect.setOnClickListener(selectClickListener);
            btnCompare.setOnClickListener(compareClickListener);
            // With no distinction the icon keeps whatever image it already had.
            if (performer.getDistinction() != null) {
                if (performer.getDistinction() == Performer.Distinction.top) {
                    ivGoodBadIcon.setImageResource(R.drawable.ic_good);
                } else {
                    ivGoodBadIcon.setImageResource(R.drawable.ic_bad);
                }
            }
        }

        // The grids get the same lists that decided the empty-state labels above.
        gvExperts.setArrayListPooler(tvShowPooler);
        gvStandingLeaders.setArrayListPooler(bestPoolers);
        gvGroupUsers.setArrayListPooler(groupPooler);

        // The flag is cleared first so later refreshes don't rebuild the overlay; singleShot with
        // the tutorial id makes ShowcaseView show it once for that id.
        if (enableShowCase) {
            enableShowCase = false;
            showcaseView = new ShowcaseView.Builder(getActivity())
                    .hideOnTouchOutside()
                    .singleShot(DataManager.TutorialId.COMPARE_PERFORMERS.ordinal()).build();
            showcaseView.setContentTitle(getString(R.string.tutorial_show_compare_performers_title));
            showcaseView.setContentText(getString(R.string.tutorial_show_compare_performers_desc));
            showcaseView.setShouldCentreText(true);
            showcaseView.hideButton();
            showcaseView.setShowcase(new ViewTarget(btnCompare), true);
        }
    }

    private void initAds() {
        AdView banner = new AdViewFactory( getActivity(), AdSize.BANNER, AdZone.Id.player ).build();

        // Converts 10dp to pixels for the left, top and right padding; the bottom stays 0.
        int marginLeftRight = (int) (FloatKt.fromDpToPx(10, getActivity()));

        adsContainer.setPadding( marginLeftRight, marginLeftRight, marginLeftRight, 0 );

        adsContainer.addView(banner);
        Utils.loadAdView(banner);
    }

    /**
     * Must be called before the page is useful: it resolves the performer within the category,
     * works out isSelected, keeps the lists and builds the button listeners, then renders.
     */
    public void setData(Pool pool, final Pooler pooler, final int performerId, final int categoryId, ArrayList<Pooler> tvShowPooler, ArrayList<Pooler> bestPoolers, ArrayList<Pooler> groupPooler) {
        this.pool = pool;
        this.pooler = pooler;
        this.categoryId = categoryId;
        this.performer = pool.getCategoryById(categoryId).getPerformerById(performerId);
        // With a roster in exchange mode, the saved roster entry for the category decides the
        // selection; if there is no entry, performerIdSelected stays -1. Otherwise the pending
        // choice in DataManager is compared.
        if ((pooler.getRoster() != null) && (pooler.getRosterMode() == Pooler.Mode.EXCHANGE)) {   // exchange mode
            int performerIdSelected = -1;
            for (RosterPerformer item : pooler.getRoster()) {
                if (item.getCategoryId() == categoryId) {
                    performerIdSelected = item.getPerformerId();
                    break;
                }
            }
            isSelected = (performerIdSelected == performerId);
        } else { // creation mode
            isSelected = (DataManager.getInstance().getUserRosterSelectionIndexByCategory(categoryId) == performerId);
        }
        this.tvShowPooler = tvShowPooler;
        this.bestPoolers = bestPoolers;
        this.groupPooler = groupPooler;

        // Hides any tutorial overlay, then opens the comparison with the current period id (or -1
        // when none), the period count and the category.
        compareClickListener = v -> {
            if (showcaseView != null) showcaseView.hide();
            LogU.d(TAG, "Button compare clicked!");

            if (pool.getCurrentPeriod() != null) {
                startActivity(CompareRoundItemsActivity.newIntent(getActivity(), pool.getCurrentPeriod().getId(), pool.getPeriods().size(), categoryId));
            } else {
                startActivity(CompareRoundItemsActivity.newIntent(getActivity(), -1, pool.getPeriods().size(), categoryId));
            }
        };
        // Creation mode records the pending choice, returns REQUEST_CODE_SELECTED and closes;
        // exchange mode only asks for confirmation, and the save follows in onYesNoDialogResult.
        selectClickListener = v -> {
            LogU.d(TAG, "Button select clicked!");
            if (pooler.getRosterMode() == Pooler.Mode.CREATION) {
                Intent intent = new Intent();
                DataManager.getInstance().setUserNewRosterSelection(categoryId, performer.getId());
                getActivity().setResult(PoolCategoryDetailActivity.REQUEST_CODE_SELECTED, intent);
                layoutHeader.setBackgroundResource(R.drawable.round_item_header_red_background);
                getActivity().finish(); // return to pool activity
            } else if (pooler.getRosterMode() == Pooler.Mode.EXCHANGE) {
                showValidationForExchange();
            }
        };

        updateView();
    }

    /**
     * The "nothing to show" label is visible only when the list is empty.
     */
    private void showTitle(TextView textView, ArrayList<Pooler> arrayList) {
        if (arrayList.size() > 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the message from the performer now in the roster for this category and the one on
     * this page. The dialog cannot be cancelled and targets this fragment, so the answer comes
     * back to onYesNoDialogResult. With no roster entry, -1 is passed as the current performer id.
     */
    public void showValidationForExchange() {
        int performerId = -1;
        for (RosterPerformer item: pooler.getRoster()) {
            if (item.getCategoryId() == categoryId) {
                performerId = item.getPerformerId();
                break;
            }
        }
        String message = getString(R.string.pool_category_detail_dialog_message, pool.getPerformerById(categoryId, performerId).getName(), performer.getName());

        YesNoDialogFragment yesNoDialogFragment = YesNoDialogFragment.newInstance(
                DIALOG_REQUEST_VALIDATION,
                null,
                message,
                getString(R.string.pool_category_detail_yes),
                getString(R.string.pool_category_detail_no));
        yesNoDialogFragment.setCancelable(false);
        yesNoDialogFragment.setTargetFragment(this, DIALOG_REQUEST_VALIDATION);
        yesNoDialogFragment.show(getFragmentManager(), "dialog_validation_warning");
    }

    /**
     * Only arms the flag; the overlay appears on the next updateView.
     */
    public void showTutorial() {
        enableShowCase = true;
    }

    @Override
    public void onYesNoDialogResult(int requestId, YesNoDialogFragment.Result result, Object payload) {
        // Only YES acts; any other answer leaves the roster untouched.
        if (requestId == DIALOG_REQUEST_VALIDATION) {
            switch (result) {
                case YES:
                    Intent data = new Intent();
                    saveExchange(performer);
                    break;
            }
        }
    }

    /**
     * Edits a clone so the pooler's own roster stays as it was until the server confirms. Only the
     * first entry for this category gets the new performer id; if there is none, the roster is
     * sent unchanged.
     */
    public void saveExchange(Performer performer) {
        ArrayList<RosterPerformer> newRoster = pooler.getRosterCloned();
        int newPerformerId = performer.getId();
        for (RosterPerformer item: newRoster) {
            if (item.getCategoryId() == categoryId) {
                item.setCategoryId(this.categoryId);
                item.setPerformerId(newPerformerId);
                break;
            }
        }
        startSaveRoster(newRoster);
    }

    public void startSaveRoster(ArrayList<RosterPerformer> newRoster) {
        // A true return means the request was started and shows the loading message; false shows
        // the error message right away.
        if (PoolerAPI.updateRoster(getActivity(), rosterSavingRequestListener, DataManager.getInstance().getAuthenticatedPoolerId(), newRoster)) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            MessageView.showMessageError(messageView);
        }
    }

    /**
     * Handles the roster update response: an error shows the error message; success hides the
     * message, shows a toast and closes the activity with the exchange-done result.
     */
    private ApiRequest.Callback<RosterContainer> rosterSavingRequestListener = new ApiRequest.Callback<RosterContainer>() {
        @Override
        public void error(Exception e) {
            MessageView.showMessageError(messageView);
        }

        @Override
        public void success(RosterContainer roster) {
            // The response can arrive after the fragment was detached; without this check
            // getActivity() and getString would fail.
            if (!isAdded()) {
                return;
            }
            MessageView.hide(messageView);

            // The toast depends on the device's local hour: before 12:00 the before-noon text,
            // otherwise the after-noon text.
            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12) {
                Toast.makeText(getActivity(), getString(R.string.pool_activity_message_save_ok_before_noon), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.pool_activity_message_save_ok_after_noon), Toast.LENGTH_SHORT).show();
            }
            getActivity().setResult(PoolCategoryDetailActivity.RESULT_CODE_EXCHANGE_DONE);
            getActivity().finish();
        }
    };

    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        // Gives the tracker a fresh PoolActivity instance as the parent page.
        return new PoolActivity();
    }

    @Override
    public String getPageName() {
        // Reads the page name through the application context, so it works even when the fragment
        // is detached.
        return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_pool_category_detail);
    }
}

/*
 * Shows the performers of one pool category as a list and lets the user pick a performer while
 * building a roster or swap the current one during an exchange. setData supplies the pool, the
 * pooler and the round index, then updateView builds the adapter and header texts. Row taps branch
 * on the pooler's roster mode: creation mode writes the choice into DataManager and notifies
 * PoolActivity, while exchange mode remembers the tapped position and opens a yes/no dialog whose
 * YES answer clones the roster, swaps this category's performer and hands the roster to
 * PoolActivity. Info taps open the detail activity for a result, and that result either refreshes
 * the list or finishes the host activity.
 */
package com.rallato.pool.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.pool.Category;
import com.rallato.pool.model.object.pool.Performer;
import com.rallato.pool.model.object.pool.Player;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pool.Team;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.RosterPerformer;
import com.rallato.pool.ui.activity.PoolActivity;
import com.rallato.pool.ui.activity.PoolCategoryDetailActivity;
import com.rallato.pool.ui.view.AvatarView;
import com.rallato.pool.ui.view.HeaderView;
import com.rallato.pool.ui.view.ViewUtils;
import com.sm360.commons.android.library.Utils;
import com.sm360.commons.android.library.dialogFragment.YesNoDialogFragment;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the yes/no dialog listener because the validation dialog is targeted at this fragment
 * and reports back through onYesNoDialogResult.
 */
public class PoolCategoryFragment extends Fragment implements YesNoDialogFragment.YesNoDialogFragmentListener {

    protected static final String TAG = PoolCategoryFragment.class.getSimpleName();
    /**
     * Build a new instance of the fragment.
     *
     * @return A newly-built instance of this fragment.
     */
    public static PoolCategoryFragment newInstance() {
        PoolCategoryFragment fragment = new PoolCategoryFragment();

        // The arguments bundle stays empty; all data arrives later through setData, not through
        // arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);


        return fragment;
    }

    /**
     * The Adapter list that will be displayed in this fragment.
     */
    private ArrayList<Performer> performers;

    /**
     * Fragment views.
     */
    private ListView lvPoolRound;

    /**
     * Displays the title built by getTitle, which carries the round number, so the separate round
     * header is hidden in onCreateView.
     */
    private HeaderView headerView;

    /**
     * Adapter of the performers list.
     */
    private PoolRoundAdapter adapter;
    /**
     * Set only by setData; most methods below dereference pool, pooler and category without null
     * checks, so setData must run before any row tap, dialog result or activity result.
     */
    private Pool pool;
    private Pooler pooler;
    private TextView tvHeaderPeriod;
    private TextView tvHeaderTitle;
    private ShowcaseView showcaseView;
    /**
     * Zero-based index of the category inside the pool; the title shows it plus one.
     */
    private int roundIndex;
    /**
     * List position of the performer tapped in exchange mode, read back when the validation dialog
     * answers YES and reset to 0 on NO.
     */
    private int positionMaybeChange;
    /**
     * The category at roundIndex, the same one the performers list is taken from; its id keys
     * every roster lookup and DataManager selection.
     */
    private Category category;

    /**
     * Used both as the dialog's request code and as the target request code, so
     * onYesNoDialogResult can ignore results from other dialogs.
     */
    private final static int DIALOG_REQUEST_VALIDATION = 3;

    // =========================================================================
    // Methods
    // =========================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this instance, and so pool, pooler and the other fields, across configuration
        // changes; the views are re-inflated and the updateView call below rebinds them to the
        // kept data.
        setRetainInstance(true);

        View fragmentView = inflater.inflate(R.layout.pool_category_fragment, container, false);

        lvPoolRound = (ListView) fragmentView.findViewById(R.id.lvPoolRound);
        headerView = (HeaderView) fragmentView.findViewById(R.id.cvHeader);
        tvHeaderPeriod = (TextView) fragmentView.findViewById(R.id.tvPeriod);
        tvHeaderTitle = (TextView) fragmentView.findViewById(R.id.tvHeaderTitle);
        fragmentView.findViewById(R.id.tvHeaderRound).setVisibility(View.GONE);

        // If setData already ran, this fills the fresh views; otherwise pool and pooler are null
        // and nothing is drawn until setData is called.
        updateView();
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The host is cast to PoolActivity, so this fragment only works inside that activity.
        if (isAdded() && getActivity() != null) {
            ((PoolActivity) getActivity()).fragmentIsDisplayed(PoolCategoryFragment.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // In creation mode the detail screen may have changed the selection stored in DataManager,
        // so the list is invalidated to redraw the highlighted row; in exchange mode only the
        // exchange-done result closes the host with RESULT_OK, and any other result is ignored.
        if (requestCode == PoolCategoryDetailActivity.REQUEST_CODE_SELECTED) {
            if (pooler.getRosterMode() == Pooler.Mode.CREATION) {
                // mise à jour de la liste
                ((BaseAdapter) lvPoolRound.getAdapter()).notifyDataSetInvalidated();

            } else if (pooler.getRosterMode() == Pooler.Mode.EXCHANGE
                    && resultCode == PoolCategoryDetailActivity.RESULT_CODE_EXCHANGE_DONE) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    public void setData(Pool pool, Pooler pooler, int roundIndex) {
        this.pool = pool;
        this.pooler = pooler;
        this.roundIndex = roundIndex;

        // init pool round
        performers = pool.getCategoryByIndex(roundIndex).getPerformers();

        category = pool.getCategoryByIndex(this.roundIndex);

        // Rebuilds the adapter and headers, which only happens if the fragment is already added;
        // otherwise onCreateView draws them later.
        updateView();

        if (isAdded() && getActivity() != null) {
            ((PoolActivity) getActivity()).fragmentIsDisplayed(PoolCategoryFragment.this);
        }
    }

    public void updateView() {
        if (isAdded() && pool != null && pooler != null) {
            // A new adapter is created on every call, replacing the previous one on the list.
            adapter = new PoolRoundAdapter(getActivity(), 0, performers);

            // The period header appears only once the pool has started and shows the number of the
            // pool's current period.
            if (pooler.isPoolStarted()) {
                tvHeaderPeriod.setVisibility(View.VISIBLE);
                Utils.updateTextView(tvHeaderPeriod, getResources().getString(R.string.pool_category_header_p, pool.getCurrentPeriod().getNumber()));
            } else {
                tvHeaderPeriod.setVisibility(View.GONE);
            }

            lvPoolRound.setAdapter(adapter);
            lvPoolRound.setItemsCanFocus(true);

            // The header kind is chosen from the first performer alone: a Team gives the team
            // label, while a Player, an empty list or a null list gives the players label.
            Utils.updateTextView(tvHeaderTitle, getString(performers != null && performers.size() > 0
                    && performers.get(0) instanceof Team ? R.string.pool_category_team : R.string.pool_category_players));
            Utils.updateTextView(headerView, getTitle());
        }
    }

    private String getTitle() {

        // For example, roundIndex 2 in a category titled "Centres" gives "3 - Centres".
        return (roundIndex + 1) + " - " + category.getTitle();
    }

    public int getRoundIndex() {
        return roundIndex;
    }

    public void showValidationDialogForExchange(Performer newPerformer) {
        String newPerformerName = newPerformer.getName();
        // Finds the first roster entry for this category; if there is none, the id stays -1.
        int currentPerformerId = -1;
        for (RosterPerformer rosterPerformer : pooler.getRoster()) {
            if (rosterPerformer.getCategoryId() == category.getId()) {
                currentPerformerId = rosterPerformer.getPerformerId();
                break;
            }
        }
        Performer currentPerformer = pool.getPerformerById(category.getId(), currentPerformerId);

        // When no current performer is found for that id, no dialog is shown and nothing changes.
        if (currentPerformer != null) {
            YesNoDialogFragment yesNoDialogFragment = YesNoDialogFragment.newInstance(
                    DIALOG_REQUEST_VALIDATION,
                    null,
                    getString(R.string.pool_category_detail_dialog_message, currentPerformer.getName(), newPerformerName),
                    getString(R.string.pool_category_detail_yes),
                    getString(R.string.pool_category_detail_no));

            // Not cancelable, so the user must answer yes or no and the result always comes back.
            yesNoDialogFragment.setCancelable(false);
            // Targeting this fragment routes the answer to onYesNoDialogResult with the same
            // request code.
            yesNoDialogFragment.setTargetFragment(PoolCategoryFragment.this, DIALOG_REQUEST_VALIDATION);
            yesNoDialogFragment.show(getFragmentManager(), "dialog_validation_warning");
        }
    }

    private void selectPerformerInCreationMode(int position) {

        Performer performer = adapter.getItem(position);

        // The creation-mode choice is kept in DataManager per category id, so choosing again
        // replaces it; invalidating makes getView re-read it and redraw the highlight.
        DataManager.getInstance().setUserNewRosterSelection(category.getId(), performer.getId());
        adapter.notifyDataSetInvalidated();

        ((PoolActivity)getActivity()).selectedPerformer();
    }

    private void removePerformerInCreationMode(int position) {
        Performer performer = adapter.getItem(position);
        // Removal is keyed by the category only, since at most one selection is stored per
        // category.
        DataManager.getInstance().removeUserNewRosterSelection(category.getId());
        adapter.notifyDataSetInvalidated();

        ((PoolActivity)getActivity()).unSelecPerformer();
    }

    @Override
    public void onYesNoDialogResult(int requestCode, YesNoDialogFragment.Result dialogResult, Object data) {
        if (requestCode == DIALOG_REQUEST_VALIDATION) {
            switch (dialogResult) {
                case YES:
                    // On valide le changement et on sauve la nouvelle liste
                    saveExchange(adapter.getItem(positionMaybeChange));
                    break;
                case NO:
                    // On remet la valeur par défaut
                    positionMaybeChange = 0;
                    break;
            }
        }
    }

    public void saveExchange(Performer performer) {

        // Works on a clone, so the pooler's own roster stays unchanged until PoolActivity saves
        // the new one.
        ArrayList<RosterPerformer> roster = pooler.getRosterCloned();
        int newPerformerId = performer.getId();
        int categoryId = category.getId();

        // Replaces the performer of the first entry for this category, writing back the same
        // category id it matched; if no entry matches, the cloned roster is sent unchanged.
        for (RosterPerformer rosterPerformer : roster) {
            if (rosterPerformer.getCategoryId() == category.getId()) {
                rosterPerformer.setCategoryId(categoryId);
                rosterPerformer.setPerformerId(newPerformerId);
                break;
            }
        }

        ((PoolActivity) getActivity()).startSaveRoster(roster);
    }

    // =========================================================================
    // ArrayAdapter
    // =========================================================================

    /**
     * Adapter used to fill the data of the list of the fragment.
     */
    private class PoolRoundAdapter extends ArrayAdapter<Performer> {

        /**
         * Holds the most recently started scale animation; each setBackgroundAnimation call
         * replaces it.
         */
        private ObjectAnimator mover;
        /**
         * Shared by all rows and reassigned on every getView call, so it only refers to the row
         * currently being bound.
         */
        private Holder holder;

        /**
         * Recomputed on every getView call before comparing with that row's performer; the click
         * listener reads whatever value the most recent getView left here.
         */
        private int performerSelectId;

        public PoolRoundAdapter(Context context, int resource, List<Performer> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The row click listener below looks up its own performer by the row's position tag.
            final Performer performer = getItem(position);

            // check or create if needed the holder view
            if (convertView == null) {
                // The holder, the inflated layout and the click listener are made only when no
                // recycled row is available.
                holder = new Holder();

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.pool_category_row, parent, false);

                // bind the view child
                View contentView = convertView.findViewById(R.id.cvPoolPlayer);
                holder.tvNumBar = (TextView) contentView.findViewById(R.id.tvNumBar);
                holder.avatarView = (AvatarView) contentView.findViewById(R.id.cvAvatar);
                holder.tvPlayerName = (TextView) contentView.findViewById(R.id.tvPlayerName);
                holder.tvTeamName = (TextView) contentView.findViewById(R.id.tvTeamName);
                holder.ivTeam = (ImageView) contentView.findViewById(R.id.ivTeam);
                holder.tvPopularity = (TextView) convertView.findViewById(R.id.tvPopularity);
                holder.ivInfo = (ImageView)convertView.findViewById(R.id.ivInfo);
                holder.ivGoodIcon = (ImageView)convertView.findViewById(R.id.ivGoodIcon);
                holder.ivBadIcon = (ImageView)convertView.findViewById(R.id.ivBadIcon);
                holder.rlPeriodStat = (RelativeLayout)convertView.findViewById(R.id.rlPeriodStat);
                holder.tvPeriodPoint = (TextView)convertView.findViewById(R.id.tvPeriodPoint);

                View tvRoundName = convertView.findViewById(R.id.tvRoundName);
                tvRoundName.setVisibility(View.GONE);

                // Attached once per inflated row, so the listener reads the row's current position
                // from the view tag, which is rewritten on every bind.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag(R.id.cvPoolPlayer);
                        Performer performer = getItem(position);
                        if (pooler.getRosterMode() == Pooler.Mode.CREATION) {
                            // Tapping the performer already selected deselects it; tapping any
                            // other selects it instead.
                            if(performerSelectId == performer.getId()) {
                                removePerformerInCreationMode(position);
                                setBackgroundAnimation((TextView)v.findViewById(R.id.tvNumBar), false);
                            }
                            else {
                                selectPerformerInCreationMode(position);
                                setBackgroundAnimation((TextView) v.findViewById(R.id.tvNumBar), true);
                            }
                        } else if (pooler.getRosterMode() == Pooler.Mode.EXCHANGE) {
                            Performer newSelectedPerformer = getItem(position);

                            // Unlike the other lookups this loop has no break, so the last roster
                            // entry for the category wins.
                            int currentPerformerId = -1;
                            for (RosterPerformer rosterPerformer : pooler.getRoster()) {
                                if (rosterPerformer.getCategoryId() == category.getId()) {
                                    currentPerformerId = rosterPerformer.getPerformerId();
                                }
                            }

                            // Si cliquer sur la meme performance ou sur performeurs pas encore selection, on ne change rien.
                            if (currentPerformerId != newSelectedPerformer.getId() && currentPerformerId != -1) {
                                // on enregistre la position du performer cliquer pour modifier le roste.
                                positionMaybeChange = position;
                                // popup pour valider l'échange
                                showValidationDialogForExchange(newSelectedPerformer);
                            }
                        }
                    }
                });


                // Visibility is decided once at inflation from whether the pool had started, and
                // later binds read it back to decide whether to fill the stats.
                holder.rlPeriodStat.setVisibility(pooler.isPoolStarted() ? View.VISIBLE : View.GONE);

                convertView.setTag(holder);
            } else
                holder = (Holder) convertView.getTag();

            // Listeners are rebuilt on every bind so they carry the performer id of the row's
            // current item.
            holder.rlPeriodStat.setOnClickListener(new InfoPlayerClickListener(performer.getId()));
            holder.ivInfo.setOnClickListener(new InfoPlayerClickListener(performer.getId()));
            holder.tvPopularity.setOnClickListener(new InfoPlayerClickListener(performer.getId()));
            // Stores the position that the row click listener reads back.
            convertView.findViewById(R.id.cvPoolPlayer).setTag(R.id.cvPoolPlayer, position);

            // When a showcase view is set, it is moved onto the info icon of the first row in
            // creation mode.
            if (position == 0 && pooler.getRosterMode() == Pooler.Mode.CREATION && showcaseView != null) {
                showcaseView.setShowcase(new ViewTarget(holder.ivInfo), true);
            }

            // Outside creation mode the highlighted performer is the pooler's roster entry for
            // this category; if none matches, the previous value is kept.
            if(pooler.getRosterMode() != Pooler.Mode.CREATION) {
                for (RosterPerformer rosterPerformer : pooler.getRoster()) {
                    if (rosterPerformer.getCategoryId() == category.getId()) {
                        performerSelectId = rosterPerformer.getPerformerId();
                        break;
                    }
                }
            }
            else
                performerSelectId = DataManager.getInstance().getUserRosterSelectionIndexByCategory(category.getId());

            // The selected row gets a red bar widened 1.5 times at once, without animation.
            if(performerSelectId == performer.getId())
            {
                holder.tvNumBar.setBackgroundColor(getResources().getColor(R.color.red));
                holder.tvNumBar.setScaleX(1.5f);
            }
            else {
                //Si cliquer sur un autre performer, on anime pour celui qui etait activé
                int color = holder.tvNumBar.getBackground() instanceof ColorDrawable ?  ((ColorDrawable) holder.tvNumBar.getBackground()).getColor() : 0;
                if(color == getResources().getColor(R.color.red))
                    setBackgroundAnimation(holder.tvNumBar, false);

                holder.tvNumBar.setBackgroundResource(R.drawable.grey_gradient_background);
            }

            boolean playerInjured = false;
            // A Player shows its team name and logo plus an injury icon when injured; a Team shows
            // its city and hides the logo.
            if (performer instanceof Player) {
                Player player = (Player) performer;
                Utils.updateTextView(holder.tvTeamName, player.getTeam().getName());
                holder.ivTeam.setVisibility(View.VISIBLE);
                DataManager.downloadImage(player.getTeam().getPictureUrl(DataManager.ImageFormat.team_cut), holder.ivTeam, true);

                playerInjured = player.isInjured();
            } else if (performer instanceof Team) {
                Team team = (Team) performer;
                Utils.updateTextView(holder.tvTeamName, team.getCity());
                holder.ivTeam.setVisibility(View.GONE);
            }

            // Resource 0 clears the icon, so recycled rows don't keep an injury mark.
            holder.avatarView.setIconRes(playerInjured ? R.drawable.ic_injured : 0);

            ViewUtils.updateAvatarUrlImage(holder.avatarView, performer.getPictureUrl(DataManager.ImageFormat.draft_listing), true);

            Utils.updateTextView(holder.tvPlayerName, performer.getName());

            float popularity = performer.getPopularity();
            // The fraction is multiplied by 100 and truncated, so 0.456 shows as "45%".
            Utils.updateTextView(holder.tvPopularity, ((int) (popularity * 100)) + "%");

            // Period stats are filled only on rows whose stats panel was made visible at
            // inflation.
            if(holder.rlPeriodStat.getVisibility() == View.VISIBLE) {
                // Shows "-" when there are no points or no period value.
                String point = performer.getPoints() == null || performer.getPoints().getPeriod() == null ? "-" : "" + performer.getPoints().getPeriod();
                Utils.updateTextView(holder.tvPeriodPoint, point);

                if (performer.getDistinction() != null) {
                    // A top distinction shows the good icon and any other distinction the bad one;
                    // each branch clears the other icon so recycled rows don't keep a stale one.
                    if (performer.getDistinction() == Performer.Distinction.top) {
                        holder.ivGoodIcon.setImageResource(R.drawable.ic_good);
                        holder.ivBadIcon.setImageDrawable(null);
                    } else {
                        holder.ivBadIcon.setImageResource(R.drawable.ic_bad);
                        holder.ivGoodIcon.setImageDrawable(null);
                    }
                } else {
                    holder.ivGoodIcon.setImageDrawable(null);
                    holder.ivBadIcon.setImageDrawable(null);
                }
            }

            return convertView;
        }

        /**
         * Opens the detail screen for this category and performer with the same title, and the
         * result comes back through the fragment's onActivityResult.
         */
        private class InfoPlayerClickListener implements View.OnClickListener {
            private int performerId;

            private InfoPlayerClickListener(int performerId) {
                this.performerId =  performerId;
            }

            @Override
            public void onClick(View v) {
                // Intent to go to PoolCategoryDetail
                Intent intent = PoolCategoryDetailActivity.newIntent(getActivity(),
                        category.getId()
                        , performerId
                        , getTitle());
                startActivityForResult(intent, PoolCategoryDetailActivity.REQUEST_CODE_SELECTED);
            }
        }

        /**
         * The background changes at once while the bar's horizontal scale animates over 100 ms,
         * from 1.0 to 1.5 when selecting and back to 1.0 when deselecting.
         */
        private void setBackgroundAnimation(TextView view, boolean clicked) {
            if(clicked) //Si clicker, on passe au rouge
            {
                view.setBackgroundColor(getResources().getColor(R.color.red));
                mover = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.5f);
                mover.setDuration(100);
                mover.start();
            }
            else //Sinon on repasse au fond gris
            {
                view.setBackgroundResource(R.drawable.grey_gradient_background);
                mover = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.5f, 1.0f);
                mover.setDuration(100);
                mover.start();
            }
        }
    }


    /**
     * Internal helper class for the PoolCategoryRow.
     */
    private class Holder {
        private TextView tvNumBar;
        private AvatarView avatarView;
        private TextView tvPlayerName;
        private TextView tvTeamName;
        private ImageView ivTeam;
        private TextView tvPopularity;
        private ImageView ivInfo;
        private ImageView ivGoodIcon;
        private ImageView ivBadIcon;
        private RelativeLayout rlPeriodStat;
        private TextView tvPeriodPoint;
    }
}

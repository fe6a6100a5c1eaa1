/*
 * Shows a pool's performers as a sectioned list whose score columns scroll sideways together, with
 * one points cell per period. Each inflated row and column header holds an
 * ObservableHorizontalScrollView that is registered in one shared list, and a drag on any of them
 * is copied to all the others. setData fills rows from the pooler's points matrix, or from its
 * roster if there is no matrix, while setDataForCompare fills them from a plain performer list.
 * Both methods record the current period number, which picks the layouts, the highlighted column
 * and the points shown, and both install a new RowAdapter. An optional header view set beforehand
 * becomes an extra first section.
 */
package com.rallato.pool.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.pool.Category;
import com.rallato.pool.model.object.pool.Performer;
import com.rallato.pool.model.object.pool.Period;
import com.rallato.pool.model.object.pool.Player;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pool.Team;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.RosterPerformer;
import com.rallato.pool.model.object.pooler.RosterPerformerPoints;
import com.sm360.commons.android.library.Utils;
import com.sm360.commons.android.library.view.ObservableHorizontalScrollView;
import com.sm360.commons.android.library.view.stickyList.PinnedHeaderListView;
import com.sm360.commons.android.library.view.stickyList.SectionedBaseAdapter;

import java.util.ArrayList;

/**
 * Pinned-header list that acts as the scroll listener for every scroll view it registers, so it
 * can keep their horizontal offsets equal.
 */
public class ScoreListView extends PinnedHeaderListView implements ObservableHorizontalScrollView.ScrollViewListener {

    /**
     * Tag passed to LogU by setDistinctionIcons.
     */
    protected static final String TAG = "ScoreListView";

    /**
     * Callback for taps on a row's round-number cell or player-info cell, given the performer
     * bound to that row.
     */
    public interface ScoreListViewListener {
        void onRowClick(Performer performer);
    }

    /**
     * Holds every scroll view from inflated rows and headers. Entries are dropped when a new
     * adapter is installed.
     */
    private ArrayList<ObservableHorizontalScrollView> scrollViews = new ArrayList<ObservableHorizontalScrollView>();
    /**
     * When non-null, the adapter adds a section 0 whose single row is this view and whose pinned
     * header is an empty View.
     */
    private View headerView = null;
    /**
     * Number of the pool's current period, counted from 1, or -1 when the pool has none; period
     * cell i is the current one when i == currentPeriodIndex - 1.
     */
    private int currentPeriodIndex;
    /**
     * Set to true by setDataForCompare; only init sets it to false.
     */
    private boolean isCompareMode;
    /**
     * How many period cells are inflated into each row and each header container.
     */
    private int totalPeriod;
    private RowAdapter adapter;
    private ScoreListViewListener scoreListViewListener;

    public ScoreListView(Context context) {
        super(context);
        init(null);
    }

    public ScoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ScoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * attrs is not read; the method only resets the sync list and compare flag and sets the grey
     * divider.
     */
    private void init(AttributeSet attrs) {
        this.scrollViews = new ArrayList<ObservableHorizontalScrollView>();
        this.isCompareMode = false;
        setDivider(this.getResources().getDrawable(R.drawable.divider_horizontal_grey));
    }

    /**
     * The adapter reads this field on every call rather than keeping a copy, so it should be set
     * before setData to match the section count the list sees when the adapter is installed.
     */
    public void setHeaderView(View view) {
        this.headerView = view;
    }

    public void setScoreListViewListener(ScoreListViewListener listener) {
        scoreListViewListener = listener;
    }

    /**
     * Example: if the current period is number 3, currentPeriodIndex becomes 3, and period cell
     * index 2 of each row is highlighted. The old scroll views are released before the new adapter
     * creates and registers its own.
     */
    public void setData(Pooler pooler, Pool pool) {
        if (pool.getCurrentPeriod() != null) {
            currentPeriodIndex = pool.getCurrentPeriod().getNumber();
        } else {
            currentPeriodIndex = -1;
        }
        totalPeriod = pool.getPeriods().size();
        clearScrollViews();
        adapter = new RowAdapter(pooler, pool);
        setAdapter(adapter);
    }

    /**
     * The period count comes from the caller here, not from the pool's period list as in setData.
     */
    public void setDataForCompare(ArrayList<Performer> performers, Pool pool, int selectedPeriod, int totalPeriod) {
        this.totalPeriod = totalPeriod;
        if (pool.getCurrentPeriod() != null) {
            currentPeriodIndex = pool.getCurrentPeriod().getNumber();
        } else {
            currentPeriodIndex = -1;
        }
        this.isCompareMode = true;
        clearScrollViews();
        adapter = new RowAdapter(performers, pool);
        setAdapter(adapter);
    }

    /**
     * Removing each listener first stops views from the old adapter from driving the ones that are
     * still registered.
     */
    private void clearScrollViews() {
        for (ObservableHorizontalScrollView sv : scrollViews) {
            sv.setScrollViewListener(null);
        }
        scrollViews.clear();
    }

    /**
     * Adds a freshly inflated row or header scroll view to the sync group; layouts without a
     * scroll view yield null and are ignored.
     */
    private void registerScrollView(final ObservableHorizontalScrollView scrollView) {
        if (scrollView == null) {
            return;
        }

        // A new view starts at offset 0. If the group is already scrolled, it has to catch up, and
        // the catch-up is posted so it runs after the current layout pass. Example: with the first
        // view at x=240, a row inflated while scrolling jumps to 240 once the post runs. Nothing
        // is scheduled when the context is not an Activity.
        if (scrollViews.size() > 0 && scrollViews.get(0).getScrollX() != 0) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ScoreListView.this.getContext() instanceof Activity) {
                        ((Activity) ScoreListView.this.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The offset is read when the task runs, not when it is posted, so
                                // the view lands on the group's latest position.
                                scrollView.scrollTo(scrollViews.get(0).getScrollX(), scrollViews.get(0).getScrollY());
                                ScoreListView.this.postInvalidate();
                            }
                        });
                    }
                }
            });
        }

        // From here on, a user drag on this view is mirrored to the others through
        // onScrollChanged.
        scrollView.setScrollViewListener(this);
        scrollViews.add(scrollView);
    }

    /**
     * Copies the new x of the dragged view to every registered view whose x differs; the source
     * view already has that x, so it is skipped.
     */
    @Override
    public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y,
            int oldx, int oldy)
    {
        for (ObservableHorizontalScrollView sv : scrollViews) {
            if (sv.getScrollX() != x) {
                // The listener is detached during scrollTo so the programmatic scroll does not
                // call back into this method and start a chain of nested syncs.
                sv.setScrollViewListener(null);
                sv.scrollTo(x, y);
                sv.setScrollViewListener(this);
            }
        }
        // Redraws the list so the pinned header shows the new offset as well.
        postInvalidate();
    }

    /**
     * Supplies the list data in one of two modes: a performer list for compare mode, or
     * pooler-based rows. Pooler-based rows prefer the points matrix and use the roster when there
     * is no matrix. Section 0 is the header view when one is set, and the other section holds the
     * data rows.
     */
    private class RowAdapter extends SectionedBaseAdapter {

        private Pooler pooler;
        private Pool pool;
        private ArrayList<Performer> performers;
        /**
         * Per-performer points rows for pooler mode; null when the pooler has no matrix, and then
         * the roster is used.
         */
        private ArrayList<RosterPerformerPoints> pointsMatrix;

        private RowAdapter(Pooler pooler, Pool pool) {
            this.pointsMatrix = pooler.getPointsMatrix();
            if (this.pointsMatrix != null) {
                // Only the final entry is dropped, from a copy, so the pooler keeps it for the next
                // adapter. The remaining entries become the rows.
                this.pointsMatrix = new ArrayList<>(pointsMatrix.subList(0, pointsMatrix.size() - 1));
            }
            this.pooler = pooler;
            this.pool = pool;
        }

        /**
         * Compare-mode constructor; pooler and pointsMatrix stay null, so getItem and
         * getCountForSection use the performers branch.
         */
        private RowAdapter(ArrayList<Performer> performers, Pool pool) {
            this.performers = performers;
            this.pool = pool;
        }

        /**
         * Position counts within the section. The source is picked in this order: performers, then
         * pointsMatrix, then roster. A position past the end returns null, which lets getItemView
         * look one row ahead without an index error.
         */
        @Override
        public Object getItem(int section, int position) {
            if (section == 0 && headerView != null) {
                return null;
            }

            if (performers != null) {
                return position < performers.size() ? performers.get(position) : null;
            } else if (pointsMatrix != null && position < pointsMatrix.size()) {
                return pointsMatrix.get(position);
            } else {
                return pooler.getRoster() != null && position < pooler.getRoster().size() ? pooler.getRoster().get(position) : null;
            }
        }

        @Override
        public int getSectionCount() {
            // One data section, plus a section 0 for the header view when it is set.
            return headerView == null ? 1 : 2;
        }

        @Override
        public int getCountForSection(int section) {
            if (section == 0 && headerView != null) {
                return 1;
            }

            if (performers != null) {
                return performers.size();
            } else if (pointsMatrix != null) {
                return pointsMatrix.size();
            } else if (pooler.getRoster() != null) {
                return pooler.getRoster().size();
            } else {
                return 0;
            }
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            if (section == 0 && headerView != null) {
                return headerView;
            }
            Performer performer = null;
            RosterPerformerPoints performerPoint = null;
            Category category = null;

            // Turns the item into a performer and its category. A Performer is looked up by its
            // own id. RosterPerformerPoints and RosterPerformer carry a category id and a
            // performer id, which are resolved through the pool.
            Object item = getItem(section, position);
            if (item instanceof Performer) {
                performer = (Performer) item;
                category = pool.getCategoryByPerformerId(performer.getId());
            } else if (item instanceof RosterPerformerPoints) {
                performerPoint = (RosterPerformerPoints) item;
                category = pool.getCategoryById(performerPoint.getCategoryId());
                performer = pool.getPerformerById(performerPoint.getCategoryId(), performerPoint.getPerformerId());
            } else if (getItem(section, position) instanceof RosterPerformer) {
                RosterPerformer rosterPerformer = (RosterPerformer) getItem(section, position);
                category = pool.getCategoryById(rosterPerformer.getCategoryId());
                performer = pool.getPerformerById(rosterPerformer.getCategoryId(), rosterPerformer.getPerformerId());
            }

            ViewHolder viewHolder = null;
            // Views are built only when there is nothing to recycle; because the view type equals
            // the section, a recycled view always comes from the same section.
            if (convertView == null) {
                // The period-points layout is used when there is a current period; otherwise the
                // layout with the last-year columns is used.
                if (currentPeriodIndex >= 0) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.score_list_row_view, parent, false);
                } else {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.score_list_row_compare_view, parent, false);
                }
                viewHolder = new ViewHolder();

                viewHolder.playerInfoCell = convertView.findViewById(R.id.playerInfoCell);
                (viewHolder.playerInfoCell.findViewById(R.id.tvRoundName)).setVisibility(View.GONE);
                viewHolder.tvRoundNumber = (TextView) viewHolder.playerInfoCell.findViewById(R.id.tvNumBar);
                viewHolder.rlFGreyLayout = (RelativeLayout) viewHolder.playerInfoCell.findViewById(R.id.rlGreyLayout);
                if (isCompareMode) {
                    viewHolder.tvRoundNumber.setVisibility(View.GONE);
                }
                viewHolder.tvPicture = (AvatarView) viewHolder.playerInfoCell.findViewById(R.id.cvAvatar);
                viewHolder.ivTeam = (ImageView) viewHolder.playerInfoCell.findViewById(R.id.ivTeam);
                viewHolder.tvName = (TextView) viewHolder.playerInfoCell.findViewById(R.id.tvPlayerName);
                viewHolder.tvSubName = (TextView) viewHolder.playerInfoCell.findViewById(R.id.tvTeamName);

                // if displays score list for 1 period
                viewHolder.ivGoodIcon = (ImageView) convertView.findViewById(R.id.ivGoodIcon);
                viewHolder.ivBadIcon = (ImageView) convertView.findViewById(R.id.ivBadIcon);
                viewHolder.tvYesterdayPoint = (TextView) convertView.findViewById(R.id.tvYesterdayPoint);
                viewHolder.tvCurrentPeriodPoint = (TextView) convertView.findViewById(R.id.tvCurrentPeriodPoint);
                viewHolder.tvTotalPoint = (TextView) convertView.findViewById(R.id.tvTotalPoint);

                // if displays score list for more than 1 period
                viewHolder.layoutContainer = (LinearLayout) convertView.findViewById(R.id.layoutContainer);

                // if displays score list for compare mode
                viewHolder.tvLastYear = (TextView) convertView.findViewById(R.id.tvLastYear);
                viewHolder.tvBeforeLastYear = (TextView) convertView.findViewById(R.id.tvBeforeLastYear);

                ObservableHorizontalScrollView scrollView = (ObservableHorizontalScrollView) convertView.findViewById(R.id.scrollView);
                // Only newly inflated rows register, so a recycled row keeps the registration it
                // got when it was first built.
                registerScrollView(scrollView);

                // Period cells are created once per inflated row, totalPeriod of them, and are
                // only rebound when the row is recycled.
                if (viewHolder.layoutContainer != null) {
                    // for 1 period no need to take this layoutContainer into account because there is no distinction icons to synchronise vertically

                    for (int i = 0; i < totalPeriod; i++) {

                        // Example: with currentPeriodIndex 3, the cell at i=2 is white and the
                        // rest are lightest grey; with -1, no cell matches and all are grey.
                        View periodPointView = LayoutInflater.from(getContext())
                                .inflate(R.layout.score_list_row_point_with_distinction_cell_view, viewHolder.layoutContainer, false);
                        // highlight the background color of the current period
                        periodPointView.setBackgroundColor(getResources().getColor(i == currentPeriodIndex - 1 ? R.color.white : R.color.lightest_grey));
                        viewHolder.layoutContainer.addView(periodPointView);
                    }
                }

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (viewHolder != null) {
                // A new listener is made on every bind, so a recycled row reports the performer it
                // shows now, not the one it was built for.
                final Performer rowPerformer = performer;
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // scoreListViewListener could be null if this ScoreListView is not onClickable
                        if (scoreListViewListener != null) {
                            scoreListViewListener.onRowClick(rowPerformer);
                        }
                    }
                };
                viewHolder.tvRoundNumber.setOnClickListener(listener);
                viewHolder.playerInfoCell.setOnClickListener(listener);

                // The cell stays empty when the pool has no category for the row.
                Utils.updateTextView(viewHolder.tvRoundNumber, category != null ? category.getNumber()+"" : "");
                Utils.updateTextView(viewHolder.tvName, performer.getName());

                ViewUtils.updateAvatarUrlImage(viewHolder.tvPicture, performer.getPictureUrl(DataManager.ImageFormat.draft_listing), true);

                // display each category with 2 alternating color, grey and white
                if(!isCompareMode) {
                    // Looks at the next row's category: a row followed by one of the same category
                    // gets the grey background, the gradient cell and the grey overlay, and the
                    // last row of a run gets white and red. Example: categories A, A, B give grey,
                    // white, white.
                    RosterPerformer rosterPerformer = (RosterPerformer) getItem(section, position + 1);
                    if (rosterPerformer != null && category.getId() == rosterPerformer.getCategoryId()) {
                        convertView.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        viewHolder.tvRoundNumber.setBackgroundResource(R.drawable.grey_gradient_background);
                        viewHolder.rlFGreyLayout.setVisibility(View.VISIBLE);
                    } else {
                        convertView.setBackgroundColor(getResources().getColor(R.color.white));
                        viewHolder.tvRoundNumber.setBackgroundColor(getResources().getColor(R.color.red));
                        viewHolder.rlFGreyLayout.setVisibility(View.GONE);
                    }
                }

                String teamName = null;
                boolean isInjured = false;

                // Players show their team name, logo and injury state; teams show their city and
                // hide the logo view.
                if (performer instanceof Player) {
                    Player player = (Player) performer;

                    // fill team name according with player
                    teamName = player.getTeam() != null ? player.getTeam().getName() : "";
                    viewHolder.ivTeam.setVisibility(View.VISIBLE);
                    if (player.getTeam() != null) {
                        DataManager.downloadImage(player.getTeam().getPictureUrl(DataManager.ImageFormat.team_cut), viewHolder.ivTeam, true);
                    }

                    // get info if player is injured
                    isInjured = player.isInjured();
                } else if (performer instanceof Team) {
                    Team team = (Team) performer;
                    teamName = team.getCity();

                    viewHolder.ivTeam.setVisibility(View.GONE);
                }

                if (viewHolder.tvPicture != null) {
                    // isInjured stays false for teams, so they always get 0 here.
                    viewHolder.tvPicture.setIconRes(isInjured ? R.drawable.ic_injured : 0);
                }

                // update team name according with player or team
                Utils.updateTextView(viewHolder.tvSubName, teamName);

                // Compare mode with a current period reads the performer's own points. Pooler rows
                // with a matrix entry read that entry, where period number 3 maps to list index 2.
                // All other cases fill the two past-year columns.
                if (isCompareMode && currentPeriodIndex > 0) {
                	Utils.updateTextView(viewHolder.tvYesterdayPoint, performer.getPoints().getChangeAsString());
                	Utils.updateTextView(viewHolder.tvCurrentPeriodPoint, performer.getPoints().getPeriodAsString());
                	Utils.updateTextView(viewHolder.tvTotalPoint, performer.getPoints().getTotalAsString());
                } else if (performerPoint != null && currentPeriodIndex > 0) {
                	// update the score according with _periodNumber if there's an active period
                	// if active period index is -1, it means that there's no active period
                	Utils.updateTextView(viewHolder.tvCurrentPeriodPoint, performerPoint.getPeriods().get(currentPeriodIndex - 1).getPointsAsString());
                	Utils.updateTextView(viewHolder.tvYesterdayPoint, performerPoint.getDayAsString());
                	Utils.updateTextView(viewHolder.tvTotalPoint, performerPoint.getTotalAsString());
                } else {
                	Utils.updateTextView(viewHolder.tvLastYear, performer.getPoints().getPointOfYear(pool.getLastYearDate()+""));
                	Utils.updateTextView(viewHolder.tvBeforeLastYear, performer.getPoints().getPointOfYear(pool.getBeforeLastYearDate()+""));
                }

                // Multi-period layout: child i shows period number i+1.
                if (viewHolder.layoutContainer != null) {

                    for (int i = 0; i < viewHolder.layoutContainer.getChildCount(); i++) {
                        View periodPointView = viewHolder.layoutContainer.getChildAt(i);
                        // The distinction is passed only to the current period's cell; every other
                        // cell gets null, so its icons are cleared.
                        Performer.Distinction distinction = performer.getDistinction();

                        Period period = pool.getPeriodByNumber(i + 1);
                        String point;
                        if (isCompareMode) {
                        	point = period != null ? performer.getPoints().getPeriodById(period.getId()).getPointsAsString() : RosterPerformerPoints.DEFAULT_NULL_INTEGER_STRING;
                        } else {
                        	// The default string is used whenever the period is missing or the row
                        	// has no matrix entry for it, including roster rows, which have no
                        	// performerPoint.
                        	point = (performerPoint != null && period != null && performerPoint.getPeriodByID(period.getId()) != null) ? performerPoint.getPeriodByID(period.getId()).getPointsAsString() : RosterPerformerPoints.DEFAULT_NULL_INTEGER_STRING;
                        }

                        setPointInViewOfLayoutContainer(periodPointView, point);
                        setDistinctionIcons((ImageView) periodPointView.findViewById(R.id.ivGoodIcon),
                                (ImageView) periodPointView.findViewById(R.id.ivBadIcon),
                                i + 1 == currentPeriodIndex ? distinction : null);
                    }
                } else {
                    // Single-period layout: its icons always show the performer's distinction.
                    setDistinctionIcons(viewHolder.ivGoodIcon, viewHolder.ivBadIcon, performer.getDistinction());
                }
            }

            return convertView;
        }

        /**
         * A period cell may be a TextView itself or contain one with id tvPoint; a cell with
         * neither is left unchanged.
         */
        private void setPointInViewOfLayoutContainer(View periodPointView, String point) {
            if (periodPointView instanceof TextView) {
                ((TextView) periodPointView).setText(point);
            } else {
                TextView tvPoint = (TextView) periodPointView.findViewById(R.id.tvPoint);
                if (tvPoint != null) {
                    tvPoint.setText(point);
                }
            }
        }

        /**
         * Without a current period the icons are not touched. Otherwise both images are set on
         * every call so that a recycled row does not keep old icons: top shows the good icon, any
         * other non-null value shows the bad icon, and null clears both.
         */
        private void setDistinctionIcons(ImageView ivGoodIcon, ImageView ivBadIcon, Performer.Distinction distinction) {
            if (currentPeriodIndex < 0) {
                LogU.i(TAG, "Don't display distinction icons in pre-season");
                return;
            }
            if (ivGoodIcon == null || ivBadIcon == null) {
                LogU.e(TAG, new Exception("Cannot display distinction icons, views not found."));
                return;
            }

            if (distinction != null) {
                if (distinction == Performer.Distinction.top) {
                    ivGoodIcon.setImageResource(R.drawable.ic_good);
                    ivBadIcon.setImageDrawable(null);
                } else {
                    ivGoodIcon.setImageDrawable(null);
                    ivBadIcon.setImageResource(R.drawable.ic_bad);
                }
            } else {
                ivGoodIcon.setImageDrawable(null);
                ivBadIcon.setImageDrawable(null);
            }
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            if (convertView == null) {
                if (section == 0 && headerView != null) {
                    return new View(getContext());
                } else {
                    // Uses the same rule as the rows: period headers when there is a current
                    // period, past-year headers otherwise.
                    if (currentPeriodIndex >= 0) {
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.score_list_header_view, parent, false);
                        ObservableHorizontalScrollView scrollView = (ObservableHorizontalScrollView) convertView.findViewById(R.id.scrollView);
                        registerScrollView(scrollView);

                        if (isCompareMode) {
                            (convertView.findViewById(R.id.round_header)).setVisibility(View.GONE);
                        }

                        LinearLayout layoutContainer = (LinearLayout) convertView.findViewById(R.id.layoutContainer);
                        // The single-period header shows only the current period's label.
                        if (layoutContainer == null) {
                            TextView tvHeaderLastPeriod = (TextView) convertView.findViewById(R.id.tvHeaderLastPeriod);

                            Utils.updateTextView(tvHeaderLastPeriod, getResources().getString(R.string.score_list_header_p, currentPeriodIndex));

                        } else {
                            // Clears the container, then adds totalPeriod header cells attached to
                            // it, so that the children line up with the period cells in each row.
                            layoutContainer.removeAllViews();
                            for (int i = 0; i < totalPeriod; i++) {
                                LayoutInflater.from(getContext()).inflate(R.layout.score_list_row_point_header_cell_view, layoutContainer, true);
                            }

                            for (int i=0; i<layoutContainer.getChildCount(); i++) {
                                // The cast requires every inflated header cell to be a
                                // FrankTextView.
                                FrankTextView tvHeaderPeriod = (FrankTextView) layoutContainer.getChildAt(i);
                                tvHeaderPeriod.setType(2);
                                tvHeaderPeriod.setText(getResources().getString(R.string.score_list_header_p, i+1));
                                // The column of the current period is light grey and the others
                                // grey, the same test as the rows' highlight.
                                tvHeaderPeriod.setBackgroundColor(getResources().getColor(i == currentPeriodIndex - 1 ? R.color.light_grey : R.color.grey));
                            }
                        }
                    } else {
                        // Titles come from the pool's two past-year dates, formatted by the pool.
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.score_list_header_compare_view, parent, false);
                        TextView tvBeforeLastYearTitle = (TextView) convertView.findViewById(R.id.tvBeforeLastYearTitle);
                        TextView tvLastYearTitle = (TextView) convertView.findViewById(R.id.tvLastYearTitle);

                        Utils.updateTextView(tvBeforeLastYearTitle, pool.getGoodDateFormat(getContext(), pool.getBeforeLastYearDate()));
                        Utils.updateTextView(tvLastYearTitle, pool.getGoodDateFormat(getContext(), pool.getLastYearDate()));

                    }
                }
            }

            return convertView;
        }

        @Override
        // value to return must be under total view type count
        public int getItemViewType(int section, int position) {
            return section;
        }

        @Override
        // view type count describe the number of different layout for row of list
        // must be superior of real layout type count
        public int getItemViewTypeCount() {
            return 2;
        }

        @Override
        public int getSectionHeaderViewType(int section) {
            return section;
        }

        @Override
        public int getSectionHeaderViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }
    }

    /**
     * Lookup cache stored as the row's tag. Fields whose views are missing from the inflated
     * layout stay null, and the binding code checks for null only on tvPicture and
     * layoutContainer.
     */
    public class ViewHolder {
        public TextView tvName;
        public TextView tvRoundNumber;
        public AvatarView tvPicture;
        public TextView tvSubName;
        public ImageView ivTeam;

        // for 1 period
        public ImageView ivGoodIcon;
        public ImageView ivBadIcon;
        public TextView tvYesterdayPoint;
        public TextView tvCurrentPeriodPoint;
        public TextView tvTotalPoint;
        public LinearLayout layoutContainer;
        // for compare mode
        public TextView tvLastYear;
        public TextView tvBeforeLastYear;
        public View playerInfoCell;
        public RelativeLayout rlFGreyLayout;
    }
}

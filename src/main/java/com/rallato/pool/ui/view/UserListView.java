/*
 * Shows poolers in a sectioned list with pinned headers, built from dataList. Each
 * DataSectionItems entry in dataList holds a header type, a row type and an optional pooler list.
 * Each setData/setPoolUser variant rebuilds dataList into a different section layout: search
 * results, group members with an add row, a dashboard with header, ad and standing sections, or a
 * paged full standing. In paged mode, the first section holds a sliding window of at most
 * MAX_ARRAY_SIZE poolers that starts at absolute index startIndexOffset. Rows outside the window
 * render as loading rows. Binding a row near either edge of the window asks UserListViewInterface
 * for more. The caller then returns the results through addDataFromDownload, which trims the
 * window, shifts the offset and refreshes the adapter.
 */
package com.rallato.pool.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.sdk.model.configuration.AdZone;
import com.rallato.pool.ui.activity.GroupAdministrationUserInviteActivity;
import com.rallato.pool.ui.activity.RosterActivity;
import com.rallato.pool.ui.activity.StandingActivity;
import com.rallato.pool.utils.ads.AdViewFactory;
import com.rallato.pool.utils.extensions.FloatKt;
import com.sm360.commons.android.library.Utils;
import com.sm360.commons.android.library.view.stickyList.PinnedHeaderListView;
import com.sm360.commons.android.library.view.stickyList.SectionedBaseAdapter;

import java.util.ArrayList;

public class UserListView extends PinnedHeaderListView {

    public final static String TAG = "UserListView";
    /**
     * Header type ids, returned by getSectionHeaderViewType and switched on in
     * getSectionHeaderView. Their values must stay distinct from each other.
     */
    private final static int HEADER_VIEW_HEADERVIEW = 0;
    private final static int HEADER_VIEW_EXPERT = 1;
    private final static int HEADER_VIEW_GENERAL_HEADER = 2;
    private final static int HEADER_VIEW_ALL_BUTTON = 3;

    private final static int HEADER_VIEW_ALL = 4;
    private final static int HEADER_VIEW_ADD = 5;

    /**
     * Row type ids, used as item view types. ROW_VIEW_ADS is placed in a section's header type
     * slot, so getSectionHeaderView is where it is handled.
     */
    private final static int ROW_VIEW_HEADERVIEW = 6;
    private final static int ROW_VIEW_POOLER = 7;
    private final static int ROW_VIEW_ADD = 8;
    private final static int ROW_VIEW_ADS = 9;
    /**
     * Shared by every "all standing" button header. It opens StandingActivity from the clicked
     * view's context.
     */
    private final static View.OnClickListener onAllStandingBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = StandingActivity.newIntent(view.getContext());
            view.getContext().startActivity(intent);
        }
    };
    /**
     * Number of poolers requested per forward download.
     */
    public static int DOWNLOAD_LIMIT = 100;
    /**
     * Most poolers held in the paged window at once; addDataFromDownload trims anything beyond
     * this count.
     */
    private static int MAX_ARRAY_SIZE = 1000;
    /**
     * Distance in rows from a window edge at which downloadNewData requests the next page.
     */
    private static int NBR_BEFORE_UPDATE = 40;
    /**
     * Caller-supplied view, used as the single row of a HEADER_VIEW_HEADERVIEW section. It has to
     * be set before that section is first bound.
     */
    private View headerView = null;
    /**
     * Sections in display order; the list index is the section number. Paging reads only the
     * section at index 0.
     */
    private ArrayList<DataSectionItems> dataList;
    private RowAdapter adapter;
    private int currentPeriod;
    /**
     * Only the paged setData sets this to true. The other variants leave it unchanged, and while
     * it is true, row counts and item lookups are shifted by startIndexOffset.
     */
    private boolean allElement = false;
    private int totalElement;
    private UserListViewInterface userInterface;
    /**
     * Set only by the caller through setIsLoading. While it is true, downloadNewData requests
     * nothing.
     */
    private boolean isLoading = false;
    /**
     * Absolute index of the first pooler held in the paged window. Row positions below it have no
     * pooler and render as loading rows.
     */
    private int startIndexOffset = 0;
    private Group group;
    /**
     * When true, the row of the authenticated pooler gets a light grey background and the grey
     * overlay.
     */
    private boolean highlightUser = false;

    public UserListView(Context context) {
        super(context);
        init(null);
    }

    public UserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public UserListView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        this.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_grey));
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public ArrayList<DataSectionItems> getDataList() {
        return dataList;
    }

    /**
     * Search layout: one section of poolers, with findElem highlighted in each name. This variant
     * does not reset the paging fields.
     */
    public void setPoolUser(ArrayList<Pooler> poolUserList, String findElem, int currentPeriod) {

        dataList = new ArrayList<>();
        this.currentPeriod = currentPeriod;

        dataList.add(new DataSectionItems(HEADER_VIEW_ALL, ROW_VIEW_POOLER, poolUserList));

        adapter = new RowAdapter(findElem);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int section, int position, long id) {

                Pooler pooler = (Pooler) adapter.getItem(section, position);
                Intent intent = RosterActivity.newIntent(getContext(), pooler.getId());
                getContext().startActivity(intent);

            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View v, int section, long id) {

            }
        });
    }


    /**
     * Goes through the paged setData with a null interface. allElement becomes true, but
     * downloadNewData never requests data, so the list shows only the given poolers, starting at
     * offset 0.
     */
    public void setData(ArrayList<Pooler> poolUserList, int currentPeriod, int totalElement, boolean highlightUser) {
        this.highlightUser = highlightUser;
        setData(poolUserList, currentPeriod, null, totalElement);
    }

    /**
     * Group layout: a member section followed by a one-row section for adding a member. The add
     * row's click reads the group stored here.
     */
    public void setData(ArrayList<Pooler> poolUserList, int currentPeriod, int totalElement, boolean highlightUser, Group group) {
        this.highlightUser = highlightUser;
        this.currentPeriod = currentPeriod;
        this.totalElement = totalElement;
        this.group = group;
        dataList = new ArrayList<>();
        dataList.add(new DataSectionItems(HEADER_VIEW_ALL, ROW_VIEW_POOLER, poolUserList));
        dataList.add(new DataSectionItems(HEADER_VIEW_ADD, ROW_VIEW_ADD, null));

        adapter = new RowAdapter();
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int section, int position, long id) {

                Pooler pooler = (Pooler) adapter.getItem(section, position);
                Intent intent = RosterActivity.newIntent(getContext(), pooler.getId());
                getContext().startActivity(intent);

            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View v, int section, long id) {

            }
        });
    }

    /**
     * Dashboard layout: the caller's header view, an optional TV-show section, an ad header, the
     * standing section and an "all standing" button. The ad and button sections have a null list,
     * so they contribute no rows, only their headers.
     */
    public void setData(ArrayList<Pooler> poolUserList, ArrayList<Pooler> tvShowUserList, int currentPeriod, int totalElement) {

        dataList = new ArrayList<>();
        this.currentPeriod = currentPeriod;
        this.totalElement = totalElement;
        dataList.add(new DataSectionItems(HEADER_VIEW_HEADERVIEW, ROW_VIEW_HEADERVIEW, null));
        if (tvShowUserList != null)
            dataList.add(new DataSectionItems(HEADER_VIEW_EXPERT, ROW_VIEW_POOLER, tvShowUserList));

        dataList.add(new DataSectionItems(ROW_VIEW_ADS, 0, null));
        dataList.add(new DataSectionItems(HEADER_VIEW_GENERAL_HEADER, ROW_VIEW_POOLER, poolUserList));
        dataList.add(new DataSectionItems(HEADER_VIEW_ALL_BUTTON, 0, null));

        adapter = new RowAdapter();
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int section, int position, long id) {

                // The header view row and any other row from a section with a null list give a
                // null item. The check lets those taps do nothing.
                if (adapter.getItem(section, position) != null && adapter.getItem(section, position) instanceof Pooler) {
                    Pooler pooler = (Pooler) adapter.getItem(section, position);
                    Intent intent = RosterActivity.newIntent(getContext(), pooler.getId());
                    getContext().startActivity(intent);
                }

            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View v, int section, long id) {

            }
        });
    }

    /**
     * Paged layout; it resets the window so the first loaded pooler is absolute index 0.
     */
    public void setData(ArrayList<Pooler> poolUserList, int currentPeriod, UserListViewInterface userInterface, int totalElement) {
        this.userInterface = userInterface;
        this.allElement = true;
        this.startIndexOffset = 0;
        this.currentPeriod = currentPeriod;
        this.totalElement = totalElement;
        dataList = new ArrayList<>();
        dataList.add(new DataSectionItems(HEADER_VIEW_ALL, ROW_VIEW_POOLER, poolUserList));

        adapter = new RowAdapter();
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int section, int position, long id) {

                Pooler pooler = (Pooler) adapter.getItem(section, position);
                //Rows still loading have no pooler yet
                if (pooler == null) {
                    return;
                }
                Intent intent = RosterActivity.newIntent(getContext(), pooler.getId());
                getContext().startActivity(intent);

            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View v, int section, long id) {

            }
        });
    }

    /**
     * Highlights the first case-insensitive match of elem in the name. Both strings are
     * uppercased, the name is split into the parts before, inside and after the match, each part
     * is HTML-encoded, and the parts fill the group_find_bold_elem string. Example: "JOHN SMITH"
     * with "smi" gives index 5 and fin 8, so the parts are "JOHN ", "SMI" and "TH". When there is
     * no match, only the encoded name is returned. The result is meant for Html.fromHtml.
     */
    private String formatString(String poolerName, String elem) {

        poolerName = poolerName.toUpperCase();
        elem = elem.toUpperCase();
        int index = poolerName.indexOf(elem);

        int fin = index + elem.length();

        if (index != -1) {

            String avant = TextUtils.htmlEncode(poolerName.substring(0, index));
            String juste = TextUtils.htmlEncode(poolerName.substring(index, fin));
            String apres = TextUtils.htmlEncode(poolerName.substring(fin));

            poolerName = getContext().getString(R.string.group_find_bold_elem, avant, juste, apres);

        } else {
            poolerName = TextUtils.htmlEncode(poolerName);
        }
        return poolerName;
    }

    /**
     * index is the absolute row position being bound. Backward: if the window does not start at 0
     * and the row is within NBR_BEFORE_UPDATE of its start, it requests the rows before the
     * window. For offset 300, begin is 199 and the count is 101. Forward: endIndex is the last
     * loaded absolute index. With offset 0, 100 loaded rows and 500 in total, endIndex is 99, so
     * binding row 60 requests 100 rows starting at 100. isLoading is not set here, so each
     * qualifying bind sends another request until the caller calls setIsLoading(true).
     */
    private void downloadNewData(int index) {

        if (userInterface != null && !isLoading && allElement) {
            DataSectionItems headerView = dataList.get(0);
            int endIndex = startIndexOffset + headerView.arrayList.size() - 1;

            if (startIndexOffset > 0 && index < startIndexOffset + NBR_BEFORE_UPDATE) {
                int beginIndex = Math.max(0, startIndexOffset - DOWNLOAD_LIMIT - 1);
                userInterface.startDownloadPoolers(beginIndex, startIndexOffset - beginIndex, false);
            } else if (endIndex < (totalElement - 1) && headerView.arrayList != null && index > (endIndex - NBR_BEFORE_UPDATE)) {
                userInterface.startDownloadPoolers(endIndex + 1, DOWNLOAD_LIMIT, true);
            }
        }
    }

    /**
     * add=true appends the rows, drops the overflow from the front and raises startIndexOffset by
     * that count. For example, 1000 held plus 100 appended gives 1100, so 100 are dropped and the
     * offset rises by 100. add=false prepends, drops the overflow from the end and lowers the
     * offset by the dropped count.
     */
    public void addDataFromDownload(ArrayList<Pooler> list, boolean add){

        DataSectionItems headerView = dataList.get(0);
        if (add) {
            headerView.arrayList.addAll(list);
            //Keep the array within MAX_ARRAY_SIZE
            int sizeCut = headerView.arrayList.size() - MAX_ARRAY_SIZE;
            if(sizeCut > 0){
                for(int cpt = 0; cpt < sizeCut; cpt++){
                    headerView.arrayList.remove(0);
                }
                startIndexOffset += sizeCut;
            }

        } else{
            headerView.arrayList.addAll(0, list);
            //Keep the array within MAX_ARRAY_SIZE
            int sizeCut = headerView.arrayList.size() - MAX_ARRAY_SIZE;
            if(sizeCut > 0){
                for(int cpt = 0; cpt < sizeCut; cpt++){
                    headerView.arrayList.remove(headerView.arrayList.size() - 1);
                }

                startIndexOffset -= sizeCut;
            }

        }
        LogU.v(TAG, "UserListView:replaceArray:  startIndexOffset = "+ startIndexOffset + " size="+headerView.arrayList.size() );
        // Rebinding visible rows calls downloadNewData again with the new window bounds.
        adapter.notifyDataSetChanged();

    }

    public static interface UserListViewInterface {

        /**
         * direction is true for forward pages and false for backward ones. The second argument is
         * the number of rows to fetch.
         */
        void startDownloadPoolers(int startIndex, int baseIndex, boolean direction);

    }

    private class RowAdapter extends SectionedBaseAdapter {

        private String findElem;

        private RowAdapter() {

        }

        private RowAdapter(String findElem) {

            this.findElem = findElem;

        }

        @Override
        public int getCountForSection(int section) {

            // Header view and add sections always show one row. Pooler sections show their list
            // size, or 0 for a null list. In paged mode the count also includes the unloaded rows
            // before the window: offset 200 with 1000 held gives 1200 rows.
            if(dataList.get(section).headerType == HEADER_VIEW_HEADERVIEW || dataList.get(section).headerType == HEADER_VIEW_ADD) {
                return 1;
            }else{
                if(allElement)
                    return dataList.get(section).arrayList != null ? startIndexOffset + dataList.get(section).arrayList.size() : 0;
                else
                    return dataList.get(section).arrayList != null ? dataList.get(section).arrayList.size() : 0;
            }
        }

        @Override
        public Object getItem(int section, int position) {

            DataSectionItems dataItem = dataList.get(section);

            if(dataItem == null)
                return null;

            if(allElement) {

                // Converts the absolute position into a window index. For offset 200, position 150
                // becomes -50, which returns null and renders a loading row.
                position -= startIndexOffset;
                Object object;
                if(position < 0 || position >= dataItem.arrayList.size()){
                    object = null;
                }else
                    object = dataItem.arrayList != null ? dataItem.arrayList.get(position) : null;

                return object;
            }
            return dataItem.arrayList != null ? dataItem.arrayList.get(position) : null;
        }

        @Override
        public int getSectionHeaderViewType(int section) {
            return dataList.get(section).headerType;
        }

        @Override
        public int getSectionHeaderViewTypeCount() {
            // At least 20, which is above every header type id returned here; the largest is
            // ROW_VIEW_ADS (9).
            return dataList.size() + 20;
        }

        @Override
        public int getSectionCount() {
            return dataList.size();
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int section, int position) {
            // All rows in one section share a view type, so recycled views come from the same row
            // kind.
            return dataList.get(section).rowType;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {

            switch (dataList.get(section).rowType) {
                case ROW_VIEW_HEADERVIEW:

                    View hederView = convertView;
                    if (hederView == null) {
                        // With no recycled view, the caller's headerView instance itself becomes
                        // the row.
                        hederView = headerView;
                    }

                    convertView = hederView;
                    break;

                case ROW_VIEW_POOLER: {

                    ViewHolder holder = null;

                    Pooler pooler = (Pooler) getItem(section, position);

                    if(allElement){
                        // Runs on each bind of a pooler row, with the absolute position, so
                        // scrolling near an edge triggers the next page.
                        downloadNewData(position);
                    }

                    if (convertView == null) {

                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        convertView = inflater.inflate(R.layout.user_list_row_view, parent, false);

                        holder = new ViewHolder();

                        holder.tvPicture = (AvatarView) convertView.findViewById(R.id.cvAvatar);
                        holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
                        holder.tvRankValue = (TextView) convertView.findViewById(R.id.tvRankValue);
                        holder.tvYesterdayPoint = (TextView) convertView.findViewById(R.id.tvYesterdayPoint);
                        holder.tvTotalPoint = (TextView) convertView.findViewById(R.id.tvTotalPoint);
                        holder.tvCurrentPeriodPoint = (TextView) convertView.findViewById(R.id.tvCurrentPeriodPoint);
                        holder.layoutContainer = (LinearLayout) convertView.findViewById(R.id.layoutContainer);
                        holder.rlGreyLayout = (RelativeLayout) convertView.findViewById(R.id.rlGreyLayout);

                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    if (pooler != null) {

                        //current pooler highlight
                        if (highlightUser && pooler.getId() == DataManager.getInstance().getAuthenticatedPoolerId()) {
                            convertView.setBackgroundColor(getResources().getColor(R.color.light_grey));
                            holder.rlGreyLayout.setVisibility(View.VISIBLE);
                        } else {
                            convertView.setBackgroundColor(getResources().getColor(R.color.white));
                            holder.rlGreyLayout.setVisibility(View.GONE);
                        }

                        ViewUtils.updateAvatarUrlImage(holder.tvPicture, pooler.getAvatarUrl(), R.drawable.default_pooler);

                        // Finished rosters get the exchange icon. Otherwise the transparent colour
                        // resource clears any icon left from a recycled row.
                        if (pooler.getRosterMode() == Pooler.Mode.FINISH) {
                            holder.tvPicture.setIconRes(R.drawable.ic_exchange_red);
                        } else {
                            holder.tvPicture.setIconRes(R.color.transparent);
                        }

                        String fullNameApper = pooler.getFullName().toUpperCase();

                        // findElem is set only by the search layout. Without it the name is still
                        // HTML-encoded, because Html.fromHtml would otherwise read characters such
                        // as & or < as markup.
                        if (findElem != null) {

                            fullNameApper = formatString(fullNameApper, findElem);

                        } else {
                            fullNameApper = TextUtils.htmlEncode(fullNameApper);
                        }

                        holder.tvUserName.setText(Html.fromHtml(fullNameApper));

                        // Without a standing, the points show "-" and the rank shows "N/A".
                        if (pooler.getStanding() != null) {

                            Utils.updateTextView(holder.tvYesterdayPoint, pooler.getStanding().getPointsDayAsString());
                            Utils.updateTextView(holder.tvCurrentPeriodPoint, pooler.getStanding().getPointsPeriodAsString());
                            Utils.updateTextView(holder.tvTotalPoint, pooler.getStanding().getPointsAsString());
                            Utils.updateTextView(holder.tvRankValue, pooler.getStanding().getRankAsString());

                        } else {

                            Utils.updateTextView(holder.tvYesterdayPoint, "-");
                            Utils.updateTextView(holder.tvCurrentPeriodPoint, "-");
                            Utils.updateTextView(holder.tvTotalPoint, "-");
                            Utils.updateTextView(holder.tvRankValue, "N/A");

                        }


                    } else {


                        // A null pooler means the row lies outside the loaded window. The row
                        // shows the loading text and clears the avatar and icon until data
                        // arrives.
                        Utils.updateTextView(holder.tvUserName, getContext().getString(R.string.message_loading));
                        holder.tvPicture.setIconRes(0);
                        holder.tvPicture.setAvatarRes(0);

                        Utils.updateTextView(holder.tvYesterdayPoint, "-");
                        Utils.updateTextView(holder.tvCurrentPeriodPoint, "-");
                        Utils.updateTextView(holder.tvTotalPoint, "-");
                        Utils.updateTextView(holder.tvRankValue, "-");

                    }
                }
                break;
                case ROW_VIEW_ADD: {
                    if (convertView == null) {
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        convertView = inflater.inflate(R.layout.group_member_add_row, parent, false);
                        // The listener reads group at click time, so it needs a non-null group;
                        // only the setData variant that takes a Group sets it.
                        convertView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(GroupAdministrationUserInviteActivity.newIntent(
                                        getContext(),
                                        group.getId(),
                                        group.getName(),
                                        group.getAdmin().getFullName(),
                                        group.getPublicGroup(),
                                        group.getAvatarUrl(DataManager.ImageFormat.group)));
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }

            return convertView;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

            switch (dataList.get(section).headerType) {

                case HEADER_VIEW_HEADERVIEW: {
                    // An empty View serves as the header so this section shows only its row.
                    convertView = new View(getContext());
                }
                break;
                case HEADER_VIEW_GENERAL_HEADER:
                    convertView = createHeaderUser(parent, getContext().getString(R.string.user_list_header_standing));
                    break;
                case HEADER_VIEW_ALL_BUTTON: {

                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    convertView = inflater.inflate(R.layout.list_row_button, parent, false);
                    convertView.findViewById(R.id.btnMore).setOnClickListener(onAllStandingBtnClickListener);
                }
                break;
                case HEADER_VIEW_ALL: {
                    convertView = createHeaderUser(parent, null);
                }
                break;
                case HEADER_VIEW_EXPERT: {
                    convertView = createHeaderUser(parent, getContext().getString(R.string.user_list_header_tv_show));
                }
                break;
                case HEADER_VIEW_ADD: {
                    convertView = new View(UserListView.this.getContext());
                }
                break;
                case ROW_VIEW_ADS: {
                    // The ad container is built and its ad loaded only when there is no recycled
                    // header; a recycled one keeps its loaded AdView.
                    if (convertView == null) {
                        LinearLayout linearLayout = new LinearLayout(parent.getContext());
                        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearLayout.setGravity(Gravity.CENTER);
                        // 10 dp is converted to pixels for the current screen density and used as
                        // equal padding on all sides.
                        int dpToPxMargin = (int) FloatKt.fromDpToPx(10, parent.getContext());
                        linearLayout.setPadding(dpToPxMargin, dpToPxMargin, dpToPxMargin, dpToPxMargin);
                        AdView adView = new AdViewFactory(parent.getContext(), AdSize.MEDIUM_RECTANGLE, AdZone.Id.standing).build();
                        linearLayout.addView(adView);
                        Utils.loadAdView(adView);
                        convertView = linearLayout;
                    }
                    break;
                }
                default:
                    break;
            }

            return convertView;
        }

        /**
         * Builds a standing column header. The title and period label are filled only when the
         * inflated layout has no layoutContainer child. A currentPeriod of 0 or less formats the
         * label with 1. Otherwise it uses the number of that period from the current pool, which
         * requires the period id to exist there.
         */
        private View createHeaderUser(ViewGroup parent, String title) {
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.user_list_header_view, parent, false);

            LinearLayout lyContainer = (LinearLayout) headerView.findViewById(R.id.layoutContainer);

            if (lyContainer == null) {
                TextView tvHeaderLastPeriod = (TextView) headerView.findViewById(R.id.tvHeaderLastPeriod);
                HeaderView tvHeader = (HeaderView) headerView.findViewById(R.id.cvHeaderTitle);
                if (currentPeriod <= 0)
                    Utils.updateTextView(tvHeaderLastPeriod,
                            getResources().getString(R.string.score_list_header_p, 1));
                else
                    Utils.updateTextView(tvHeaderLastPeriod,
                            getResources().getString(R.string.score_list_header_p,
                                    DataManager.getInstance().getCurrentPool().
                                            getPeriodById(currentPeriod).getNumber()));

                // HEADER_VIEW_ALL passes a null title, so its title view is hidden.
                if(title == null){
                    tvHeader.setVisibility(GONE);
                }else{
                    Utils.updateTextView(tvHeader, title.toUpperCase());
                }
            }

            return headerView;
        }

        /**
         * Caches one pooler row's child views; it is stored as the row's tag.
         */
        public class ViewHolder {

            public AvatarView tvPicture;
            public TextView tvUserName;
            public TextView tvRankValue;
            public TextView tvYesterdayPoint;
            public TextView tvTotalPoint;
            public TextView tvCurrentPeriodPoint;
            public LinearLayout layoutContainer;
            public RelativeLayout rlGreyLayout;

        }

    }

    /**
     * One list section. arrayList is null for sections that show only a header or a single fixed
     * row.
     */
    public class DataSectionItems {

        public int headerType;
        public ArrayList<Pooler> arrayList;
        public int rowType;

        public DataSectionItems(int headerType, int rowType, ArrayList<Pooler> arrayList) {

            this.headerType = headerType;
            this.arrayList = arrayList;
            this.rowType = rowType;

        }

    }
}

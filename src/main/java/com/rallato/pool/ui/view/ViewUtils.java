/*
 * Static helpers that bind model objects to views: avatars with a default fallback, group headers,
 * group and injury list rows, and screen width in dp. The row helpers split the work in two:
 * getHolderFrom… looks up a row's children once, and update… fills them and attaches click
 * handlers that open detail activities. Group rows accept either an Activity or a Fragment host,
 * so the result of the detail screen returns to the caller that started it.
 */
package com.rallato.pool.ui.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.model.object.pool.Injury;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.ui.activity.GroupDetailActivity;
import com.rallato.pool.ui.activity.InjuryDetailActivity;
import com.sm360.commons.android.library.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ViewUtils {

    /**
     * Delegates with isCircle false; note that this overload still falls back to the circular
     * default resource.
     */
    public static void updateAvatarUrlImage(AvatarView ivAvatar, String avatarUrl) {
        updateAvatarUrlImage(ivAvatar, avatarUrl, false);
    }

    public static void updateAvatarUrlImage(AvatarView ivAvatar, String avatarUrl, int avatarres) {
        updateAvatarUrlImage(ivAvatar, avatarUrl, false, avatarres);
    }

    public static void updateAvatarUrlImage(AvatarView ivAvatar, String avatarUrl, boolean isCircle) {
        updateAvatarUrlImage(ivAvatar, avatarUrl, isCircle, R.drawable.default_avatar_circle);
    }

    /**
     * A null view is ignored. A null or empty URL shows the given resource, and any other URL is
     * handed to the AvatarView to load, with isCircle passed along.
     */
    public static void updateAvatarUrlImage(AvatarView ivAvatar, String avatarUrl, boolean isCircle, int defaut_avatar) {
        if (ivAvatar != null) {
            if (avatarUrl == null || avatarUrl.equals("")) {
                ivAvatar.setAvatarRes(defaut_avatar);
            } else {
                ivAvatar.setAvatarUrlImage(avatarUrl, isCircle);
            }
        }
    }

    public static void updateGroupHeaderView(Context context, RelativeLayout groupHeaderView, Group group) {
        updateGroupHeaderView(context, groupHeaderView, group, false);
    }

    /**
     * Returns early on a null view or group. The rank and public-badge children are optional in
     * the header layout and are only updated when found, while the avatar helper already tolerates
     * a missing avatar view.
     */
    public static void updateGroupHeaderView(Context context, RelativeLayout groupHeaderView, Group group, boolean isCircle) {
        if (groupHeaderView == null || group == null) {
            return;
        }

        AvatarView ivAvatarIcon = (AvatarView) groupHeaderView.findViewById(R.id.ivAvatarIcon);
        TextView tvGroupName = (TextView) groupHeaderView.findViewById(R.id.tvGroupName);
        TextView tvRankValue = (TextView) groupHeaderView.findViewById(R.id.tvRankValue);
        TextView tvPublic = (TextView) groupHeaderView.findViewById(R.id.tvPublic);

        updateAvatarUrlImage(ivAvatarIcon, group.getAvatarUrl(DataManager.ImageFormat.group), isCircle, R.drawable.default_group);
        // A null name shows as an empty string instead of failing on toUpperCase.
        String name = (group.getName() != null) ? group.getName().toUpperCase() : "";
        Utils.updateTextView(tvGroupName, name);

        if (tvRankValue != null) {
            // The rank is the authenticated pooler's standing inside this group; if that pooler is
            // not a member or has no standing, the existing text is left as is.
            Pooler me = group.getPoolerById(DataManager.getInstance().getAuthenticatedPoolerId());
            if (me != null && me.getStanding() != null) {
                tvRankValue.setText(Html.fromHtml(context.getString(R.string.user_profil_rang_value,
                        me.getStanding().getRankAsString(),
                        me.getStanding().getRankLastAsString())));
            }

        }

        if (tvPublic != null) {
            // INVISIBLE rather than GONE keeps the badge's space, so the header layout does not
            // shift between public and private groups.
            tvPublic.setVisibility(group.getPublicGroup() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static class GroupRowViewHolder {
        public View infoParent;
        public View countParent;
        public AvatarView ivAvatarIcon;
        public TextView tvGroupName;
        public TextView tvRankValue;
        public TextView tvMessageCount;
    }

    /**
     * Each child is looked up once per row view, so later binds of the same row reuse these
     * references instead of searching the hierarchy again.
     */
    public static GroupRowViewHolder getHolderFromGroupRowView(View groupRowView) {
        GroupRowViewHolder holder = new GroupRowViewHolder();
        holder.infoParent = groupRowView.findViewById(R.id.infoParent);
        holder.countParent = groupRowView.findViewById(R.id.countParent);
        holder.ivAvatarIcon = (AvatarView) groupRowView.findViewById(R.id.ivAvatarIcon);
        holder.tvGroupName = (TextView) groupRowView.findViewById(R.id.tvGroupName);
        holder.tvRankValue = (TextView) groupRowView.findViewById(R.id.tvRankValue);
        holder.tvMessageCount = (TextView) groupRowView.findViewById(R.id.tvMessageCount);
        return holder;
    }

    public static void updateGroupRowView(final Activity activity, GroupRowViewHolder holder, final Group group, final int groupDetailIntentRequestCode) {
        updateGroupRowView(holder, group, groupDetailIntentRequestCode, activity);
    }

    public static void updateGroupRowView(final Fragment fragment, GroupRowViewHolder holder, final Group group, final int groupDetailIntentRequestCode) {
        updateGroupRowView(holder, group, groupDetailIntentRequestCode, fragment);
    }

    /**
     * globalContext must be an Activity or a Fragment; any other type fails the cast on the first
     * line with a ClassCastException.
     */
    private static void updateGroupRowView(GroupRowViewHolder holder, final Group group, final int groupDetailIntentRequestCode, final Object globalContext) {
        final Context context = ((globalContext instanceof Activity)?(Activity)globalContext:((Fragment)globalContext).getActivity());
        updateAvatarUrlImage(holder.ivAvatarIcon, group.getAvatarUrl(DataManager.ImageFormat.group), false, R.drawable.default_group);
        Utils.updateTextView(holder.tvGroupName, group.getName());
        if (group.getStanding() != null) {
            holder.tvRankValue.setText(Html.fromHtml(context.getString(R.string.user_profil_rang_value,
                    group.getStanding().getRankAsString(),
                    group.getStanding().getRankLastAsString())));
        } else {
            holder.tvRankValue.setText("-");
        }

        // Unread counts of 1 to 9 are shown as the number, anything above 9 shows "10+" (12 gives
        // "10+"), and a count of 0 or less clears the text and switches to the dark icon.
        if (group.getCountUnReadMessage() > 0) {
            String messagesCount = "" + group.getCountUnReadMessage();
            if (group.getCountUnReadMessage() > 9) {
                messagesCount = "10+";
            }
            Utils.updateTextView(holder.tvMessageCount, messagesCount);
            holder.tvMessageCount.setBackgroundResource(R.drawable.ic_message);
        } else {
            holder.tvMessageCount.setBackgroundResource(R.drawable.ic_message_dark);
            Utils.updateTextView(holder.tvMessageCount, "");
        }
        // The id is copied into a final local so both listeners open the group this row was bound
        // to.
        final int groupId = group.getId();
        // The info area opens the detail screen on tab 0 and the count area on tab 1; both pass
        // the caller's request code so its result comes back to the host.
        holder.infoParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                int tabIndex = 0;
                i = GroupDetailActivity.newIntent(context, groupId, tabIndex);

                if(globalContext instanceof Activity) {
                    ((Activity)globalContext).startActivityForResult(i, groupDetailIntentRequestCode);
                } else if (globalContext instanceof Fragment){
                    ((Fragment)globalContext).startActivityForResult(i, groupDetailIntentRequestCode);
                }
            }
        });
        holder.countParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                int tabIndex = 1;
                i = GroupDetailActivity.newIntent(context, groupId, tabIndex);

                if(globalContext instanceof Activity) {
                    ((Activity)globalContext).startActivityForResult(i, groupDetailIntentRequestCode);
                } else if (globalContext instanceof Fragment){
                    ((Fragment)globalContext).startActivityForResult(i, groupDetailIntentRequestCode);
                }
            }
        });
    }

    public static class InjuredRowViewHolder {
        public AvatarView ivAvatar;
        public View parentView;
        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvInjuredType;
    }

    public static InjuredRowViewHolder getHolderFromInjuredRowView(View injuredRowView) {
        InjuredRowViewHolder holder = new InjuredRowViewHolder();
        holder.parentView = injuredRowView;
        holder.ivAvatar = (AvatarView) injuredRowView.findViewById(R.id.ivAvatar);
        holder.tvDate = (TextView) injuredRowView.findViewById(R.id.tvDate);
        holder.tvInjuredType = (TextView) injuredRowView.findViewById(R.id.tvInjuredType);
        holder.tvTitle = (TextView) injuredRowView.findViewById(R.id.tvTitle);
        return holder;
    }

    public static void updateInjuredRowView(final Context context, InjuredRowViewHolder holder, final Injury injury) {
        // A three-letter year pattern prints the full numeric year, with a two-digit day and an
        // abbreviated French month before it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyy", Locale.CANADA_FRENCH);
        String date = "";
        // Without a date, tvDate is not updated and keeps its previous text on a reused row, and
        // the detail screen receives an empty string.
        if (injury.getDateTime() != null) {
            date = simpleDateFormat.format(injury.getDateTime().toDate());
            Utils.updateTextView(holder.tvDate, date);
        }
        Utils.updateTextView(holder.tvInjuredType, "- " + injury.getType());
        // The title joins the performer name with the comment in lowercase.
        Utils.updateTextView(holder.tvTitle, injury.getPerformerName() + " " + injury.getComment().toLowerCase());
        ViewUtils.updateAvatarUrlImage(holder.ivAvatar, injury.getAvatarUrl());
        holder.ivAvatar.setIconRes(R.drawable.ic_injured);
        // The date is copied into a final local because the anonymous listener can only capture
        // effectively final variables.
        final String finalDate = date;
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = InjuryDetailActivity.newIntent(context, injury.getPerfomerId(), injury.getCategoryId(), finalDate, injury.getType(), injury.getComment());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Divides pixel width by density to get density-independent pixels; for example, 1080 px at
     * density 3.0 gives 360 dp.
     */
    public static float getWidthScreenDPI(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return dpWidth;
    }

}

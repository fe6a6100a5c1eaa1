/*
 * Builds a profile card for one pooler showing the name, rank, daily, period and total points, an
 * optional exchange or season-start message, a share icon and an optional ad slot. Every
 * constructor funnels into init, which inflates the layout and caches the child views.
 * setUserProfile then fills those cached views from the Pooler and from the DataManager singleton.
 * Because needExchangeMessage is read only inside setUserProfile, setNeedExchangeMessage must be
 * called before it. Taps on the message reach the hosting Context only when that Context
 * implements the nested OnClickListener.
 */
package com.rallato.pool.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.pool.Period;
import com.rallato.pool.model.object.pooler.Pooler;
import com.sm360.commons.android.library.ShareUtils;
import com.sm360.commons.android.library.Utils;
import com.sm360.commons.android.library.activity.IntentTrackerSocialShareActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class UserProfileView extends LinearLayout {

    private AvatarView avatarView;
    private TextView tvPoolerName;
    private TextView tvRankValue;
    private TextView tvRankValueProgress;
    private TextView tvYesterdayScoreValue;
    private TextView tvPeriodScoreValue;
    private TextView tvTotalScoreValue;
    private ImageView ivIconAction;
    private RelativeLayout rlChangeMessage;
    /**
     * Defaults to false and is read only when setUserProfile picks which message to show, so
     * changing it later has no effect until the next setUserProfile call.
     */
    private boolean needExchangeMessage;
    private LinearLayout lRank;
    /**
     * Formats a day number followed by the full month name in Canadian French, used by both
     * message branches in setUserProfile.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMMM", Locale.CANADA_FRENCH);
    private LinearLayout adsContainer;
    /**
     * Stays null unless the inflating Context implements OnClickListener; while null, taps on the
     * message area do nothing.
     */
    UserProfileView.OnClickListener mListener;

    public UserProfileView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public UserProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public UserProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, which is
     * why the findViewById calls below can find them directly on this view.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.user_profil_view, this, true);

        avatarView = (AvatarView) findViewById(R.id.ivAvatarIcon);
        tvPoolerName = (TextView) findViewById(R.id.tvPoolerName);
        tvRankValue = (TextView) findViewById(R.id.tvRankValue);
        tvRankValueProgress = (TextView) findViewById(R.id.tvRankValueProgress);
        tvYesterdayScoreValue = (TextView) findViewById(R.id.tvYesterdayScoreValue);
        tvPeriodScoreValue = (TextView) findViewById(R.id.tvPeriodScoreValue);
        tvTotalScoreValue = (TextView) findViewById(R.id.tvTotalScoreValue);
        ivIconAction = (ImageView) findViewById(R.id.ivIconAction);
        rlChangeMessage = (RelativeLayout) findViewById(R.id.rlChangeMessage);
        lRank = (LinearLayout) findViewById(R.id.lRank);
        adsContainer = (LinearLayout) findViewById(R.id.ads_container_linearlayout);

        if (context instanceof UserProfileView.OnClickListener) {
            mListener = (UserProfileView.OnClickListener) context;
        }

    }

    /**
     * A null pooler returns before any view is touched, so the card keeps whatever it showed
     * before. The activity supplies the package manager and hosts the share popup, and
     * intentShareInterface is passed through to ShareUtils unchanged.
     */
    public void setUserProfile(final Activity activity, final Pooler pooler, final DateTime exchangeDateTime, final IntentTrackerSocialShareActivity.IntentShareInterface intentShareInterface) {
        if (pooler == null) {
            return;
        }

        Utils.updateTextView(tvPoolerName, pooler.getFullName());

        // The rank row is only hidden here and nothing in this method makes it visible again, so a
        // card once bound to a pooler without rank stays hidden.
        if (pooler.getStanding() == null || pooler.getStanding().getRank() == null) {
            lRank.setVisibility(GONE);
        }
        if (pooler.getStanding() != null) {
            tvRankValue.setText(Html.fromHtml(getContext().getString(R.string.user_profil_rang_value,
                    pooler.getStanding().getRankAsString(),
                    pooler.getStanding().getRankLastAsString())));
            // A "+" is prefixed unless the text already contains "-", so "3" becomes "+3", "-2"
            // stays "-2", and "0" becomes "+0".
            String pointsDay = pooler.getStanding().getRankChangeAsString();
            if (!pooler.getStanding().getRankChangeAsString().contains("-")) {
                pointsDay = "+".concat(pooler.getStanding().getRankChangeAsString());
            }
            Utils.updateTextView(tvRankValueProgress, pointsDay);
            Utils.updateTextView(tvYesterdayScoreValue, pooler.getStanding().getPointsDayAsString());
            Utils.updateTextView(tvPeriodScoreValue, pooler.getStanding().getPointsPeriodAsString());
            Utils.updateTextView(tvTotalScoreValue, pooler.getStanding().getPointsAsString());
        } else {
            Utils.updateTextView(tvRankValueProgress, "n/a");
            Utils.updateTextView(tvYesterdayScoreValue, "0");
            Utils.updateTextView(tvPeriodScoreValue, "0");
            Utils.updateTextView(tvTotalScoreValue, "0");

        }

        // Icon resource 0 is passed when trading is enabled; otherwise the red exchange badge is
        // set on the avatar.
        if (pooler.isTradingEnabled()) {
            avatarView.setIconRes(0);
        } else {
            avatarView.setIconRes(R.drawable.ic_exchange_red);
        }

        // The exchange message wins when the flag is set, the roster is not finished and a date
        // was given. Otherwise, before the season, the first period's start date is shown, which
        // assumes the pool has at least one period. In all other cases the message is hidden.
        if (needExchangeMessage && pooler.getRosterMode() != Pooler.Mode.FINISH && exchangeDateTime != null) {
            rlChangeMessage.setVisibility(VISIBLE);
            String date = simpleDateFormat.format(exchangeDateTime.toDate());
            TextView tvChangeMessage = (TextView) findViewById(R.id.tvMessageExchange);
            tvChangeMessage.setText(getContext().getString(R.string.exchange_message_noon, date));
        } else if (DataManager.getInstance().getCurrentPool().isBeforeSeason()) {
            Period firstPeriod = (Period) DataManager.getInstance().getCurrentPool().getPeriods().get(0);
            rlChangeMessage.setVisibility(VISIBLE);
            TextView tvChangeMessage = (TextView) findViewById(R.id.tvMessageExchange);
            String date = simpleDateFormat.format(firstPeriod.getStartDate().getMillis());
            tvChangeMessage.setText(getContext().getString(R.string.exchange_message_7pm, date));
        } else {
            rlChangeMessage.setVisibility(GONE);
        }

        // The listener is attached even when the message is hidden; it only forwards the tap to
        // the host.
        rlChangeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.didSelectedUserProfile();
                }
            }
        });

        // Only the authenticated pooler's own card keeps the share icon; other cards hide it, and
        // this method never shows it again.
        if (pooler.getId() == DataManager.getInstance().getAuthenticatedPoolerId()) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_media);
            ivIconAction.setImageDrawable(drawable);

        } else {
            ivIconAction.setVisibility(GONE);
        }

        // The share action does nothing when application settings are not yet loaded, because the
        // share URL is built from them.
        ivIconAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataManager.getInstance().getApplicationSettings() != null) {
                    String chooseIntentTitle = getContext().getString(R.string.share_profile_title);
                    String shareTitle = getContext().getString(R.string.share_profile_subject);
                    String url = DataManager.getInstance().getApplicationSettings().getFormattedUserProfileShareUrl(pooler.getId());
                    String shareText = getContext().getString(R.string.share_profile_text, url);
                    List<Intent> intents = ShareUtils.getShareIntents(activity.getPackageManager(), shareTitle, shareText, url);
                    ShareUtils.showSharePopup(activity, chooseIntentTitle, intents, intentShareInterface);
                }
            }
        });

        ViewUtils.updateAvatarUrlImage(avatarView, pooler.getAvatarUrl(), R.drawable.default_avatar);

        postInvalidate();
    }

    public void setNeedExchangeMessage(boolean needExchangeMessage) {
        this.needExchangeMessage = needExchangeMessage;
    }

    /**
     * Clicks are redirected to the share icon instead of the whole card. Calling this replaces the
     * share listener set by setUserProfile, and a later setUserProfile replaces it back.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        ivIconAction.setOnClickListener(listener);
    }

    /**
     * Each call appends another child to the container and makes the container visible.
     */
    public void setAdsView(AdView addView) {
        this.adsContainer.addView(addView);
        this.adsContainer.setVisibility(VISIBLE);
    }

    public interface OnClickListener {
        void didSelectedUserProfile();
    }
}

/*
 * Shows a banner that counts down to an exchange timestamp in days and HH:mm:ss, with a message,
 * colour and click action chosen by Mode. setData stores its arguments, paints the initial values,
 * restarts a one-second CountDownTimer and, except in GONE mode, rebinds the click listener. The
 * stored values let onAttachedToWindow redraw and restart the timer, while onDetachedFromWindow
 * cancels it. PREVIOUS_SEASON and EXCHANGE_AVAILABLE open PoolActivity on click, WAIT_NEXT_PERIOD
 * removes the click action, and GONE hides the banner content.
 */
package com.rallato.pool.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallato.pool.R;
import com.rallato.pool.ui.activity.PoolActivity;
import com.rallato.pool.ui.fragment.HomeFragment;
import com.sm360.commons.android.library.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class CountDownExchangeView extends LinearLayout {
    public enum Mode
    {
        PREVIOUS_SEASON,
        EXCHANGE_AVAILABLE,
        WAIT_NEXT_PERIOD,
        GONE
    }

    private View parent;
    private ImageView ivNext;
    private TextView tvCountDayValue;
    private TextView tvCountHourValue;
    private TextView tvMessage;
    private CountDownTimer countDownTimer;
    /**
     * These are kept so a reattached view can call setData again. lastMode stays null until the
     * first setData, which skips that replay.
     */
    private long lastExchangeTimestamp;
    private Mode lastMode;
    /**
     * Formats a millisecond duration as a time of day. With the GMT zone set in init, 90,061,000
     * ms (1 day, 1 h, 1 min, 1 s) shows "01:01:01", and the whole days are shown separately.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public CountDownExchangeView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CountDownExchangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CountDownExchangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.count_down_exchange, this, true);

        parent = findViewById(R.id.parent);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        tvCountDayValue = (TextView) findViewById(R.id.tvCountDayValue);
        tvCountHourValue = (TextView) findViewById(R.id.tvCountHourValue);
        tvMessage = (TextView) findViewById(R.id.tvMessage);

        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public void setData(long exchangeTimestamp, Mode mode)
    {
        lastExchangeTimestamp = exchangeTimestamp;
        lastMode = mode;
        long countDownMillis = exchangeTimestamp - System.currentTimeMillis();
        // Division truncates toward zero, so days is negative only once the timestamp is more than
        // a full day past. A timestamp 3,600,000 ms in the past gives 0 and takes the else branch.
        int days = (int)(countDownMillis / (1000L * 60L * 60L * 24L));

        if(days < 0)
        {
            Utils.updateTextView(tvCountHourValue,"00:00:00");

            if(countDownTimer != null)
            {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
        else
        {
            Utils.updateTextView(tvCountHourValue,timeFormat.format(countDownMillis));

            // Each call replaces any earlier timer, so the countdown follows the latest timestamp.
            // onTick refreshes both the clock and the days.
            if(countDownTimer != null)
            {
                countDownTimer.cancel();
            }
            // Ticks every second, and each tick recomputes both fields from the remaining time l.
            // onFinish sets the clock to zeros without changing the day field.
            countDownTimer = new CountDownTimer(countDownMillis, 1000) {
                @Override
                public void onTick(long l) {
                    Utils.updateTextView(tvCountHourValue,timeFormat.format(l));
                    Utils.updateTextView(tvCountDayValue,(int)(l / (1000L * 60L * 60L * 24L)));
                }

                @Override
                public void onFinish() {
                    Utils.updateTextView(tvCountHourValue,"00:00:00");
                }
            }.start();
        }

        Utils.updateTextView(tvCountDayValue,days);

        parent.setVisibility(VISIBLE);
        switch (mode)
        {
            case PREVIOUS_SEASON:
                parent.setBackgroundColor(getResources().getColor(R.color.red));
                // The date of the timestamp in French Canadian, e.g. "3 mars", is inserted into
                // the message string.
                String previousSeason = new SimpleDateFormat("d MMMM",Locale.CANADA_FRENCH).format(new DateTime(exchangeTimestamp).toDate());
                tvMessage.setText(getContext().getString(R.string.count_down_exchange_text_previous_season,previousSeason));
                ivNext.setVisibility(VISIBLE);

                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = PoolActivity.newIntent(getContext());
                        getContext().startActivity(intent);

                    }
                });
                break;
            case EXCHANGE_AVAILABLE:
                parent.setBackgroundColor(getResources().getColor(R.color.red));
                tvMessage.setText(R.string.count_down_exchange_text_exchange);
                ivNext.setVisibility(VISIBLE);

                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = PoolActivity.newIntent(getContext());
                        // When started from an Activity, the result returns with
                        // HomeFragment.REQUEST_CODE_EXCHANGE; other contexts just start it without
                        // a result.
                        if(getContext() instanceof Activity)
                            ((Activity)getContext()).startActivityForResult(intent, HomeFragment.REQUEST_CODE_EXCHANGE);
                        else
                            getContext().startActivity(intent);
                    }
                });
                break;
            case WAIT_NEXT_PERIOD:
                parent.setBackgroundColor(getResources().getColor(R.color.dark_grey));
                tvMessage.setText(R.string.count_down_exchange_text_next_period);
                ivNext.setVisibility(GONE);
                setOnClickListener(null);
                break;
            // Only parent is hidden here. The click listener from earlier calls stays as it was.
            case GONE:
                parent.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setData recomputes from the current time, so time spent detached is accounted for.
        if(lastMode != null)
            setData(lastExchangeTimestamp, lastMode);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the timer of a detached view from updating its text fields.
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
    }
}

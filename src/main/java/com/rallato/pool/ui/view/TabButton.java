package com.rallato.pool.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.sm360.commons.android.library.Utils;

public class TabButton extends RelativeLayout {

	private TextView tvTab = null, tvMessageCount = null;


	public TabButton(Context context) {
		super(context);
		initView(context, null, 0);
	}

	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0);
	}

	public TabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs, defStyle);
	}

	public void initView(Context context, AttributeSet attrs, int defStyle) {
		// The tab label is read from the first attribute of the TabView styleable.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TabView, defStyle, 0);
		String tab = a.getString(0);
		LayoutInflater.from(context).inflate(R.layout.tab_button_view, this, true);
		setBackgroundResource(R.drawable.group_tab_btn_selector);
		// Top padding of 5 density units: at density 2.0 that is 10 px.
		setPadding(0, (int)(ApplicationManager.SCREEN_DENSITY * 5), 0, 0);
		tvTab = (TextView) findViewById(R.id.tvTab);
		Utils.updateTextView(tvTab, tab);
		tvMessageCount = (TextView) findViewById(R.id.tvMessageCount);
		// Skipped in the layout editor, where isInEditMode is true.
		if (!isInEditMode()) tvTab.setTextAppearance(context, android.R.style.TextAppearance_Small);
		tvTab.setTypeface(null, Typeface.BOLD);
		// Starts unselected so the selector background shows its default state.
		setSelected(false);
	}

	public void setNeedMessageCount() {
		tvMessageCount.setVisibility(View.VISIBLE);
	}

	/**
	 * Counts above 9 show "10+" (12 gives "10+"). Counts 1 to 9 show the number. Zero or less
	 * shows empty text over the dark icon.
	 */
	public void setMessageColorIndicator(int messageCount) {
		String displayedMessageCount = "";
		if (messageCount > 9) {
			displayedMessageCount = "10+";
			tvMessageCount.setBackgroundResource(R.drawable.ic_message);
		} else {
			if (messageCount > 0) {
				displayedMessageCount = messageCount + "";
				tvMessageCount.setBackgroundResource(R.drawable.ic_message);
			} else {
				tvMessageCount.setBackgroundResource(R.drawable.ic_message_dark);
			}
		}
		Utils.updateTextView(tvMessageCount, displayedMessageCount);
	}
}

package com.sm360.commons.android.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sm360.commons.android.library.LogU;
import com.sm360.commons.android.library.network.DownloadManager;

/**
 * Description:
 * Provides message view for loading, error and other informations have to inform the user of it.
 * Please make sure whether form your layout in advance.
 */
public abstract class MessageView extends RelativeLayout {

    /**
     * Parent view, background view has to be the parent view.
     */
    private View parent;

    /**
     * This message view contained the text of error, loading.
     */
    private TextView tvMessage;
    /**
     * The text has to inform that the downloading data of the app/web has been something issue.
     */
    protected static String MESSAGE_DOWNLOAD_ERROR;
    /**
     * Text shown when no network connection is available.
     */
    protected static String MESSAGE_NO_NETWORK;
    /**
     * Text shown while loading.
     */
    protected static String MESSAGE_LOADING;

    /**
     * Loading or downloading data of your app or sending web information of the app.
     */
    private ProgressBar progressBar;
    /**
     * Show when any issues from downloading data of your app or sending web information of app
     * and you want to reload the data again.
     */
    private Button btReload;
    /**
     * Whether a click listener has been set on the reload button.
     */
    protected boolean isOnClickListener = false;
    /**
     * background drawable.
     */
    private Drawable background;

    /**
     * Responsible Layout, LinearLayout or RelativeLayout,
     * Your layout as inflating, you have to contain the text view, progress bar and button name.
     */
    protected static int RES_LAYOUT;
    /**
     * Within RES_LAYOUT, the text view id is what want to view error or loading text.
     */
    protected static int RES_ID_TEXT_VIEW_MESSAGE;
    /**
     * Within RES_LAYOUT, The progress view is what would like to have this progress view id.
     */
    protected static int RES_ID_PROGRESS_BAR;
    /**
     * Within RES_LAYOUT, the optional reload button id.
     */
    protected static int RES_ID_BUTTON_RELOAD;
    /**
     * This is within parent view id that has to contain on RES_LAYOUT layout id.
     */
    protected static int RES_ID_PARENT;

    private static final String TAG = MessageView.class.getSimpleName();

    /**
     * Returns false and logs for a null view, so every static helper below does nothing when given
     * null.
     */
    private static boolean checkInstance(MessageView v) {
        boolean result = false;

        if(v != null) {
            result = true;
        } else {
            Log.e(TAG, "PREVENT ERROR but message view has to be not null!!!");
        }

        return result;
    }

    public static void hide(MessageView v) {
        if(checkInstance(v)) {
            v.hide();
        }
    }

    public static void showMessageLoading(MessageView v) {
        if(checkInstance(v)) {
            v.showMessageLoading();
        }
    }

    public static void showMessageLoading(MessageView v, boolean isBackgroundVisible) {
        if(checkInstance(v)) {
            v.showMessageLoading(isBackgroundVisible);
        }
    }

    public static void showMessageError(MessageView v, String message, boolean isBackgroundVisible) {
        if(checkInstance(v)) {
            v.showMessageError(isBackgroundVisible, message);
        }
    }

    public static void showMessageError(MessageView v) {
        if(checkInstance(v)) {
            v.showMessageError();
        }
    }

    public static void showMessageError(MessageView v, boolean isBackgroundVisible) {
        if(checkInstance(v)) {
            v.showMessageError(isBackgroundVisible);
        }
    }

    public static void showMessageError(MessageView v, String message) {
        if(checkInstance(v)) {
            v.showMessageError(message);
        }
    }

    public static void showMessageErrorNoNetwork(MessageView v) {
        if(checkInstance(v)) {
            v.showMessageErrorNoNetwork();
        }
    }

    public static void showMessageErrorNoNetwork(MessageView v, boolean isBackgroundVisible) {
        if(checkInstance(v)) {
            v.showMessageErrorNoNetwork(isBackgroundVisible);
        }
    }

    public static void showMessage(MessageView v, String message, boolean isBackgroundVisible, boolean isProgressVisible) {
        if(checkInstance(v)) {
            v.showMessage(isBackgroundVisible, isProgressVisible, message, false);
        }
    }

    public static void showMessage(MessageView v, int resId, boolean isBackgroundVisible, boolean isProgressVisible) {
        if(checkInstance(v)) {
            v.showMessage(isBackgroundVisible, isProgressVisible, resId, false);
        }
    }

    public static void showMessage(MessageView v, String message) {
        if(checkInstance(v)) {
            v.showMessage(message);
        }
    }

    public static void showMessage(MessageView v, int resId) {
        if(checkInstance(v)) {
            v.showMessage(resId);
        }
    }

    public static void showMessage(MessageView v, int resId, boolean isBackgroundVisible) {
        if(checkInstance(v)) {
            v.showMessage(isBackgroundVisible, resId);
        }
    }

    public static void showMessage(MessageView v, boolean isBackgroundVisible, String message) {
        if(checkInstance(v)) {
            v.showMessage(isBackgroundVisible, message);
        }
    }

    /**
     * Arguments are passed in the same order. The reload button only changes if a click listener
     * was set.
     */
    public static void showMessage(MessageView v, boolean isBackgroundVisible, boolean isProgressVisible, int resId, boolean isReloadVisible ) {
        if(checkInstance(v)) {
            v.showMessage(isBackgroundVisible, isProgressVisible, resId, isReloadVisible);
        }
    }

    public static void showMessage(MessageView v, boolean isBackgroundVisible, boolean isProgressVisible, String message, boolean isReloadVisible ) {
        if(checkInstance(v)) {
            v.showMessage(isBackgroundVisible, isProgressVisible, message, isReloadVisible);
        }
    }

    /**
     * Constructor for view.
     * @param context for view.
     */
    public MessageView(Context context) {
        // All constructors end in the three-argument one, so init runs exactly once.
        this(context, null);
    }

    /**
     * Constructor for view.
     * @param context for view.
     * @param attrs for view.
     */
    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor for view.
     * @param context for view.
     * @param attrs for view.
     * @param defStyle for view.
     */
    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In edit mode nothing is inflated, and the child views and parent stay null.
        if(isInEditMode() == false) {
            init(context);
        }
    }

    /**
     * Initialize the message view by inflating the xml layout.
     *
     * @param context for view.
     */
    private void init(Context context) {
        //initialize parameters
        if (RES_LAYOUT == 0) {
            // The RES_* fields are static and shared by all instances. This hook runs only while
            // RES_LAYOUT is 0, so the values set by the first instance stay for every later one.
            initializeParameter();
        }

        // The reload button id is optional; the other four are required. Without them, init
        // returns and the child views stay null.
        if (RES_LAYOUT == 0
                || RES_ID_TEXT_VIEW_MESSAGE == 0
                || RES_ID_PROGRESS_BAR == 0
                || RES_ID_PARENT == 0) {
            LogU.e(TAG, "Not initialized mandatory field for the Message View.");
            return;
        }

        // attachToRoot is true, so the layout's children are added directly under this view.
        LayoutInflater.from(context).inflate(RES_LAYOUT, this, true);

        tvMessage = (TextView) findViewById(RES_ID_TEXT_VIEW_MESSAGE);

        if (RES_ID_BUTTON_RELOAD != 0) {
            btReload = (Button) findViewById(RES_ID_BUTTON_RELOAD);
        }
        progressBar = (ProgressBar) findViewById(RES_ID_PROGRESS_BAR);

        parent = findViewById(RES_ID_PARENT);
        // The original background is captured once so it can be restored after
        // setBackgroundVisible(false) clears it.
        background = parent.getBackground();
        // A new view starts with its background shown.
        setBackgroundVisible(true);
    }

    /**
     * setBackground exists from API 16; older versions use setBackgroundDrawable. Passing false
     * sets resource 0, which leaves the parent with no background drawable.
     */
    public void setBackgroundVisible(boolean isVisible) {
        if (isVisible) {
            if (Build.VERSION.SDK_INT >= 16) {
                parent.setBackground(background);
            } else {
                parent.setBackgroundDrawable(background);
            }
        } else {
            parent.setBackgroundResource(0);
        }
    }

    /**
     * This reports whether the parent currently has a drawable. If the layout gave the parent no
     * background, it returns false even after setBackgroundVisible(true).
     */
    public boolean isBackgroundVisible() {
        boolean result = false;
        Drawable drawable = parent.getBackground();
        if(drawable != null) {
            result = true;
        }

        return result;
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void hide() {
        if(isVisible()) {
            LogU.d(TAG, "Hide message view.");
            setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the flag stops later show calls from changing the button's visibility. The listener
     * stays attached to the button.
     */
    public void removeButton() {
        isOnClickListener = false;
        if (btReload != null) {
            btReload.setVisibility(View.GONE);
        }
    }

    /**
     * Description:
     *  Checks whether the reload button exists and a listener has been set on it.
     * @return true/false
     */
    private boolean checkInstanceButtonReload() {
        boolean result = false;

        if (btReload != null && isOnClickListener) {
            result = true;
        }

        return result;
    }

    /**
     * Set OnClickListener to the reload button.
     * If the button is not allocated successful prior to calling the method,
     * It's failure to apply listener.
     * @param l is like normal callback.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // This overrides View's method: the listener goes to the reload button, not to this view.
        // It is ignored when the listener is null or no button was inflated.
        if (btReload != null) {
            if (l != null) {
                btReload.setOnClickListener(l);
                isOnClickListener = true;
            }
        }
    }

    /**
     * Shows the message view with the given text, progress and reload button state.
     * Without background the message is shown as a toast instead.
     */
    private void showMessage(boolean isBackgroundVisible, boolean isProgressVisible, String message, boolean isReloadVisible) {
        LogU.d(TAG, "Show message view. message= " + message);
        // The view is made visible first. In the no-background branch it can be hidden again for a
        // toast.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // An exception while changing the background is ignored, so the text and progress are
        // still updated.
        try {
            setBackgroundVisible(isBackgroundVisible);
        } catch(Exception e) {

        }

        if(isBackgroundVisible) {
            tvMessage.setText(message);
            // The reload button is shown or hidden only when it exists and has a listener;
            // otherwise its visibility is left unchanged.
            if (checkInstanceButtonReload()) {
                if (isReloadVisible) {
                    btReload.setVisibility(VISIBLE);
                } else {
                    btReload.setVisibility(GONE);
                }
            }
        } else {
            // Without a background, a non-blank message hides the whole view and appears as a
            // short centered toast. A blank message keeps the view visible, for example as a
            // progress-only loading state.
            tvMessage.setText("");
            if(message != null && message.trim().length() > 0) {
                setVisibility(View.GONE);
                Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
                View toastView = toast.getView();
                TextView textView = toastView == null ? null : (TextView) toastView.findViewById(android.R.id.message);
                if(textView != null) {
                    textView.setGravity(Gravity.CENTER);
                }
                toast.show();
            }
        }

        // Progress visibility is applied last, whichever branch ran, and is set only when it
        // changes.
        int visibility = isProgressVisible ? View.VISIBLE : View.GONE;
        if (progressBar.getVisibility() != visibility) {
            progressBar.setVisibility(visibility);
        }
    }

    /**
     * This method overloads the showMessage method in order to can get a message Text from resource Id.
     * @param isProgressVisible to make sure what only loading progress view?
     * @param resourceMessage,  resource string Id.
     */
    private void showMessage(boolean isBackgroundVisible, boolean isProgressVisible, int resourceMessage, boolean isReloadVisible) {
        // A missing resource is logged and replaced by "". With the background off, "" produces no
        // toast.
        if(getResources() == null) {
            return;
        }

        String message = "";
        try {
            message = getResources().getString(resourceMessage);
        } catch (Exception e) {
            Log.e(TAG, "No message resource text found. error message:" + e.getLocalizedMessage());
        }
        showMessage(isBackgroundVisible, isProgressVisible, message, isReloadVisible);
    }

    /**
     * Just message text setting view.
     * it will be disappear all visible of the progress view.
     * @param message Text
     */
    private void showMessage(boolean isBackgroundVisible, String message) {
        showMessage(isBackgroundVisible, false, message, false);
    }

    /**
     * Shows the message keeping the current background visibility.
     * @param message text.
     */
    private void showMessage(String message) {
        boolean isBackgroundVisible = isBackgroundVisible();

        showMessage(isBackgroundVisible, message);
    }

    /**
     * Just message text setting view.
     * it will be disappear all visible of the progress view.
     * @param resourceMessage id has to be occur a text
     */
    private void showMessage(boolean isBackgroundVisible, int resourceMessage) {
        showMessage(isBackgroundVisible, false, resourceMessage, false);
    }

    /**
     * Just message text setting view.
     * it will be disappear all visible of the progress view.
     * @param resourceMessage id
     */
    private void showMessage(int resourceMessage) {
        boolean isBackgroundVisible = isBackgroundVisible();

        showMessage(isBackgroundVisible, resourceMessage);
    }

    /**
     * Shows the loading state keeping the current background visibility.
     */
    private void showMessageLoading() {
        boolean isBackgroundVisible = isBackgroundVisible();

        showMessageLoading(isBackgroundVisible);
    }


    /**
     * Shows the progress view, with the loading text when the background is visible.
     */
    private void showMessageLoading(boolean isBackgroundVisible) {

        // The loading text appears only with a background. Otherwise "" is passed so that no toast
        // appears.
        if(isBackgroundVisible) {
            showMessage(isBackgroundVisible, true, MESSAGE_LOADING, false);
        } else {
            showMessage(isBackgroundVisible, true, "", false);
        }
    }

    /**
     * Shows an error with the reload button.
     * Without network the no network message is shown instead,
     * otherwise the given message or the default download error text.
     */
    private void showMessageError(boolean isBackgroundVisible, String message) {

        // The network check comes first. When offline, any given message is replaced by
        // MESSAGE_NO_NETWORK.
        if (!DownloadManager.isNetworkAvailable(getContext())) {
            showMessageErrorNoNetwork(isBackgroundVisible);
        } else {
            // Only null falls back to MESSAGE_DOWNLOAD_ERROR. An empty string is shown as it is.
            String msg = (message == null ? MESSAGE_DOWNLOAD_ERROR : message);
            showMessage(isBackgroundVisible, false, msg, true);
        }
    }

    /**
     * Shows the default error keeping the current background visibility.
     */
    private void showMessageError() {
        boolean isBackgroundVisible = isBackgroundVisible();

        showMessageError(isBackgroundVisible, null);
    }

    /**
     * Shows the default error.
     */
    private void showMessageError(boolean isBackgroundVisible) {

        showMessageError(isBackgroundVisible, null);
    }

    /**
     * Shows the given error keeping the current background visibility.
     */
    private void showMessageError(String message) {
        boolean isBackgroundVisible = isBackgroundVisible();

        showMessageError(isBackgroundVisible, message);
    }

    /**
     * Shows the no network message with the reload button.
     */
    private void showMessageErrorNoNetwork(boolean isBackgroundVisible) {
        showMessage(isBackgroundVisible, false, MESSAGE_NO_NETWORK, true);
    }

    /**
     * Shows the no network message keeping the current background visibility.
     */
    private void showMessageErrorNoNetwork() {
        boolean isBackgroundVisible = isBackgroundVisible();

        showMessageErrorNoNetwork(isBackgroundVisible);
    }

    /**
     * Subclasses set the RES_* ids and MESSAGE_* texts here. The default does nothing, which makes
     * init log and return.
     */
    protected void initializeParameter() {

    }
}

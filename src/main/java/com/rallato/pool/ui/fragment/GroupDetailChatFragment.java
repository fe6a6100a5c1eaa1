/*
 * Shows a group's chat and keeps it in step with the server by paging messages through GroupAPI.
 * Paging turns on one reference point, currentDownloadOffset, the server index just past the
 * newest loaded message: "next" requests read forward from it, and "previous" requests read the
 * block just before the oldest loaded message. The first reply is used only for its total count,
 * after which loading restarts from the last page. A handler timer, started in onStart and stopped
 * in onStop, polls for new messages every two seconds. A 403 or 404 from the server closes the
 * host activity.
 */
package com.rallato.pool.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.GroupAPI;
import com.rallato.pool.model.object.group.Group;
import com.rallato.pool.model.object.group.Message;
import com.rallato.pool.model.object.group.MessageContainer;
import com.rallato.pool.model.object.group.NewMessage;
import com.rallato.pool.ui.activity.GroupDetailActivity;
import com.rallato.pool.ui.view.ChatListView;
import com.rallato.pool.ui.view.MessageView;

import java.util.ArrayList;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

public class GroupDetailChatFragment extends BaseFragment implements ChatListView.ChatListViewListener, OmnitureTracking.NavigationInterface {

    protected static final String TAG = "GroupDetailChatFragment";

    public enum DownloadType {
        PREVIOUS_MESSAGES, NEXT_MESSAGES,
    }

    public static final int DOWNLOAD_MESSAGES_LIMIT = 10;
    private ChatListView chatListView;
    private Group group;
    /**
     * Stays null until the first "next" reply arrives; updateView and the loading indicator both
     * treat null as nothing loaded yet.
     */
    private ArrayList<Message> messages = null;
    /**
     * Server index one past the newest loaded message; messages spans from this value minus
     * messages.size() up to it, and the gap below that start is what "previous" pages still have
     * to fill.
     */
    private int currentDownloadOffset = 0;
    /**
     * Set while a "next" request is in flight so the two-second timer cannot stack duplicate
     * requests; each path that ends such a request clears it.
     */
    private boolean isDownloadingNextMsg = false;
    private Handler timerHandler;
    private Runnable timerRunnable;
    public static final int REFRESH_DOWNLOAD_TIMER_DELAY = 2000;

    /**
     * On success this polls for new messages rather than inserting the sent one locally, so the
     * sent text shows up once the server returns it.
     */
    private class NewMessageRequestListener implements ApiRequest.Callback<Message> {

        @Override
        public void success(Message object) {
            if (!GroupDetailChatFragment.this.isAdded()) {
                return;
            }
            MessageView.hide(messageView);
            chatListView.clearNewMessageInput();
            // Run the next messages download to check for others messages
            startDownloadMessages(DownloadType.NEXT_MESSAGES);
        }

        @Override
        public void error(Exception error) {
            if (!GroupDetailChatFragment.this.isAdded()) {
                return;
            }
            if (checkNoGroupErrorException(error) == false) {
                MessageView.showMessageError(messageView, getString(R.string.message_error_sending));
            }
        }

    }

    /**
     * Remembers the type and offset it was requested with, so late replies that no longer fit the
     * loaded range can be dropped.
     */
    private class MessagesRequestListener implements ApiRequest.Callback<MessageContainer> {

        private DownloadType downloadType;
        private int requestOffset;

        private MessagesRequestListener(DownloadType downloadType, int requestOffset) {
            this.downloadType = downloadType;
            this.requestOffset = requestOffset;
        }

        @Override
        public void success(MessageContainer object) {
            if (downloadType == DownloadType.NEXT_MESSAGES) {
                // The flag is cleared before the isAdded check so a reply arriving after detaching
                // still unblocks later "next" downloads.
                isDownloadingNextMsg = false;
            }
            if (!GroupDetailChatFragment.this.isAdded()) {
                return;
            }
            MessageView.hide(messageView);
            switch (downloadType) {
                case NEXT_MESSAGES:

                    // A reply requested at an offset beyond the current reference point no longer
                    // matches the loaded range and is ignored.
                    if (requestOffset > currentDownloadOffset) {
                        LogU.d(TAG, "Skip Response for 'next' - old request ");
                        return;
                    }
                    int newMessagesCount;

                    // Only the total count of this first reply is used: with 25 messages on the
                    // server the offset becomes 15, and the chained request loads indices 15 to
                    // 24. That request is not skipped because the in-flight flag was cleared
                    // above.
                    if (messages == null) {
                        // First load
                        messages = new ArrayList<Message>();
                        // Start from the last page of messages
                        currentDownloadOffset = Math.max(0, object.getTotalItems() - DOWNLOAD_MESSAGES_LIMIT);
                        startDownloadMessages(DownloadType.NEXT_MESSAGES);
                        return;
                    } else {
                        newMessagesCount = object.getMessages().size();
                        if (newMessagesCount > 0) {
                            messages.addAll(object.getMessages());
                            // Advance the offset by the number of messages actually received
                            currentDownloadOffset += newMessagesCount;
                            updateView();
                            chatListView.scrollToBottom();
                            // While the server holds more than has been received, the next page is
                            // requested at once instead of waiting for the timer.
                            if ((currentDownloadOffset) < object.getTotalItems()) {
                                startDownloadMessages(DownloadType.NEXT_MESSAGES);
                            }

                        }
                    }

                    // The newest loaded message's creation time is stored as the group's read
                    // mark, even when this page was empty. The cast requires the host activity to
                    // be a GroupDetailActivity.
                    if (messages.size() > 0) {
                        DataManager.getInstance().saveDateReadMessage(group.getId(),
                                messages.get(messages.size() - 1).getCreationDate().getMillis());
                    }
                    ((GroupDetailActivity)getActivity()).resetMessageColorIndicator();
                    break;
                case PREVIOUS_MESSAGES:
                    // We only process the previous messages
                    // if there aren't any other 'previous' call that were made
                    int threshold = Math.max(0, currentDownloadOffset - messages.size());
                    // The threshold is the server index of the oldest loaded message, and a reply
                    // requested at or above it overlaps what is already held. With 10 of 25
                    // loaded, two requests at offset 5 may be in flight: the first prepends and
                    // lowers the threshold from 15 to 5, so the second (5 >= 5) is dropped.
                    if (requestOffset >= threshold) {
                        LogU.d(TAG, "Skip Response for previous - old request ");
                        return;
                    }

                    newMessagesCount = object.getMessages().size();
                    if (newMessagesCount > 0) {
                        if (messages == null) {
                            messages = object.getMessages();
                        } else {
                            messages.addAll(0, object.getMessages());
                        }
                        // After prepending, the old first message sits at index newMessagesCount,
                        // so the list scrolls back near it instead of jumping to the top.
                        updateView();
                        // Scroll to the previous first message
                        chatListView.scrollTo(newMessagesCount + 1);
                    }
                    break;
            }
        }

        @Override
        public void error(Exception error) {
            if (downloadType == DownloadType.NEXT_MESSAGES) {
                isDownloadingNextMsg = false;
            }
            if (!GroupDetailChatFragment.this.isAdded()) {
                return;
            }
            // Any other error is ignored here; the next timer tick retries "next" downloads.
            checkNoGroupErrorException(error);
        }
    };

    public GroupDetailChatFragment() {
    }

    public static GroupDetailChatFragment newInstance() {
        GroupDetailChatFragment fragment = new GroupDetailChatFragment();

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created on attach so that onStart finds a handler to post the refresh runnable on.
        timerHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create refresh timer runnable
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                LogU.d(TAG, "refresh timer action");
                // Each tick makes a tap on the message view retry the download, starts a "next"
                // download (skipped while one is in flight) and re-posts itself, so polling runs
                // until onStop removes it.
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDownloadMessages(DownloadType.NEXT_MESSAGES);
                    }
                });
                startDownloadMessages(DownloadType.NEXT_MESSAGES);
                timerHandler.postDelayed(this, REFRESH_DOWNLOAD_TIMER_DELAY);
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        if (timerHandler != null) {
            LogU.d(TAG, "Start refresh timer");
            // A zero delay runs the first poll right away.
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    @Override
    public void onStop() {
        if (timerHandler != null) {
            LogU.d(TAG, "Stop refresh timer");
            // Removing the callbacks ends the self-reposting loop; the next onStart begins it
            // again.
            timerHandler.removeCallbacks(timerRunnable);

        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackOmniture();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.group_detail_chat_fragment, container, false);
        super.onCreateView(inflater, layout, savedInstanceState);
        chatListView = (ChatListView) layout.findViewById(R.id.chatListView);
        chatListView.setActionListener(this);
        updateView();
        chatListView.scrollToBottom();
        return layout;
    }

    public void setData(Group group) {
        // The same group reference is ignored, so passing it again does not restart anything.
        if (this.group == group) {
            return;
        }
        this.group = group;
        updateView();
        // Only the first group assignment starts the initial load; after that the timer keeps
        // fetching new messages.
        if (messages == null) {
            startDownloadMessages(DownloadType.NEXT_MESSAGES);
        }
    }

    private void updateView() {
        // Until the view, the group and the first reply all exist there is nothing to show;
        // setData, onCreateView and each reply call this again. The last argument enables loading
        // earlier messages: it is true with 10 loaded and an offset of 25, and false with 25 of
        // 25.
        if (this.chatListView == null || this.group == null || this.messages == null) {
            return;
        }
        // Loading earlier messages is only enabled while some are still missing
        chatListView.setData(DataManager.getInstance().getAuthenticatedPoolerId(), messages, (messages.size() < currentDownloadOffset));
    }

    /**
     * Works out the offset and limit of one page from the reference point and sends the request.
     * Being synchronized makes the in-flight check and the setting of the flag happen as one step.
     */
    public synchronized void startDownloadMessages(DownloadType downloadType) {
        if (!this.isAdded()) {
            return;
        }
        if ((downloadType == DownloadType.NEXT_MESSAGES) && isDownloadingNextMsg) {
            LogU.d(TAG, "Skip download, already downloading next messages.");
            return;
        }
        if (this.group == null) {
            LogU.d(TAG, "Can't start download of messages, the group is null");
            return;
        }
        int messagesSize = (messages == null) ? 0 : messages.size();
        // With nothing loaded the offset is still 0, so "previous" requests before the first load
        // are skipped too.
        if ((downloadType == DownloadType.PREVIOUS_MESSAGES) && (currentDownloadOffset <= messagesSize)) {
            // It means that we have loaded all previous messages
            LogU.d(TAG, "Skip download, no previous messages to download.");
            return;
        }
        LogU.d(TAG, "Start download of messages...");

        if (downloadType == DownloadType.NEXT_MESSAGES) {
            isDownloadingNextMsg = true;
        }

        int offset;
        int limit;
        // Number of server messages below the oldest loaded one.
        int remainingMessages = currentDownloadOffset - messagesSize;
        switch (downloadType) {
            case NEXT_MESSAGES:
                // We keep the offset at the reference point 'currentDownloadOffset'
                offset = currentDownloadOffset;
                break;

            // Previous pages end where the loaded range starts: with an offset of 25 and 10
            // loaded, 15 remain, giving offset 5 and limit 10; the next call has 5 remaining,
            // giving offset 0 and limit 5.
            default:
                // We want to load the number of messages corresponding to the limit or whatever remaining
                offset = Math.max(0, remainingMessages - DOWNLOAD_MESSAGES_LIMIT);
                break;
        }

        switch (downloadType) {
            case NEXT_MESSAGES:
                limit = DOWNLOAD_MESSAGES_LIMIT;
                break;

            default:
                // Download the previous messages up to the previous reference point 'current download offset'
                limit = Math.min(DOWNLOAD_MESSAGES_LIMIT, remainingMessages);
                break;
        }

        // The listener keeps the requested offset so its reply can be checked against the range
        // later. A false return means no request was started, so the flag is released for the next
        // attempt.
        if (GroupAPI.getGroupMessages(getActivity(), new MessagesRequestListener(downloadType, offset), this.group.getId(), offset, limit)) {
            if (messages == null) {
                // The messages are null and the download is starting, showing the loading
                // (it should only happen on the initial download)
                MessageView.showMessageLoading(messageView, true);
            }
        } else {
            if (downloadType == DownloadType.NEXT_MESSAGES) {
                isDownloadingNextMsg = false;
            }
        }
    }

    public void startSendMessage(NewMessage newMessage) {
        if (!this.isAdded()) {
            return;
        }
        if (this.group == null) {
            LogU.d(TAG, "Can't start download of messages, the group is null");
            return;
        }
        if (GroupAPI.sendGroupMessage(getActivity(), new NewMessageRequestListener(), this.group.getId(), newMessage)) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            MessageView.showMessageError(messageView, "");
        }
    }

    /**
     * Returns true, shows a toast and finishes the host activity with result code 2 when the error
     * is a NetworkError caused by an HTTP 403 (user removed) or 404 (group deleted). Any other
     * error returns false so the caller can show its own message.
     */
    public boolean checkNoGroupErrorException(Exception error) {
        if (error instanceof NetworkError && error.getCause() instanceof HttpClientErrorException && ((HttpClientErrorException) error.getCause()).getStatusCode() == HttpStatus.FORBIDDEN) {
            // FORBIDDEN
            // Leave the group
            Toast.makeText(getActivity(), R.string.message_user_removed_from_group, Toast.LENGTH_LONG).show();
            getActivity().setResult(2);
            getActivity().finish();
            return true;
        } else if (error instanceof NetworkError && error.getCause() instanceof HttpClientErrorException && ((HttpClientErrorException) error.getCause()).getStatusCode() == HttpStatus.NOT_FOUND) {
        	// Group not found
        	Toast.makeText(getActivity(), R.string.message_group_deleted, Toast.LENGTH_LONG).show();
        	getActivity().setResult(2);
            getActivity().finish();
          return true;
        }

        return false;
    }

    // ---------------------------------------
    // CHAT LIST VIEW LISTENER
    // ---------------------------------------

    @Override
    public void sendMessage(String message) {
        // The message is sent under the authenticated pooler's id.
        startSendMessage(new NewMessage(DataManager.getInstance().getAuthenticatedPoolerId(), message));
    }

    @Override
    public void updateMessages() {

    }

    @Override
    public void getPreviousMessages() {
        // startDownloadMessages drops this request when no earlier messages remain.
        startDownloadMessages(DownloadType.PREVIOUS_MESSAGES);
    }

    // ---------------------------------------
    // OMNITURE | Navigation
    // ---------------------------------------

    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        return new GroupDetailActivity();
    }

    @Override
    public String getPageName() {
        return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_group_details_chat);
    }

    public void trackOmniture() {
        // Tracking needs the group name, so nothing is sent until setData has supplied a group.
        if (group != null) {
            OmnitureTracking.track(this, group.getName());
        }
    }

}

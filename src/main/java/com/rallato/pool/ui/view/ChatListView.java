/*
 * A chat panel made of a message list, an input box and a send button. setData turns a message
 * list into row items: an optional load-more row, a date header whenever a message falls outside
 * the current ten-minute group, and one row per message classed as own, another pooler's or a
 * server message. It then installs a fresh MessagesAdapter. Clicks on send and on the load-more
 * row are forwarded to a ChatListViewListener set by the host, which does the actual sending and
 * loading. Text input is watched by a Utils.DisableTextEmojiWatcher that also shows a limit toast.
 */
package com.rallato.pool.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.group.Message;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.utils.view.AutoScrollListView;
import com.sm360.commons.android.library.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class ChatListView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    protected static final String TAG = ChatListView.class.getSimpleName();
    /**
     * 1000 * 60 * 10 = 600,000 ms. isNearestDate uses it to decide when a new date header row is
     * needed.
     */
    public static final long MESSAGE_DATE_GAP_TO_GROUP = 1000L * 60L * 10L;// 10mins

    /**
     * These are callbacks to the host; this view never sends or loads messages itself.
     */
    public interface ChatListViewListener {
        void sendMessage(String message);
        void updateMessages();
        void getPreviousMessages();
    }

    /**
     * One list row. Message rows carry a message and a pooler, while date and load-more rows carry
     * only a type and text, so their message is null.
     */
    public class RowItem
    {
        public Message message;
        public Pooler pooler;
        public int type;
        public String text;

        public RowItem(Message message)
        {
            this.message = message;
            // A message with no pooler becomes a server row. Otherwise poolerOwnerId, read from
            // the enclosing view at construction time, decides own versus response, so setData
            // must assign it before building rows.
            if(message.getPooler() == null)
                this.type = VIEW_TYPE_SERVER;
            else
                this.type = message.isPooler(poolerOwnerId) ? VIEW_TYPE_MESSAGE : VIEW_TYPE_RESPONSE;
            this.pooler = message.getPooler();
        }

        public RowItem(int type, String text)
        {
            this.type = type;
            this.text = text;
        }

        public Message getMessage() {
            return message;
        }
        public void setMessage(Message message) {
            this.message = message;
        }
        public int getType() {
            return type;
        }
        public void setType(int type) {
            this.type = type;
        }
        public String   getText() { return text; }
        public void setText(String text) { this.text = text; }
        public Pooler getPooler() {
            return pooler;
        }
        public void setPooler(Pooler pooler) {
            this.pooler = pooler;
        }
    }

    /**
     * Caches the child views of a recycled row. Only the fields used by that row's type are
     * filled; the rest stay null.
     */
    public class ViewHolder {
        public TextView tvTitle;
        public TextView tvMessage;
        public ImageView ivAvatar;
    }

    /**
     * These values double as adapter view types, so they must stay in 0..4 to match
     * getViewTypeCount.
     */
    private static final int VIEW_TYPE_DATE = 0;
    private static final int VIEW_TYPE_MESSAGE = 1;
    private static final int VIEW_TYPE_RESPONSE = 2;
    private static final int VIEW_TYPE_SERVER = 3;
    private static final int VIEW_TYPE_LOAD_MORE = 4;
    /**
     * A shared French-Canadian formatter for date headers, giving e.g. "05 mars 14:30".
     */
    private static SimpleDateFormat rowDateFormat = new SimpleDateFormat("dd MMMM HH:mm",Locale.CANADA_FRENCH);

    private ChatListViewListener actionListener;
    private int poolerOwnerId;
    private AutoScrollListView listView;
    private EditText editTextUserTextInput;
    private Button btnSend;
    private MessagesAdapter adapter;

    public ChatListView(Context context) {
        super(context);
        init(null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_list_view, this, true);

        listView = (AutoScrollListView) findViewById(R.id.listView);
        editTextUserTextInput = (EditText) findViewById(R.id.editTextUserTextInput);
        btnSend = (Button) findViewById(R.id.btnSend);

        // The empty header and footer views shift list positions by one, so positions in
        // onItemClick and setSelection count the header as 0.
        listView.addHeaderView(new View(getContext()));
        listView.addFooterView(new View(getContext()));

        editTextUserTextInput.addTextChangedListener(new Utils.DisableTextEmojiWatcher(getContext(), editTextUserTextInput, getContext().getString(R.string.group_chat_emoji_message))
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // start+count is where the changed text ends. Any edit ending at position 255 or
                // later shows the limit toast, once per change.
                if(start+count>=255)
                    Toast.makeText(ChatListView.this.getContext(),R.string.group_chat_user_input_limit,Toast.LENGTH_SHORT).show();
            }
        });

        btnSend.setOnClickListener(this);
    }

//region ACTIONS
    private void sendMessage(String message)
    {
        // Null or whitespace-only text is ignored. Otherwise the text is only logged and passed to
        // the listener; the input is not cleared here.
        if(message != null && message.trim().length()>0) {
            LogU.i(ChatListView.TAG, "ACTION: sendMessage:'" + message + "'");
            if (actionListener != null)
                actionListener.sendMessage(message);
        }
    }
    private void getPreviousMessages()
    {
        LogU.i(ChatListView.TAG, "ACTION: getPreviousMessages");
        if(actionListener != null)
            actionListener.getPreviousMessages();
    }
//endregion

//region INTERFACES
    //region OnClickListener
    @Override
    public void onClick(View v) {
        if(v.getId() == btnSend.getId())
        {
            sendMessage(editTextUserTextInput.getText().toString().trim());
        }
    }

    //endregion

    //region OnItemClickListener
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // adapterView.getAdapter() is the header-wrapped adapter, so i is resolved against it with
        // the header counted. Header and footer positions never report VIEW_TYPE_LOAD_MORE.
        int type = adapterView.getAdapter().getItemViewType(i);
        if(type == VIEW_TYPE_LOAD_MORE)
        {
            getPreviousMessages();
        }
    }
    //endregion
//endregion

    public void setData(int poolerOpwerId, ArrayList<Message> listMessages, boolean containsPreviousMessages) {
        // A null list leaves the current rows, adapter and owner id untouched.
        if(listMessages == null)
            return;

        this.poolerOwnerId = poolerOpwerId;

        List<RowItem> listRowItems = new ArrayList<>();

        // Ajoute ligne même si liste vide
        if(containsPreviousMessages)
            listRowItems.add(new RowItem(VIEW_TYPE_LOAD_MORE,""));

        // previousDate holds the time of the message that opened the current group, not of the
        // last message. With messages at 10:00, 10:08 and 10:16, the first two share one header,
        // but 10:16 is 16 minutes past 10:00 and opens a new one.
        DateTime previousDate = null;
        for(Message message : listMessages)
        {
            if(previousDate == null || !isNearestDate(message.getCreationDate(), previousDate))
            {
                previousDate = message.getCreationDate();
                listRowItems.add(new RowItem(VIEW_TYPE_DATE,rowDateFormat.format(previousDate.toDate())));
            }
            listRowItems.add(new RowItem(message));
        }

        // A new adapter is built on every call, so the list jumps back unless the host scrolls
        // afterwards.
        adapter = new MessagesAdapter(getContext(), listRowItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void scrollToBottom()
    {
        if(listView!=null && adapter!= null)
        {
            // With the header at position 0, rows occupy positions 1..count, so count is the last
            // message row; for example, 3 rows give setSelection(3).
            listView.setSelection(adapter.getCount());
        }
    }

    public void scrollTo(int pos)
    {
        if(listView!=null && adapter!= null)
        {
            listView.setSelection(pos);
        }
    }

    private boolean isNearestDate(DateTime d1, DateTime d2)
    {
        // Returns true when d1 is less than 10 minutes after d2. With d2 at 10:00 and d1 at 10:09,
        // 600,000 - 540,000 = 60,000 > 0; exactly 10:10 gives 0 and starts a new group. A d1
        // earlier than d2 always counts as near.
        return MESSAGE_DATE_GAP_TO_GROUP-((d1.getMillis()-d2.getMillis()))>0;
    }

    class MessagesAdapter extends  ArrayAdapter<RowItem> {

        public MessagesAdapter(Context context, List<RowItem> listItems) {
            super(context, 0, listItems);
        }

        /**
         * This must cover every VIEW_TYPE value so the list only recycles a row into a view of the
         * same type, which keeps the ViewHolder fields matching the row.
         */
        @Override
        public int getViewTypeCount() {
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            RowItem item = getItem(position);
            return item.getType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowItem rowItem = getItem(position);
            ViewHolder viewHolder = null;

            // The layout is picked from the row type only when inflating; recycled views already
            // match the type, because getItemViewType reports it.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                int type = rowItem.getType();
                switch (type)
                {
                    case VIEW_TYPE_DATE:
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_row_date, parent, false);
                        break;
                    case VIEW_TYPE_MESSAGE:
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_row_own_message, parent, false);
                        viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
                        break;
                    case VIEW_TYPE_RESPONSE:
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_row_response_message, parent, false);
                        viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
                        viewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                        break;
                    case VIEW_TYPE_SERVER:
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_row_server_message, parent, false);
                        viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                        viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
                        break;
                    case VIEW_TYPE_LOAD_MORE:
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_row_load_more, parent, false);
                        break;
                }

                if(convertView!=null)
                    convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            switch (rowItem.getType())
            {
                case VIEW_TYPE_SERVER:
                    Utils.updateTextView(viewHolder.tvTitle, getContext().getString(R.string.group_chat_user_group_message));
                    Utils.updateTextView(viewHolder.tvMessage,rowItem.getMessage().getContent());
                    break;
                case VIEW_TYPE_MESSAGE:
                    Utils.updateTextView(viewHolder.tvMessage,rowItem.getMessage().getContent());
                    break;
                case VIEW_TYPE_RESPONSE:
                    String firstName = rowItem.getPooler() != null ?  rowItem.getPooler().getFirstName() : "";
                    // Content and first name are HTML-escaped before line breaks become <br/>, so
                    // only those tags and the format string's markup reach Html.fromHtml.
                    String message = (rowItem.getMessage() != null && rowItem.getMessage().getContent() != null) ? TextUtils.htmlEncode(rowItem.getMessage().getContent()).replaceAll("\\n", "<br/>") : "";
                    viewHolder.tvMessage.setText(Html.fromHtml(getContext().getString(R.string.group_chat_response_format,TextUtils.htmlEncode(String.valueOf(firstName)), message)));
                    // Response rows only come from messages with a non-null pooler, so getPooler()
                    // is set here.
                    DataManager.downloadImage(rowItem.getPooler().getAvatarUrl(), viewHolder.ivAvatar, R.drawable.default_avatar,false);
                    break;
                case VIEW_TYPE_DATE:
                    ((TextView)convertView).setText(rowItem.getText());
                    break;
            }
            return convertView;
        }
    }

    public void setActionListener(ChatListViewListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * This is kept separate from sendMessage, so the host decides when the typed text is erased.
     */
    public void clearNewMessageInput()
    {
        if(editTextUserTextInput != null)
            editTextUserTextInput.setText("");
    }
}

// Stand-in for EaseUI (not served in a usable form here): shows the messages of the conversation
// named by the "userId" argument ("chatType" 2 for a group) as a plain list, which reads them, with
// a box and a send button below; refreshes the list when messages arrive and then tells the host
// activity through FragmentInteraction.process(true).
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {
    /**
     * In this stub only onSetMessageAttributes, onMessageBubbleClick and onMessageBubbleLongClick
     * are ever called. EaseUI also calls the avatar, chat-details, extend-menu and custom-row
     * callbacks.
     */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    public interface FragmentInteraction {
        void process(boolean is_new);
    }

    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private EaseChatFragmentHelper chatFragmentHelper;
    private TextRowAdapter adapter;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> received) {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int before = messages.size();
                    refresh();
                    if (messages.size() > before && activity instanceof FragmentInteraction) {
                        ((FragmentInteraction) activity).process(true);
                    }
                }
            });
        }
    };

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        this.chatFragmentHelper = helper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getActivity());
        final EditText box = new EditText(getActivity());
        bar.addView(box, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        bar.addView(send);
        page.addView(bar);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = box.getText().toString().trim();
                if (text.length() > 0) {
                    EMMessage message = EMMessage.createTxtSendMessage(text, getArguments().getString("userId"));
                    if (getArguments().getInt("chatType", 1) == 2) {
                        message.setChatType(EMMessage.ChatType.GroupChat);
                    }
                    if (chatFragmentHelper != null) {
                        chatFragmentHelper.onSetMessageAttributes(message);
                    }
                    EMClient.getInstance().chatManager().sendMessage(message);
                    box.setText("");
                    refresh();
                }
            }
        });
        adapter = new TextRowAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    // In this stub the boolean result is ignored and nothing else happens on a
                    // tap. In EaseUI, false lets the fragment's default bubble handling run.
                    chatFragmentHelper.onMessageBubbleClick(messages.get(position));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(messages.get(position));
                }
                return true;
            }
        });
        return page;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        Bundle args = getArguments();
        String userId = args != null ? args.getString("userId") : null;
        EMConversation conversation = userId != null ? EMClient.getInstance().chatManager().getConversation(userId) : null;
        messages.clear();
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();
        }
        adapter.clear();
        for (EMMessage message : messages) {
            // In this stub each row is only the sender name and the text. EaseUI draws chat rows
            // with avatars and bubbles.
            adapter.add(message.getFrom() + ": " + EaseCommonUtils.getMessageDigest(message, getActivity()));
        }
        adapter.notifyDataSetChanged();
    }
}

/*
 * Hosts the EaseUI conversation list fragment in this activity's container and opens the chat
 * screen for the conversation the user taps.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.jalletor.taxwen.jingxuan.R;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

/**
 * 会话列表页面
 */
public class HuiHualistActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huihualist);
        EaseConversationListFragment conversationListFragment = new EaseConversationListFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.huihuafragment1, conversationListFragment).commit();
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                Log.e("TalkActivity", "userId " + conversation.conversationId());
                boolean isGroup = conversation.isGroup();
                // Group conversations pass the conversation ID as both userId and groupid, with
                // chatType 2. One-to-one chats pass only userId, with chatType 1. Both kinds send
                // flag 1 and go to the same chat activity.
                if (isGroup) {
                    startActivity(new Intent(HuiHualistActivity.this, ChatuserandadminActivity.class).putExtra("userId", conversation.conversationId()).putExtra("chatType", 2).putExtra("groupid", conversation.conversationId()).putExtra("chatType",2).putExtra("flag",1));
                } else {
                    startActivity(new Intent(HuiHualistActivity.this, ChatuserandadminActivity.class).putExtra("userId", conversation.conversationId()).putExtra("chatType", 1).putExtra("chatType", 1).putExtra("flag",1));
                }
            }
        });
    }
}

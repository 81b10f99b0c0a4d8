// Stand-in for EaseUI (not served in a usable form here): the list view of conversations used by
// EaseConversationListFragment.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.widget.ListView;

import com.hyphenate.chat.EMMessage;

public class EaseConversationList extends ListView {
    public interface EaseConversationListHelper {
        String onSetItemSecondaryText(EMMessage lastMessage);
    }

    public EaseConversationList(Context context) {
        super(context);
    }
}

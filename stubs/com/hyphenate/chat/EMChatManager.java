// Stand-in for the Hyphenate chat SDK (not served in a usable form here): keeps the message
// listeners and the conversations in memory; there are none, as no message arrives by itself.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new HashMap<String, EMConversation>(conversations);
        }
    }

    public void loadAllConversations() {
    }
}

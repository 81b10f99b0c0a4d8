// Stand-in for the Hyphenate chat SDK (not served in a usable form here): keeps every account's
// conversations in memory. A message sent goes into the sender's conversation and, unread, into
// each receiver's; when the signed-in account receives it, the registered listeners are told.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The signed-in account's conversations by user or group id (none when no one is signed in). */
    public Map<String, EMConversation> getAllConversations() {
        return getAllConversations(client.getCurrentUser());
    }

    /**
     * One account's conversations. The app's backend stand-in reads them here, as the real backend
     * reads the chat service's records through its server API.
     */
    public synchronized Map<String, EMConversation> getAllConversations(String username) {
        Map<String, EMConversation> own = conversations.get(username);
        return own == null ? new HashMap<String, EMConversation>() : new HashMap<String, EMConversation>(own);
    }

    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    public void loadAllConversations() {
    }

    public void sendMessage(EMMessage message) {
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        List<String> receivers = new ArrayList<String>();
        if (group) {
            EMGroup to = client.groupManager().getGroupOrNull(message.getTo());
            if (to != null) {
                receivers.addAll(to.everyone());
            }
        } else if (client.exists(message.getTo())) {
            receivers.add(message.getTo());
        }
        receivers.remove(message.getFrom());
        synchronized (this) {
            conversation(message.getFrom(), message.getTo(), group).add(message, true);
            for (String receiver : receivers) {
                conversation(receiver, group ? message.getTo() : message.getFrom(), group).add(message, false);
            }
        }
        if (receivers.contains(client.getCurrentUser())) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(Collections.singletonList(message));
            }
        }
    }

    private EMConversation conversation(String owner, String id, boolean group) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new HashMap<String, EMConversation>();
            conversations.put(owner, own);
        }
        EMConversation conversation = own.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, group ? EMConversation.EMConversationType.GroupChat
                    : EMConversation.EMConversationType.Chat);
            own.put(id, conversation);
        }
        return conversation;
    }
}

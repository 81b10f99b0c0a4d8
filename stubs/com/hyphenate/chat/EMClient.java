// Stand-in for the Hyphenate chat SDK (not served in a usable form here): a sign-in/chat service
// with no server behind it; login and createAccount fail with "service not available".
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

public class EMClient {
    static final int ERROR_NOT_AVAILABLE = 2;
    static final String NOT_AVAILABLE = "Chat service is not available";

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_AVAILABLE, NOT_AVAILABLE);
        }
    }

    public void logout(boolean unbindToken) {
    }

    public void createAccount(String username, String password) throws HyphenateException {
        throw new HyphenateException(ERROR_NOT_AVAILABLE, NOT_AVAILABLE);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}

// Stand-in for the Hyphenate chat SDK (3.9.2 needs its Android-only native library, so it cannot
// load here): a small chat service in memory. Accounts are made by createAccount and login checks
// their password; the chat manager keeps each account's conversations and hands incoming messages
// to the registered listeners, the group manager keeps the groups with their members.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    static final int USER_NOT_LOGIN = 201, USER_AUTHENTICATION_FAILED = 202, USER_ALREADY_EXIST = 203,
            USER_NOT_FOUND = 204, USER_ILLEGAL_ARGUMENT = 205, GROUP_INVALID_ID = 600, GROUP_PERMISSION_DENIED = 603;

    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> passwords = new HashMap<String, String>();
    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        boolean known;
        synchronized (this) {
            known = password != null && password.equals(passwords.get(username));
            if (known) {
                currentUser = username;
            }
        }
        if (known) {
            callback.onSuccess();
        } else {
            callback.onError(USER_AUTHENTICATION_FAILED, "username or password is wrong");
        }
    }

    public synchronized void logout(boolean unbindToken) {
        currentUser = null;
    }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw new HyphenateException(USER_ILLEGAL_ARGUMENT, "illegal user name or password");
        }
        if (passwords.containsKey(username)) {
            throw new HyphenateException(USER_ALREADY_EXIST, "user already exist");
        }
        passwords.put(username, password);
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    synchronized boolean exists(String username) {
        return passwords.containsKey(username);
    }

    /** The signed-in account, or the "not logged in" error. */
    String signedIn() throws HyphenateException {
        String user = getCurrentUser();
        if (user == null) {
            throw new HyphenateException(USER_NOT_LOGIN, "user not login");
        }
        return user;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}

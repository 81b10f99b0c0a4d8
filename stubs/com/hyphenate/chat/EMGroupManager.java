// Stand-in for the Hyphenate chat SDK (not served in a usable form here): groups of a chat
// service with no server; the joined-group list is empty and server calls fail with
// "service not available".
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateMemberCanInvite
    }

    public static class EMGroupOptions {
        public int maxUsers;
        public EMGroupStyle style;
    }

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }

    public EMGroup getGroup(String groupId) {
        return null;
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        return new ArrayList<EMGroup>();
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        throw notAvailable();
    }

    public EMGroup getGroupFromServer(String groupId, boolean fetchMembers) throws HyphenateException {
        throw notAvailable();
    }

    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                               EMGroupOptions option) throws HyphenateException {
        throw notAvailable();
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        throw notAvailable();
    }

    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        throw notAvailable();
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        throw notAvailable();
    }

    public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws HyphenateException {
        throw notAvailable();
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        throw notAvailable();
    }

    private static HyphenateException notAvailable() {
        return new HyphenateException(EMClient.ERROR_NOT_AVAILABLE, EMClient.NOT_AVAILABLE);
    }
}

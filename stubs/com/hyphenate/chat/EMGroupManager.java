// Stand-in for the Hyphenate chat SDK (not served in a usable form here): the chat service's groups
// in memory. The owner creates, renames, destroys and adds or removes members; a member may invite;
// only accounts that exist can join.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateMemberCanInvite
    }

    public static class EMGroupOptions {
        public int maxUsers;
        public EMGroupStyle style;
    }

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private long nextId = 100000;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /**
     * In this stub this does nothing, while the Hyphenate SDK loads the locally stored groups into
     * memory here; groups exist only in this object's map.
     */
    public void loadAllGroups() {
    }

    /** A group that the signed-in account has joined, or null. */
    public synchronized EMGroup getGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        return group != null && group.everyone().contains(client.getCurrentUser()) ? group : null;
    }

    public synchronized List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        String user = client.signedIn();
        List<EMGroup> joined = new ArrayList<EMGroup>();
        for (EMGroup group : groups.values()) {
            if (group.everyone().contains(user)) {
                joined.add(group);
            }
        }
        return joined;
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = getGroupOrNull(groupId);
        if (group == null) {
            throw new HyphenateException(EMClient.GROUP_INVALID_ID, "group id is invalid");
        }
        return group;
    }

    /**
     * In this stub fetchMembers is ignored, while the SDK fetches the member list only when it is
     * true.
     */
    public EMGroup getGroupFromServer(String groupId, boolean fetchMembers) throws HyphenateException {
        return getGroupFromServer(groupId);
    }

    /**
     * In this stub desc, reason and option are ignored, so maxUsers and style have no effect,
     * while the SDK applies them to the new group.
     */
    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                                            EMGroupOptions option) throws HyphenateException {
        EMGroup group = new EMGroup(String.valueOf(nextId++), groupName, client.signedIn());
        join(group, allMembers);
        groups.put(group.getGroupId(), group);
        return group;
    }

    public synchronized void destroyGroup(String groupId) throws HyphenateException {
        groups.remove(owned(groupId).getGroupId());
    }

    public synchronized void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        owned(groupId).setGroupName(changedGroupName);
    }

    public synchronized void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        join(owned(groupId), newMembers);
    }

    public synchronized void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        if (!group.everyone().contains(client.signedIn())) {
            throw new HyphenateException(EMClient.GROUP_PERMISSION_DENIED, "not a member of the group");
        }
        join(group, beInvitedUsernames);
    }

    public synchronized void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        EMGroup group = owned(groupId);
        synchronized (group) {
            if (!group.members.remove(username)) {
                throw new HyphenateException(EMClient.USER_NOT_FOUND, "user is not a member of the group");
            }
        }
    }

    synchronized EMGroup getGroupOrNull(String groupId) {
        return groups.get(groupId);
    }

    private EMGroup owned(String groupId) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        if (!group.getOwner().equals(client.signedIn())) {
            throw new HyphenateException(EMClient.GROUP_PERMISSION_DENIED, "only the owner may do this");
        }
        return group;
    }

    private void join(EMGroup group, String[] users) throws HyphenateException {
        List<String> names = users == null ? new ArrayList<String>() : Arrays.asList(users);
        for (String user : names) {
            if (!client.exists(user)) {
                throw new HyphenateException(EMClient.USER_NOT_FOUND, "user not found: " + user);
            }
        }
        synchronized (group) {
            for (String user : names) {
                if (!group.everyone().contains(user)) {
                    group.members.add(user);
                }
            }
        }
    }
}

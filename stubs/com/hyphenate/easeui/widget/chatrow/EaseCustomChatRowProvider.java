// Stand-in for EaseUI (not served in a usable form here): supplies custom chat rows; the app
// supplies none.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}

package com.jalletor.taxwen.jingxuan;

/**
 * 五证合一的在线咨询，同 ChatNormalActivity
 */
public class ChatWuzhengActivity extends ChatNormalActivity {
}

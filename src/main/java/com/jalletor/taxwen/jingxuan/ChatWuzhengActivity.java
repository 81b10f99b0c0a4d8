/*
 * Reuses the whole chat flow of ChatNormalActivity and changes only the reader built for the
 * socket, which here is a ChatWZSocket.
 */
package com.jalletor.taxwen.jingxuan;

import android.os.Handler;

import com.jalletor.taxwen.jingxuan.listener.ChatWZSocket;

import java.io.IOException;
import java.net.Socket;

/**
 * 五证合一的在线咨询，同 ChatNormalActivity，由 ChatWZSocket 读消息
 */
public class ChatWuzhengActivity extends ChatNormalActivity {

	@Override
	protected Runnable reader(Socket socket, Handler handler) throws IOException {
		return new ChatWZSocket(socket, handler);
	}
}

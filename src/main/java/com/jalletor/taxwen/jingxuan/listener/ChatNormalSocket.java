/*
 * Runnable that reads a socket line by line and passes every line to a Handler as message 291, the
 * code that sets it apart from the 292 and 293 readers.
 */
package com.jalletor.taxwen.jingxuan.listener;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * 聊天实时同步
 */
public class ChatNormalSocket implements Runnable {
    private Socket socket;// 通信用的Socket
    private BufferedReader bufferedReader = null;
    private Handler handler;
    public ChatNormalSocket(Socket socket, Handler handler) throws IOException {
        this.socket = socket;
        this.handler = handler;
        bufferedReader = new BufferedReader(new InputStreamReader(
                socket.getInputStream()));
    }
    public void run() {
        try {
            String content = null;

            // 不断循环读取服务器发来的消息，并将读取到的消息交给handler
            while ((content = bufferedReader.readLine()) != null) {
                Message msg=new Message();
                msg.what=291;
                msg.obj=content;
                handler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

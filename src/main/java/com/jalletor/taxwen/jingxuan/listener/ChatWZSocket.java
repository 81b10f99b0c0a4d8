/*
 * Same line reader as ChatNormalSocket, but it tags each line with 293 and forwards every line,
 * including the first.
 */
package com.jalletor.taxwen.jingxuan.listener;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * 接受消息实时同步
 */
public class ChatWZSocket implements Runnable {
    private Socket socket;// 通信用的Socket
    private BufferedReader bufferedReader = null;
    private Handler handler;
    /**
     * The reader is built here, so getInputStream failures surface as the constructor's
     * IOException.
     */
    public ChatWZSocket(Socket socket,Handler handler) throws IOException {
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
                msg.what=293;
                msg.obj=content;
                // sendMessage only queues the message; the handler's thread processes it later,
                // not this reader thread.
                handler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

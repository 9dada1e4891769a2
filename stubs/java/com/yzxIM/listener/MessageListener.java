// Stand-in for the yzx (Yunzhixun) IM SDK's message callbacks, com.yzxIM.listener.MessageListener.
package com.yzxIM.listener;

import com.yzxIM.data.db.ChatMessage;

import java.util.List;

public interface MessageListener {

    void onDownloadAttachedProgress(String msgId, String filePath, int sizeProgress, int currentProgress);

    void onReceiveMessage(List<ChatMessage> msgs);

    void onSendMsgRespone(ChatMessage msg);
}

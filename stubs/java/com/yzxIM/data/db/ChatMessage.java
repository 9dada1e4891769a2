// Stand-in for the yzx (Yunzhixun) IM SDK's chat message, com.yzxIM.data.db.ChatMessage: only its
// send status (2 = sent) is kept.
package com.yzxIM.data.db;

public class ChatMessage {

    /** The message was sent. */
    public static final int SEND_STATUS_SENT = 2;

    private int sendStatus;

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }
}

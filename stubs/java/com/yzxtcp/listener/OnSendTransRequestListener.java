// Stand-in for the yzx (Yunzhixun) TCP/IM SDK's callback of a pass-through (trans) message send,
// com.yzxtcp.listener.OnSendTransRequestListener.
package com.yzxtcp.listener;

public interface OnSendTransRequestListener {

    /** The message was delivered to the target. */
    void onSuccess(String targetId, String eventId);

    /** The message could not be sent; errorCode is one of UCSManager's TRANS_ERROR_* codes. */
    void onError(int errorCode, String eventId);
}

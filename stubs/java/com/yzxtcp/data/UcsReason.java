// Stand-in for the yzx (Yunzhixun) TCP/IM SDK's reason object, com.yzxtcp.data.UcsReason:
// an error code with a message.
package com.yzxtcp.data;

public class UcsReason {

    private final int reason;
    private String msg = "";

    public UcsReason(int reason) {
        this.reason = reason;
    }

    public UcsReason setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public int getReason() {
        return reason;
    }
}

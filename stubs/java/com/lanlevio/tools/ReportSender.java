// Stand-in for the yzx (Yunzhixun) SDK internals' periodic report sender
// (com.lanlevio.tools.ReportSender). The channel it sends on is not here, and nothing reads what
// was sent, so send() keeps nothing.
package com.lanlevio.tools;

public class ReportSender {

    public static void send(String target, String payload) {
    }
}

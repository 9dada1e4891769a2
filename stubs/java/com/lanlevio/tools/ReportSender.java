// Stand-in for the yzx (Yunzhixun) SDK internals' periodic report sender
// (com.lanlevio.tools.ReportSender). The channel it sends on is the stand-in's: each payload is
// kept in memory with its target (getSent).
package com.lanlevio.tools;

import java.util.ArrayList;
import java.util.List;

public class ReportSender {

    private static final List<String[]> sent = new ArrayList<String[]>();

    public static void send(String target, String payload) {
        synchronized (sent) {
            sent.add(new String[]{target, payload});
        }
    }

    /** The {target, payload} pairs sent so far, oldest first. */
    public static List<String[]> getSent() {
        synchronized (sent) {
            return new ArrayList<String[]>(sent);
        }
    }
}

// Stand-in for the yzx (Yunzhixun) SDK internals' report scheduler
// (com.lanlevio.report.ReportScheduler): the target, payload and send count the app's
// ReportTimerTask reads, and the two hooks it calls around each send. Nothing in the app makes a
// scheduler or runs the task, so the hooks keep no state.
package com.lanlevio.report;

public class ReportScheduler {

    String target;
    String payload;
    long sendCount;

    /** Called by the timer task after each send. */
    void afterSend() {
    }

    /** Called by the timer task before it counts a send. */
    void refreshState() {
    }
}

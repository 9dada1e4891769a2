// Stand-in for the yzx (Yunzhixun) SDK internals' report scheduler
// (com.lanlevio.report.ReportScheduler): sends a payload to a target every period through
// ReportTimerTask, at most MAX_SENDS times.
package com.lanlevio.report;

import java.util.Timer;

public class ReportScheduler {

    /** ReportTimerTask sends while sendCount is below this. */
    public static final long MAX_SENDS = 1000;

    final String target;
    final String payload;
    long sendCount;

    private final long periodMs;
    private Timer timer;
    private long lastSendTime;

    public ReportScheduler(String target, String payload, long periodMs) {
        this.target = target;
        this.payload = payload;
        this.periodMs = periodMs;
    }

    public synchronized void start() {
        if (timer == null) {
            timer = new Timer("ReportScheduler", true);
            timer.schedule(new ReportTimerTask(this), 0, periodMs);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Called by the timer task after each send. */
    synchronized void afterSend() {
        lastSendTime = System.currentTimeMillis();
    }

    /** Called by the timer task before it counts a send: stops the timer at the last send. */
    synchronized void refreshState() {
        if (sendCount + 1 >= MAX_SENDS) {
            stop();
        }
    }

    public synchronized long getSendCount() {
        return sendCount;
    }

    public synchronized long getLastSendTime() {
        return lastSendTime;
    }
}

// Stand-in for the yzx (Yunzhixun) SDK internals' start task (com.lanlevio.report.ReporterStartTask),
// run by ReporterBase.start2: checks the IM channel and, when it is not signed in, hands that
// failure to the reporter's connection listeners.
package com.lanlevio.report;

import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.tools.CustomLog;

public class ReporterStartTask implements Runnable {

    /** Reason code for "not connected to the server" (ReporterBase maps it for the listeners). */
    static final int REASON_NOT_CONNECTED = 300100;

    private final ReporterBase reporter;

    public ReporterStartTask(ReporterBase reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        CustomLog.v("reporter start");
        if (!UCSManager.isConnected()) {
            reporter.handleConnectionFailure(new UcsReason(REASON_NOT_CONNECTED).setMsg("not connected"));
        }
    }
}

// Stand-in for the yzx (Yunzhixun) SDK internals' report callback
// (com.lanlevio.listenerInterface.ReportCallback): code 0 = reported.
package com.lanlevio.listenerInterface;

public interface ReportCallback {

    void onResult(int code, String message);
}

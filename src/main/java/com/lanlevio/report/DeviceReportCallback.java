/*
 * Handles the result of the device-info upload started by ReporterBase.start2. A zero code sets
 * IS_REPORT_INFO to false, so later starts skip the upload. Any other code leaves the flag as it
 * was, so the next start tries again, and the code and message are logged.
 */
package com.lanlevio.report;

import android.content.Context;

import com.lanlevio.listenerInterface.ReportCallback;
import com.yzxtcp.tools.CustomLog;

final class DeviceReportCallback
  implements ReportCallback
{
  final ReporterBase reporter;

  DeviceReportCallback(ReporterBase reporter)
  {
    this.reporter = reporter;
  }
  
  @Override
  public final void onResult(int code, String message)
  {
    String logText;
    if (code == 0)
    {
      // Device info only needs to be reported once
      AppContextHolder.getContext().getSharedPreferences("yunzhixun_preference", Context.MODE_WORLD_READABLE).edit().putBoolean("IS_REPORT_INFO", false).commit();
      logText = "REPORT DEVICES SUCCESS ... ";
    }
    else
    {
      CustomLog.v("REPORT DEVICES FAILUER ... ");
      logText = code + ":" + message;
    }
    CustomLog.v(logText);
  }
}

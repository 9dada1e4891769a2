/*
 * Base for the reporting client. start2 starts background work, uploads device info until an
 * upload succeeds, and hands any recorded crash file to its own thread. handleConnectionFailure
 * turns internal connection codes into listener codes for each registered connection listener.
 */
package com.lanlevio.report;

import android.content.Context;
import android.text.TextUtils;

import com.lanlevio.api.UCSService;
import com.lanlevio.device.DeviceInfoProvider;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.tools.ReportUploader;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.data.UserData;
import com.yzxtcp.tools.CustomLog;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ReporterBase
{
  /**
   * Synchronized on this reporter, so concurrent failures notify listeners one at a time. Codes
   * not matched below are dropped, and 300106 only logs a reconnect message without notifying
   * anyone.
   */
  protected final synchronized void handleConnectionFailure(UcsReason reason)
  {
    Iterator iterator = ((ArrayList)UCSService.getConnectionListener()).iterator();
    while (iterator.hasNext())
    {
      ConnectionListener listener = (ConnectionListener)iterator.next();
      // Map internal connection error codes to the codes passed to listeners
      switch (reason.getReason())
      {
      default: 
        break;
      case 300600: 
      case 300105: 
        // The forwarded reason keeps the original message and adds the original code in brackets;
        // message "timeout" with code 300105 becomes "timeout[300105]" under code 300009.
        listener.onConnectionFailed(new UcsReason(300009).setMsg(reason.getMsg() + "[" + reason.getReason() + "]"));
        break;
      case 300104: 
        listener.onConnectionFailed(new UcsReason(300014).setMsg(reason.getMsg() + "[" + reason.getReason() + "]"));
        break;
      case 300103: 
        listener.onConnectionFailed(new UcsReason(300017).setMsg(reason.getMsg() + "[" + reason.getReason() + "]"));
        break;
      case 300106: 
        CustomLog.v("重新连接服务器");
        break;
      case 300101: 
      case 300100: 
        listener.onConnectionFailed(new UcsReason(300001).setMsg(reason.getMsg() + "[" + reason.getReason() + "]"));
        break;
      }
    }
  }
  
  public final void start2()
  {
    new Thread(new ReporterStartTask(this)).start();
    // The flag defaults to true, so the first run uploads; DeviceReportCallback sets it to false
    // only when the upload succeeds.
    if (AppContextHolder.getContext().getSharedPreferences("yunzhixun_preference", Context.MODE_WORLD_READABLE).getBoolean("IS_REPORT_INFO", true))
    {
      ReportUploader.report(AppContextHolder.getContext(), DeviceInfoProvider.getDeviceInfo(AppContextHolder.getContext()), new DeviceReportCallback(this));
    }
    String crashFile = UserData.getCrashFile();
    // TextUtils.isEmpty treats null and "" alike, so the crash thread starts only for a non-empty
    // file name.
    if (!TextUtils.isEmpty(crashFile)) {
      new Thread(new CrashFileTask(this, crashFile)).start();
    }
  }
}

/*
 * Timer task that, while its ReportScheduler's shared counter is under the cap, sends the
 * scheduler's payload to its target and then calls back into the scheduler.
 */
package com.lanlevio.report;

import com.lanlevio.tools.ReportSender;

import java.util.TimerTask;

final class ReportTimerTask
  extends TimerTask
{
  final ReportScheduler owner;

  ReportTimerTask(ReportScheduler scheduler)
  {
    this.owner = scheduler;
  }
  
  @Override
  public final void run()
  {
    // Stops sending once 1000 runs have been counted
    if (this.owner.sendCount < 1000)
    {
      ReportSender.send(this.owner.target, this.owner.payload);
      this.owner.afterSend();
      this.owner.refreshState();
      // The count rises only after the send and both scheduler calls return, so a run that throws
      // is not counted.
      this.owner.sendCount += 1L;
    }
  }
}

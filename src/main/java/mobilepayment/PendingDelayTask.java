/*
 * Sleeps five seconds on whichever thread runs it, then runs PendingCheck with the application
 * context. An interrupt during the sleep skips the check and only logs an error.
 */
package mobilepayment;

import mp.lib.Logger;

class PendingDelayTask
  implements Runnable
{
  final MpActivity activity;
  
  PendingDelayTask(MpActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    try
    {
      Thread.sleep(5000L);
      PendingCheck.execute(this.activity.getApplicationContext());
    }
    catch (InterruptedException e)
    {
      Logger.log.error("Error during pending delay.");
    }
  }
}

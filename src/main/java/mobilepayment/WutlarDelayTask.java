package mobilepayment;

import mp.lib.Logger;

class WutlarDelayTask
  implements Runnable
{
  final MpActivity activity;
  
  WutlarDelayTask(MpActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    try
    {
      // Waits 5000 ms (5 s) before the helper runs. An interrupt skips the helper and only logs an
      // error.
      Thread.sleep(5000L);
      WutlarHelper.execute(this.activity.getApplicationContext());
    }
    catch (InterruptedException e)
    {
      Logger.log.error("Error during wutlar delay.");
    }
  }
}

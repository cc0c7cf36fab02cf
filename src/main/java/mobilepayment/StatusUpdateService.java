/*
 * Service that, on each start command, loads the pending payments and checks each with a
 * StatusChecker over the opened database. It stores each record back, then releases the database
 * and stops itself.
 */
package mobilepayment;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import mp.lib.DatabaseManager;
import mp.lib.StatusChecker;

/**
 * Checks each pending payment once, stores what it learnt, and stops itself.
 */
public class StatusUpdateService
  extends Service
{
  public static void start(Context context)
  {
    context.startService(new Intent(context, StatusUpdateService.class));
  }
  
  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    mp.lib.model.PendingPayments pending = new mp.lib.model.PendingPayments(this);
    pending.load();
    DatabaseManager dbManager = DatabaseManager.getInstance(getApplicationContext());
    StatusChecker checker = new StatusChecker(this, dbManager.open());
    for (int i = 0; i < pending.count(); i++)
    {
      checker.check(pending.get(i));
      pending.get(i).store(this);
    }
    dbManager.release();
    // stopSelf with the start id stops the service only if no newer start request has arrived
    // meanwhile.
    stopSelf(startId);
    return 2;
  }
}

package mobilepayment;

import android.content.Context;

/**
 * Run by PendingDelayTask about 5 s after the payment screen opens.
 */
class PendingCheck
{
  /**
   * Starts the status update service when payments are still pending.
   */
  static void execute(Context context)
  {
    mp.lib.model.PendingPayments pending = new mp.lib.model.PendingPayments(context);
    pending.load();
    if (pending.count() > 0) {
      StatusUpdateService.start(context);
    }
  }
}

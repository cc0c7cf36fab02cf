/*
 * Posted by MpService.processNonConsumable after a recent status-1 record is rechecked and comes
 * back as status 1 or 2. It delivers the record via onPaymentProcessed, or logs when no listener
 * is set.
 */
package mobilepayment;

import mp.lib.Logger;

class NonConsumableRestoredNotifier
  implements Runnable
{
  final MpService service;
  final mp.lib.model.PaymentRecord payment;
  
  NonConsumableRestoredNotifier(MpService service, mp.lib.model.PaymentRecord payment)
  {
    this.service = service;
    this.payment = payment;
  }
  
  @Override
  public void run()
  {
    if (this.service.listener != null) {
      this.service.listener.onPaymentProcessed(this.payment);
    } else {
      Logger.log.warn("isProcessedNonConsumablePayment() - listener null, can't pass message");
    }
  }
}

/*
 * Posted by MpService.processNonConsumable when a stored record has status 2. On the main thread
 * it hands the record to the listener's onPaymentProcessed, or logs a warning if no listener is
 * set.
 */
package mobilepayment;

import mp.lib.Logger;

class NonConsumableFoundNotifier
  implements Runnable
{
  final MpService service;
  final mp.lib.model.PaymentRecord payment;
  
  NonConsumableFoundNotifier(MpService service, mp.lib.model.PaymentRecord payment)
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

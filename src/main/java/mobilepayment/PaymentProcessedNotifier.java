/*
 * Posted by MpService.onPaymentProcessed after the record has been stored. On the main thread it
 * passes the record to the listener, or logs the record's id when no listener is attached.
 */
package mobilepayment;

import mp.lib.Logger;

class PaymentProcessedNotifier
  implements Runnable
{
  final MpService service;
  final mp.lib.model.PaymentRecord payment;
  
  PaymentProcessedNotifier(MpService service, mp.lib.model.PaymentRecord payment)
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
      Logger.log.warn("onPaymentProcessed()- listener null, can't pass message: " + this.payment.getId());
    }
  }
}

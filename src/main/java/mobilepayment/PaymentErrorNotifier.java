/*
 * Runnable that, when run, passes a payment error to the service's current listener, or logs a
 * warning with its message when no listener is registered.
 */
package mobilepayment;

import mp.lib.Logger;
import mp.lib.PaymentError;

class PaymentErrorNotifier
  implements Runnable
{
  final MpService service;
  final PaymentError error;
  
  PaymentErrorNotifier(MpService service, PaymentError error)
  {
    this.service = service;
    this.error = error;
  }
  
  @Override
  public void run()
  {
    if (this.service.listener != null) {
      this.service.listener.onPaymentError(this.error);
    } else {
      Logger.log.warn("onPaymentError() - listener null, can't pass message: " + this.error.getMessage());
    }
  }
}

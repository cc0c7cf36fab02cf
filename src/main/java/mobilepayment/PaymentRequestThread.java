/*
 * Thread that holds one payment request and, when started, hands its payment record to the
 * service's processPayment away from the calling thread.
 */
package mobilepayment;

class PaymentRequestThread
  extends Thread
{
  final MpService service;
  final mp.lib.model.PaymentRecord payment;
  final mp.lib.model.PaymentAction action;
  final int code;
  
  PaymentRequestThread(MpService service, mp.lib.model.PaymentRecord payment, mp.lib.model.PaymentAction action, int code)
  {
    this.service = service;
    this.payment = payment;
    this.action = action;
    this.code = code;
  }
  
  @Override
  public void run()
  {
    this.service.processPayment(this.payment);
  }
}

/*
 * Runs on the main thread through MpService.handler and forwards an input request to the service's
 * listener. With no listener, it marks input as given and wakes the thread blocked in
 * MpService.onInputRequired, so that thread does not wait forever.
 */
package mobilepayment;

import mp.lib.InputRequest;
import mp.lib.Logger;

class InputRequiredNotifier
  implements Runnable
{
  final MpService service;
  final InputRequest inputRequest;
  
  InputRequiredNotifier(MpService service, InputRequest inputRequest)
  {
    this.service = service;
    this.inputRequest = inputRequest;
  }
  
  @Override
  public void run()
  {
    if (this.service.listener != null)
    {
      this.service.listener.onInputRequired(this.inputRequest);
    }
    else
    {
      Logger.log.warn("onInputRequired() - listener null, can't pass message");
      synchronized (this.service.waitLock)
      {
        this.service.inputGiven = true;
        this.service.waitLock.notify();
      }
    }
  }
}

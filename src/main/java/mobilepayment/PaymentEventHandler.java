/*
 * Turns payment UI callbacks into activity and service calls. A PaymentAction shows dialog 0 and
 * starts a payment request through the service with the activity's payment and result code; any
 * other action closes dialog 1 and goes to sendAction, which unblocks the processor waiting for
 * input. String events are matched case-insensitively against fixed names to open, close or
 * restart dialogs or to finish the payment, and http or https strings are opened as view intents.
 * getBraintree builds an encryption object from the activity config's key.
 */
package mobilepayment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.braintreegateway.encryption.Braintree;

import mp.lib.Logger;
import mp.lib.PaymentUiCallback;

class PaymentEventHandler
  implements PaymentUiCallback
{
  final MpActivity activity;
  
  PaymentEventHandler(MpActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onAction(mp.lib.model.Action action)
  {
    Logger.log.debug("Action: " + action.getName());
    if ((action instanceof mp.lib.model.PaymentAction))
    {
      this.activity.showDialog(0);
      this.activity.service.onPaymentRequested((mp.lib.model.PaymentAction)action, this.activity.payment, this.activity.resultCode);
    }
    else
    {
      this.activity.removeDialog(1);
      this.activity.service.sendAction(action);
    }
  }
  
  @Override
  public void onEvent(String event)
  {
    Logger.log.debug("Event: " + event);
    if (event.equalsIgnoreCase("fortumo:dialog/terms"))
    {
      // The terms dialog is built and shown directly, with the shared key listener, instead of
      // through showDialog.
      Dialog dialog = this.activity.createDialog(-1);
      dialog.setOnKeyListener(MpActivity.dialogKeyListener);
      dialog.show();
    }
    else if (event.equalsIgnoreCase("fortumo:dialog/help"))
    {
      this.activity.showDialog(4);
    }
    else if (event.equalsIgnoreCase("fortumo:dialog/action"))
    {
      this.activity.removeDialog(1);
      this.activity.showDialog(1);
    }
    else if (event.equalsIgnoreCase("fortumo:dialog/restart"))
    {
      this.activity.removeDialog(1);
      this.activity.restart();
    }
    else if (event.equalsIgnoreCase("fortumo:finish"))
    {
      this.activity.finishPayment(this.activity.payment);
    }
    else if (event.equalsIgnoreCase("fortumo:dialog/state"))
    {
      this.activity.showDialog(16);
    }
    else if ((event.indexOf("http://") == 0) || (event.indexOf("https://") == 0))
    {
      // Any failure to open the URL, such as no activity to handle it, is only logged; events that
      // match no branch are ignored.
      try
      {
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event)));
      }
      catch (Exception e)
      {
        Logger.log.warn("Bad url", e);
      }
    }
  }
  
  @Override
  public Braintree getBraintree()
  {
    // A missing config or key returns null, and so does a key the Braintree constructor rejects.
    if ((this.activity.config == null) || (this.activity.config.getEncryptionKey() == null)) {
      return null;
    }
    try
    {
      return new Braintree(this.activity.config.getEncryptionKey());
    }
    catch (Exception e)
    {
      Logger.log.warn("Bad key", e);
    }
    return null;
  }
}

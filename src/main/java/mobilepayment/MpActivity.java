/*
 * Carrier-billing screen that reads the payment bundle from its start intent and shows one button
 * per configured option. A click on a link-like option, one with a scheme prefix or starting with
 * http, goes to the event handler as an event; any other option goes as an action. It starts and
 * binds MpService with the same bundle. Once connected, the service calls back through the
 * Listener methods, which open the input form, show errors or finish. The caller gets RESULT_OK
 * with payment_id, product_name and status only for a record in status 2, otherwise
 * RESULT_CANCELED.
 */
package mobilepayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.braintreegateway.encryption.Braintree;

import java.util.HashMap;
import java.util.Map;

import mp.lib.InputRequest;
import mp.lib.Logger;
import mp.lib.PaymentError;

/**
 * The carrier-billing payment screen: a button per payment option; the payment runs in MpService.
 */
public class MpActivity
  extends Activity
  implements mp.lib.model.PaymentProcessor.Listener
{
  public static final String EXTRA_SERVICE = "com.fortumo.android.extra.SERVICE";
  
  /**
   * Makes back dismiss any dialog built with it and consumes the key; other keys go on to default
   * handling.
   */
  static final DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener()
  {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
      if (keyCode != KeyEvent.KEYCODE_BACK) {
        return false;
      }
      dialog.dismiss();
      return true;
    }
  };
  
  mp.lib.model.PaymentInfo config;
  mp.lib.model.PaymentRecord payment;
  MpService service;
  InputForm inputForm;
  int resultCode = 0;
  private Bundle bundle;
  private final PaymentEventHandler eventHandler = new PaymentEventHandler(this);
  /**
   * On connect, registers this activity as the service's listener and, for a non-consumable
   * product, asks the service to check it; disconnect clears the reference that onDestroy and
   * onKeyDown test.
   */
  private final ServiceConnection connection = new ServiceConnection()
  {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
      service = ((MpService.LocalBinder)binder).getService();
      service.setListener(MpActivity.this);
      if (!config.isConsumable()) {
        service.checkNonConsumable(config.getProductName(), config.getServiceId(), config.getAppSecret());
      }
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name)
    {
      service = null;
    }
  };
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The same bundle configures PaymentInfo here and the service intents in onCreate and restart.
    this.bundle = getIntent().getBundleExtra(EXTRA_SERVICE);
    this.config = new mp.lib.model.PaymentInfo(this, this.bundle);
    this.payment = new mp.lib.model.PaymentRecord(this.config.getServiceId(), this.config.getProductName());
    LinearLayout options = new LinearLayout(this);
    options.setOrientation(LinearLayout.VERTICAL);
    for (int i = 0; i < this.config.getOptionCount(); i++)
    {
      final String option = this.config.getOption(i);
      Button button = new Button(this);
      button.setText(option);
      button.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          if (option.startsWith("fortumo:") || option.startsWith("http")) {
            eventHandler.onEvent(option);
          } else {
            eventHandler.onAction(new mp.lib.model.PaymentAction(option));
          }
        }
      });
      options.addView(button);
    }
    setContentView(options);
    Intent intent = new Intent(this, MpService.class).putExtra(EXTRA_SERVICE, this.bundle);
    // Starting as well as binding means unbinding in onDestroy does not by itself stop the
    // service.
    startService(intent);
    bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
    new Thread(new PendingDelayTask(this)).start();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Clearing the listener keeps the service from calling back into this destroyed activity.
    if (this.service != null) {
      this.service.setListener(null);
    }
    unbindService(this.connection);
  }
  
  @Override
  protected Dialog onCreateDialog(int id)
  {
    return createDialog(id);
  }
  
  /**
   * Id 0 is a non-cancelable progress dialog, and 1 is the payment-details form, so inputForm must
   * be set first, as onInputRequired does. Ids 4, 16 and -1 are message dialogs, and any other id
   * returns null. For 16, status 2 shows Billed, 1 Pending and any other Not billed.
   */
  Dialog createDialog(int id)
  {
    if (id == 0)
    {
      ProgressDialog progress = new ProgressDialog(this);
      progress.setMessage("Processing the payment...");
      progress.setCancelable(false);
      return progress;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this).setOnKeyListener(dialogKeyListener);
    if (id == 1) {
      return builder.setTitle("Payment details").setView(this.inputForm.view).setPositiveButton("OK", new ParamsConfirmListener(this)).create();
    }
    if (id == 4) {
      builder.setTitle("Help").setMessage("The price is charged to your phone bill.");
    } else if (id == 16) {
      builder.setTitle("Payment state").setMessage(this.payment.getStatus() == 2 ? "Billed" : this.payment.getStatus() == 1 ? "Pending" : "Not billed");
    } else if (id == -1) {
      builder.setTitle("Terms").setMessage("Your operator charges the payment.");
    } else {
      return null;
    }
    return builder.setPositiveButton("OK", null).create();
  }
  
  /**
   * Starts a fresh record for the same service and product and sends the start command to the
   * service again.
   */
  void restart()
  {
    this.payment = new mp.lib.model.PaymentRecord(this.config.getServiceId(), this.config.getProductName());
    startService(new Intent(this, MpService.class).putExtra(EXTRA_SERVICE, this.bundle));
  }
  
  /**
   * Only status 2 returns RESULT_OK with the extras Application.onActivityResult reads; any other
   * status cancels.
   */
  void finishPayment(mp.lib.model.PaymentRecord payment)
  {
    if (payment.getStatus() == 2) {
      setResult(RESULT_OK, new Intent().putExtra("payment_id", payment.getId()).putExtra("product_name", payment.getProductName()).putExtra("status", payment.getStatus()));
    } else {
      setResult(RESULT_CANCELED);
    }
    finish();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back cancels the current payment when the service is bound, then returns RESULT_CANCELED;
    // other keys get the default handling.
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyDown(keyCode, event);
    }
    if (this.service != null) {
      this.service.cancelPayment(this.payment);
    }
    setResult(RESULT_CANCELED);
    finish();
    return true;
  }
  
  @Override
  public void onPaymentProcessed(mp.lib.model.PaymentRecord payment)
  {
    finishPayment(payment);
  }
  
  @Override
  public void onInputRequired(InputRequest request)
  {
    // Managed dialogs are created once per id and reused, so removeDialog(1) drops the old form
    // and showDialog(1) builds one around the new fields.
    this.inputForm = new InputForm(this, request, eventHandler.getBraintree());
    removeDialog(1);
    showDialog(1);
  }
  
  @Override
  public void onPaymentError(PaymentError error)
  {
    Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    setResult(RESULT_CANCELED);
    finish();
  }
  
  @Override
  public void onPaymentRequested(mp.lib.model.PaymentAction action, mp.lib.model.PaymentRecord payment, int code)
  {
    this.service.onPaymentRequested(action, payment, code);
  }
  
  /**
   * Builds one EditText per requested field, hinted with its name, and reads them back by name;
   * values are encrypted only for card requests.
   */
  static class InputForm
  {
    final LinearLayout view;
    final Map<String, EditText> fields = new HashMap<String, EditText>();
    final Braintree braintree;
    
    InputForm(Context context, InputRequest request, Braintree braintree)
    {
      this.view = new LinearLayout(context);
      this.view.setOrientation(LinearLayout.VERTICAL);
      this.braintree = request.isCard() ? braintree : null;
      for (String name : request.getFields())
      {
        EditText field = new EditText(context);
        field.setHint(name);
        this.fields.put(name, field);
        this.view.addView(field);
      }
    }
    
    Map getValues()
    {
      Map<String, String> values = new HashMap<String, String>();
      for (Map.Entry<String, EditText> field : this.fields.entrySet())
      {
        String value = field.getValue().getText().toString();
        if (this.braintree != null) {
          try
          {
            value = this.braintree.encrypt(value);
          }
          catch (Exception e)
          {
            Logger.log.warn("Encryption failed", e);
          }
        }
        values.put(field.getKey(), value);
      }
      return values;
    }
  }
}

/*
 * Bound and started Android service that owns one payment processor and relays its callbacks to a
 * UI listener. handleCommand reads the payment bundle from the start intent, picks a processor
 * class by billing type, and seeds it with the operator's mcc and mnc. processPayment, sendParams,
 * sendAction and cancelPayment then drive that processor. These calls rely on handleCommand having
 * created it first. Processor callbacks are posted to the main looper as notifier runnables that
 * call listener, except onInputRequired, which blocks its caller on waitLock until input is
 * delivered.
 */
package mobilepayment;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Map;
import java.util.Set;

import mp.lib.DatabaseManager;
import mp.lib.InputRequest;
import mp.lib.Logger;
import mp.lib.NetworkUtils;
import mp.lib.NonConsumableQuery;
import mp.lib.PaymentError;
import mp.lib.StatusChecker;

public class MpService
  extends Service
  implements mp.lib.model.PaymentProcessor.Listener
{
  private final Binder binder = new LocalBinder();
  /**
   * Bound to the main looper, so every notifier runnable reaches the listener on the UI thread.
   */
  final Handler handler = new Handler(Looper.getMainLooper());
  mp.lib.model.PaymentInfo paymentInfo;
  private mp.lib.model.PaymentProcessor processor = null;
  mp.lib.model.PaymentProcessor.Listener listener = null;
  /**
   * Passed unchanged to every processor.process call; it stays null until setParams is called.
   */
  Map params = null;
  /**
   * Monitor for the input handshake between onInputRequired and sendParams, sendAction or
   * InputRequiredNotifier.
   */
  Object waitLock = new Object();
  /** Set under waitLock when input arrives, so input given before the wait is kept. */
  boolean inputGiven = false;
  private Object lock = new Object();
  /**
   * Holds the last code passed to onPaymentRequested; volatile so reads from other threads see the
   * latest write.
   */
  volatile int resultCode = 0;
  
  @Override
  public IBinder onBind(Intent intent)
  {
    return this.binder;
  }
  
  @Override
  public void onCreate()
  {
    Logger.log.debug("service.onCreate");
    super.onCreate();
  }
  
  public synchronized void setParams(Map params)
  {
    this.params = params;
  }
  
  public synchronized void setListener(mp.lib.model.PaymentProcessor.Listener listener)
  {
    this.listener = listener;
  }
  
  public mp.lib.model.PaymentProcessor.Listener getListener()
  {
    return this.listener;
  }
  
  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    handleCommand(intent);
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    handleCommand(intent);
    // The system does not restart the service with a null intent after a kill.
    return START_NOT_STICKY;
  }
  
  private void handleCommand(Intent intent)
  {
    Logger.log.debug("service.handleCommand()");
    // With no bundle, the previous paymentInfo and processor stay in place.
    Bundle bundle = intent.getBundleExtra(MpActivity.EXTRA_SERVICE);
    if (bundle == null)
    {
      Logger.log.error("service bundle is null in handleCommand");
      return;
    }
    this.paymentInfo = new mp.lib.model.PaymentInfo(this, bundle);
    // With zero options, paymentInfo is still replaced, but no processor is created or reset.
    if (this.paymentInfo.getOptionCount() > 0)
    {
      Logger.log.debug("Service is DCB? " + (this.paymentInfo.getBillingType() == 1));
      if (this.processor != null)
      {
        Logger.log.warn("handleCommand(): Removed old processor");
        // Stopping the old processor and detaching its listener keeps its late callbacks away from
        // this service.
        removeProcessor();
      }
      if (this.processor == null)
      {
        // Billing type 1 selects DcbPaymentProcessor, 4 selects AlternativePaymentProcessor, and
        // any other value selects DefaultPaymentProcessor.
        if (this.paymentInfo.getBillingType() == 1) {
          this.processor = new mp.lib.model.DcbPaymentProcessor();
        } else if (this.paymentInfo.getBillingType() == 4) {
          this.processor = new mp.lib.model.AlternativePaymentProcessor();
        } else {
          this.processor = new mp.lib.model.DefaultPaymentProcessor();
        }
        Logger.log.debug("payment processor: " + this.processor.getClass().getSimpleName());
        // init runs before the payment info and listener are attached, and the operator params are
        // set only after all three steps.
        this.processor.init(this, DatabaseManager.getInstance(getApplicationContext()));
        this.processor.setPaymentInfo(this.paymentInfo);
        this.processor.setListener(this);
      }
      NetworkUtils.Operator operator = NetworkUtils.getOperator(this);
      this.processor.setParam("mcc", operator.getMcc());
      this.processor.setParam("mnc", operator.getMnc());
    }
  }
  
  public void processPayment(mp.lib.model.PaymentRecord payment)
  {
    // Throws if no processor exists, for example when handleCommand never ran or onDestroy already
    // removed it.
    this.processor.process(payment, this.params);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    Logger.log.debug("service.onDestroy");
    removeProcessor();
  }
  
  private void removeProcessor()
  {
    if (this.processor != null)
    {
      this.processor.stop();
      this.processor.setListener(null);
      this.processor = null;
    }
  }
  
  public void cancelPayment(mp.lib.model.PaymentRecord payment)
  {
    synchronized (payment)
    {
      // Only billing types 1 and 4 reset the status to 0, and the change is made while holding the
      // payment's monitor.
      if ((this.paymentInfo.getBillingType() == 1) || (this.paymentInfo.getBillingType() == 4)) {
        payment.setStatus(0);
      }
    }
    if (this.processor != null)
    {
      // Only these two processor classes get an explicit cancel; every processor is then stopped.
      if ((this.processor instanceof mp.lib.model.DcbPaymentProcessor)) {
        ((mp.lib.model.DcbPaymentProcessor)this.processor).cancel();
      } else if ((this.processor instanceof mp.lib.model.AlternativePaymentProcessor)) {
        ((mp.lib.model.AlternativePaymentProcessor)this.processor).cancel();
      }
      this.processor.stop();
    }
  }
  
  @Override
  public void onPaymentProcessed(mp.lib.model.PaymentRecord payment)
  {
    Logger.log.debug("MpService : onPaymentProcessed");
    // The record is stored before PendingCheck runs and before the UI is notified.
    payment.store(this);
    PendingCheck.execute(this);
    this.handler.post(new PaymentProcessedNotifier(this, payment));
  }
  
  public boolean checkNonConsumable(String productName, String serviceId, String appSecret)
  {
    DatabaseManager dbManager = DatabaseManager.getInstance(getApplicationContext());
    // The database is released in both branches before processNonConsumable runs, which opens its
    // own handle when it needs one.
    SQLiteDatabase database = dbManager.open();
    Logger.log.debug("Asking local db about non-consumable purchase");
    mp.lib.model.PaymentRecord payment = mp.lib.model.PaymentRecord.find(database, serviceId, productName);
    if (payment != null)
    {
      Logger.log.debug("Non-consumable found in local db");
      dbManager.release();
      return processNonConsumable(payment, true);
    }
    Logger.log.debug("Asking server about non-consumable purchase");
    new NonConsumableQuery(this, database).query(serviceId, appSecret, productName);
    // The local lookup is repeated after the server query, and that second result decides the
    // outcome.
    payment = mp.lib.model.PaymentRecord.find(database, serviceId, productName);
    dbManager.release();
    return processNonConsumable(payment, false);
  }
  
  private boolean processNonConsumable(mp.lib.model.PaymentRecord payment, boolean foundLocally)
  {
    if (payment != null)
    {
      // A record with status 2 is stored again and reported as found without any further check.
      if (payment.getStatus() == 2)
      {
        payment.store(this);
        this.handler.post(new NonConsumableFoundNotifier(this, payment));
        return true;
      }
      // status 1 younger than three hours is checked again
      if ((payment.getStatus() == 1) && (System.currentTimeMillis() - payment.getTimestamp() < 10800000L))
      {
        // Example: a status-1 record stamped 2 hours ago is 7,200,000 ms old, below 10,800,000 (3
        // × 3600 × 1000), so it is rechecked; one stamped 4 hours ago skips the check and the
        // method returns false.
        DatabaseManager dbManager = DatabaseManager.getInstance(getApplicationContext());
        new StatusChecker(this, dbManager.open()).check(payment);
        dbManager.release();
        // After the check, status 1 or 2 counts as restored; any other status falls through to
        // false.
        if ((payment.getStatus() == 1) || (payment.getStatus() == 2))
        {
          payment.store(this);
          this.handler.post(new NonConsumableRestoredNotifier(this, payment));
          return true;
        }
      }
    }
    return false;
  }
  
  public void sendParams(Map params)
  {
    // Every value is cast to String, so a non-String value throws ClassCastException before the
    // waiting thread is woken.
    for (String key : (Set<String>) params.keySet())
    {
      this.processor.setParam(key, (String)params.get(key));
    }
    synchronized (this.waitLock)
    {
      // inputGiven is set under the lock before notify, so a waiter that has not started waiting
      // yet still sees the input.
      this.inputGiven = true;
      this.waitLock.notify();
    }
  }
  
  public void sendAction(mp.lib.model.Action action)
  {
    this.processor.performAction(action);
    synchronized (this.waitLock)
    {
      this.inputGiven = true;
      this.waitLock.notify();
    }
  }
  
  @Override
  public void onInputRequired(InputRequest request)
  {
    // Reset before the notifier is posted, so input from an earlier request cannot end this wait.
    this.inputGiven = false;
    this.handler.post(new InputRequiredNotifier(this, request));
    // blocks until sendParams or sendAction delivers the input
    synchronized (this.waitLock)
    {
      try
      {
        // The loop re-checks the flag, so spurious wakeups do not end the wait, and input given
        // before the wait began skips it.
        while (!this.inputGiven) {
          this.waitLock.wait();
        }
      }
      catch (InterruptedException e) {}
    }
  }
  
  @Override
  public void onPaymentError(PaymentError error)
  {
    this.handler.post(new PaymentErrorNotifier(this, error));
  }
  
  @Override
  public void onPaymentRequested(mp.lib.model.PaymentAction action, mp.lib.model.PaymentRecord payment, int code)
  {
    this.resultCode = code;
    // The request runs on a new PaymentRequestThread, so this callback returns without waiting for
    // it.
    new PaymentRequestThread(this, payment, action, code).start();
  }
  
  public class LocalBinder
    extends Binder
  {
    public MpService getService()
    {
      // Lets clients in the same process obtain the service instance directly after binding.
      return MpService.this;
    }
  }
}

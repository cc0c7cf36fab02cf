/*
 * Confirm handler for the input dialog. It logs every entry of the activity's input form and
 * passes the values to MpService.sendParams, which applies them to the processor and wakes the
 * thread waiting for input. It then removes dialog 1.
 */
package mobilepayment;

import android.content.DialogInterface;

import java.util.Map;
import java.util.Set;

import mp.lib.Logger;

class ParamsConfirmListener
  implements DialogInterface.OnClickListener
{
  final MpActivity activity;
  
  ParamsConfirmListener(MpActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    for (Map.Entry entry : (Set<Map.Entry>) this.activity.inputForm.getValues().entrySet())
    {
      Logger.debug("param key: " + entry.getKey() + " : param value: " + entry.getValue());
    }
    this.activity.service.sendParams(this.activity.inputForm.getValues());
    this.activity.removeDialog(1);
  }
}

/*
 * Asks the user for one runtime permission and reports the outcome through a static listener.
 * CheckPermission stores the listener, then either calls Success at once when the permission is
 * already held, or starts this activity with the permission name as an intent extra. The activity
 * is fixed to landscape. On the first launch in a process it shows an explanatory dialog and
 * requests the permission when that dialog is confirmed; later launches request it directly. The
 * result callback calls Success or Fail on the stored listener and then finishes the activity.
 * Because the permission name and the listener are static, a second CheckPermission call made
 * before a result arrives replaces the first call's listener.
 */
package com.us.ragnarok.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class PermissionManager extends AppCompatActivity {

    public static interface PermissionListener{
        public void Success();
        public void Fail();
    }

    /**
     * Permission being requested, shared between the static entry point and the activity instance;
     * it is restored from saved state when the activity is recreated.
     */
    public static String mNeedPermission = "";
    public static PermissionListener CurrentListener = null;
    /**
     * Static, so it resets to true only when the process restarts; it is cleared once the dialog
     * has been shown.
     */
    public static boolean ISPopUP = true;

    public static final String EXTRA_PERMISSION = "permissions";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the permission name across activity recreation, so onCreate can still request the
        // right permission.
        outState.putString(EXTRA_PERMISSION, mNeedPermission);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Saved state wins over the intent extra, so a recreated activity uses the value it saved.
        if(savedInstanceState != null) {
            mNeedPermission = savedInstanceState.getString(EXTRA_PERMISSION);
        } else {
            mNeedPermission = getIntent().getStringExtra(EXTRA_PERMISSION);
        }

        if(ISPopUP){
            AlertDialog.Builder alert = new AlertDialog.Builder(this,android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

            alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The request is made only after the user presses the button, and the dialog
                    // cannot be cancelled, so the request always follows.
                    ExcutePermission();
                    dialog.dismiss();
                }
            });

            alert.setCancelable(false);
            alert.setMessage("Storage access rights for the additional app data and contact list access rights for the google login might be needed.\n可能会需要为访问软件追加数据的存储空间访问权限和为Google登录的通讯录访问权限.");
            alert.show();
            ISPopUP = false;
        }else {
            ExcutePermission();
        }
    }

    public void ExcutePermission(){
        // The toast appears only when the system reports that a rationale should be shown; the
        // request is made in either case.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, mNeedPermission)) {
            Toast.makeText(this, "Read/Write external storage",Toast.LENGTH_SHORT).show();
        }

        ActivityCompat.requestPermissions(this,new String[]{mNeedPermission},MY_PERMISSION_REQUEST);

    }

    public static final int MY_PERMISSION_REQUEST = 0;
    public static final int MY_PERMISSION_END = 0;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST:
                // No listener is left when the process was restarted under this screen.
                if (CurrentListener == null) {
                    break;
                }
                // Only the first result is read because a single permission was requested; an
                // empty result array counts as a failure.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CurrentListener.Success();
                }else {
                    CurrentListener.Fail();
                }
                break;
        }
        // The activity finishes for every request code, even when no listener is set.
        finish();
    }


    public static void CheckPermission(Context context, String NeedPermission, PermissionListener listener) {
        CurrentListener = listener;
        if (ContextCompat.checkSelfPermission(context, NeedPermission) != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(context, PermissionManager.class);
            intent.putExtra(EXTRA_PERMISSION,NeedPermission);
            context.startActivity(intent);
        }else{
            // When the permission is already granted no activity is started, and Success runs
            // synchronously on the caller's thread.
            CurrentListener.Success();
        }
    }
}

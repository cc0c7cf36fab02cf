/*
 * Shows two scrollable blocks of terms text read from raw resources, each with its own checkbox,
 * and reports the user's answer to native code. The confirm and cancel buttons use touch listeners
 * that swap the button background on press and act on release. Confirm finishes the activity and
 * sends "1" through ShandaUtils.nativeResultTerm only when both boxes are ticked; otherwise it
 * shows a reminder dialog. Cancel finishes and sends "0". The back key is consumed, so an answer
 * has to come from one of the two buttons.
 */
package com.us;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.us.ragnarok.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AgreeTermActivity extends Activity {
	Button Agreeb;
	Button Diagreeb;
	ScrollView termscroll1;
	ScrollView termscroll2;
	CheckBox ctv1;
	CheckBox ctv2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

        // The window feature has to be requested before setContentView, or Android throws when
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout is resolved by name at run time rather than through R.layout.
        setContentView(getResources().getIdentifier("activity_term", "layout", getPackageName()));
        
        // Kept so the ACTION_DOWN branches can resolve ids through the activity.
        mContext = this;
        
        termscroll1=(ScrollView) findViewById(R.id.term1);
        termscroll1.setVisibility(View.VISIBLE);
        termscroll1.setVerticalScrollBarEnabled(true);
        termscroll1.setHorizontalScrollBarEnabled(false);

        termscroll2=(ScrollView) findViewById(R.id.term2);
        termscroll2.setVisibility(View.VISIBLE);
        termscroll2.setVerticalScrollBarEnabled(true);
        termscroll2.setHorizontalScrollBarEnabled(false);

        termscroll1.setVisibility(View.VISIBLE);
        termscroll2.setVisibility(View.VISIBLE);
        
		
		TextView tv1=(TextView)findViewById(R.id.txtTerm01);
		tv1.setText(termData(1));
		
		TextView tv2=(TextView)findViewById(R.id.txtTerm02);
		tv2.setText(termData(2));
		
        Diagreeb = (Button) findViewById(R.id.termcancel);
        // A touch listener is used instead of a click listener so the pressed background can be
        // shown. Returning true consumes the event; other actions such as ACTION_MOVE return
        // false.
        Diagreeb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean check = false;
				
				Log.d("ok", "cancel");
				
				int viewID = v.getId();
				
				
				// The id is resolved by name and compared with the touched view. The listener is
				// only attached to this button, so the test holds for its own events.
				if (event.getAction() == MotionEvent.ACTION_UP && viewID == getApplicationContext().getResources().getIdentifier("termcancel", "id", getApplicationContext().getPackageName())) {
					
					Diagreeb.setBackgroundResource(R.drawable.button_provision);
					
					// finish only schedules the close, so the native call on the next line still
					// runs.
					finish();
					ShandaUtils.nativeResultTerm("0");
					
					check = true;
					
				} else if (event.getAction() == MotionEvent.ACTION_DOWN && viewID == mContext.getResources().getIdentifier("termcancel","id", mContext.getPackageName())) {

					Diagreeb.setBackgroundResource(R.drawable.button_provision_click);

					check = true;
				}
				return check;
			}
		});
        
        Agreeb = (Button) findViewById(R.id.termconfirm);
        Agreeb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean check = false;

				int viewID = v.getId();
				
				
				if (event.getAction() == MotionEvent.ACTION_UP && viewID == getApplicationContext().getResources().getIdentifier("termconfirm", "id", getApplicationContext().getPackageName())) {
					
					Agreeb.setBackgroundResource(R.drawable.button_provision);
					
					// The boxes are read at release time. ctv1 and ctv2 are assigned further down
					// in onCreate, but before any touch can be delivered.
					if(ctv1.isChecked() && ctv2.isChecked()){

						Log.d("ok", "all agree");
						
						finish();
						
						ShandaUtils.nativeResultTerm("1");
						
							
					}else{
						
						Log.d("no", "not agree agree");
						showTermDialog();
					

					}
					// Both outcomes consume the release: agreeing closes the activity, and
					// anything less opens the dialog.
					check = true;
					
				} else if (event.getAction() == MotionEvent.ACTION_DOWN && viewID == mContext.getResources().getIdentifier("termconfirm","id", mContext.getPackageName())) {

					Agreeb.setBackgroundResource(R.drawable.button_provision_click);

					check = true;
				}
				return check;
			}
		});
        
        ctv1 = (CheckBox) findViewById(R.id.TBterm1);
        // Ticking a box only logs and, if the other box is already ticked, marks confirm
        // clickable. Agreement itself is decided in the touch listener, which reads both boxes
        // again.
        ctv1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if(ctv1.isChecked()){
					Log.d("checked","1 check true");
				}
				
				if(ctv2.isChecked()){
					Agreeb.setClickable(true);
				}
			}
		});
        
        ctv2 = (CheckBox) findViewById(R.id.TBterm2);
        ctv2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if(ctv2.isChecked()){
					Log.d("checked","2 check true");
				}
				
				if(ctv1.isChecked()){
					Agreeb.setClickable(true);
				}
			}
		});
        
	}
	

	
	private void showTermDialog() {

		// The empty title and a YES button with an empty handler leave only the message. The
		// button dismisses the dialog by the builder's default behaviour.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("")
				.setMessage("Please agree to all of the terms")
				.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create();

		// Not cancelable, so back or an outside touch cannot close it; only YES can.
		dialog.setCancelable(false);
		dialog.show();

	}
	

	private Context mContext;

	/**
	 * Returns the raw resource text with every line ending turned into '\n'. Any page other than 1
	 * or 2 leaves the stream null, and the reader then fails on first read with an exception other
	 * than IOException, so it is not caught.
	 */
	public StringBuilder termData(int page) {

			InputStream is = null;

			// Page 1 reads terms1 and page 2 reads terms3.
			if(page == 1){ is = getResources().openRawResource(R.raw.terms1);}else if(page == 2){ is = getResources().openRawResource(R.raw.terms3);}

			StringBuilder getTerm = new StringBuilder();
			BufferedReader buffreader;
			String strLine;

			try {
				buffreader = new BufferedReader(new InputStreamReader(is));
				// readLine drops each line terminator, and a '\n' is appended for every line, so
				// "a\r\nb" becomes "a\nb\n".
				while ((strLine = buffreader.readLine()) != null) {
					getTerm.append(strLine);
					getTerm.append('\n');
				}
				// The reader is closed only when every line was read without error.
				buffreader.close();
			} catch (IOException e) {
				// on a read error the text read so far is shown
			}

			return getTerm;
		}


	@Override
	 protected void onDestroy() {
	  super.onDestroy();
	  
	  
	 }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key is swallowed so the terms must be answered
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}

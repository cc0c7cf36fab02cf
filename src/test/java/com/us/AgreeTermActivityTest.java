/*
 * Robolectric tests of the terms screen. Each opens it through ShandaUtils.aAgreeTerm, drives its
 * checkboxes and buttons, and checks what reaches the engine and whether the screen finishes.
 */
package com.us;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.*;
import android.widget.CheckBox;

import com.us.ragnarok.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreeTermActivityTest {
	/**
	 * Skips the first started activity, the storage permission request, then asks for the terms
	 * screen and builds it from the next started intent.
	 */
	private AgreeTermActivity openTerms() throws Exception {
		ShandaUtils.app = Start.launch();
		shadowOf(ShandaUtils.app).getNextStartedActivity();
		ShandaUtils.aAgreeTerm(1);
		Start.settle();
		return Robolectric.buildActivity(AgreeTermActivity.class, shadowOf(ShandaUtils.app).getNextStartedActivity()).setup().get();
	}

	/**
	 * A down then an up event at the origin, so the button gets a complete tap through its touch
	 * handling.
	 */
	private static void release(AgreeTermActivity terms, int button) {
		terms.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		terms.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void bothTermsAgreedReportsOneAndFinishes() throws Exception {
		AgreeTermActivity terms = openTerms();
		((CheckBox) terms.findViewById(R.id.TBterm1)).setChecked(true);
		((CheckBox) terms.findViewById(R.id.TBterm2)).setChecked(true);
		release(terms, R.id.termconfirm);
		assertEquals(List.of("nativeResultTerm 1"), Start.engine());
		assertTrue(terms.isFinishing());
	}

	@Test
	public void confirmWithOneTermAsksForAll() throws Exception {
		AgreeTermActivity terms = openTerms();
		((CheckBox) terms.findViewById(R.id.TBterm1)).setChecked(true);
		release(terms, R.id.termconfirm);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please agree to all of the terms", shadowOf(dialog).getMessage());
		assertFalse(terms.isFinishing());
		assertTrue(Start.engine().isEmpty());
	}

	/**
	 * Back is consumed and leaves the screen open; only the cancel button reports 0 and finishes
	 * it.
	 */
	@Test
	public void cancelReportsZeroAndBackIsSwallowed() throws Exception {
		AgreeTermActivity terms = openTerms();
		assertTrue(terms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(terms.isFinishing());
		release(terms, R.id.termcancel);
		assertEquals(List.of("nativeResultTerm 0"), Start.engine());
		assertTrue(terms.isFinishing());
	}
}

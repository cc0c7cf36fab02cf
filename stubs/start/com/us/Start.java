package com.us;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.Intent;
import android.os.Looper;

import com.us.ragnarok.Application;

import java.lang.reflect.Method;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/**
 * Stand-in for the game engine's part in a run: it starts the program under Robolectric, makes the
 * ShandaUtils calls of the property "calls" ("grant:PERMISSION" and "account:NAME" set up the device),
 * and prints what each one gave back and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private static final Set<Thread> known = new HashSet<Thread>(Thread.getAllStackTraces().keySet());

	/** Launches the program on a device with external storage that plays any track. */
	public static Application launch() {
		ShadowEnvironment.addExternalDir("sdcard");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		return Robolectric.buildActivity(Application.class).setup().get();
	}

	/** The engine stand-in's lines so far. */
	public static List<String> engine() {
		return ShadowLog.getLogsForTag("engine").stream().map(item -> item.msg).toList();
	}

	/** Runs the main looper until no thread that the calls started is still running. */
	public static void settle() throws InterruptedException {
		for (int round = 0; round < 200; round++) {
			boolean running = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				Thread.State state = thread.getState();
				running |= !known.contains(thread) && thread != Thread.currentThread()
						&& state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING;
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (!running && round > 0)
				return;
			Thread.sleep(10);
		}
	}

	private final android.app.Application context = RuntimeEnvironment.getApplication();
	private int engineLines, dialogs, toasts;

	@Test
	public void run() throws Exception {
		for (String step : System.getProperty("calls", "").trim().split("\\s+")) {
			if (step.isEmpty())
				continue;
			String[] parts = step.split(":", 2);
			if (parts[0].equals("grant")) {
				shadowOf(context).grantPermissions(parts[1]);
				continue;
			}
			if (parts[0].equals("account")) {
				shadowOf(AccountManager.get(context)).addAccount(new Account(parts[1], "com.google"));
				continue;
			}
			if (ShandaUtils.app == null) {
				System.out.println("> start");
				launch();
				settle();
				report();
			}
			String[] args = parts.length > 1 ? parts[1].split(",", -1) : new String[0];
			Method method = null;
			Object[] values = new Object[args.length];
			for (Method candidate : ShandaUtils.class.getMethods())
				if (candidate.getName().equals(parts[0]) && candidate.getParameterCount() == args.length)
					try {
						for (int i = 0; i < args.length; i++)
							values[i] = candidate.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(args[i]) : args[i];
						method = candidate;
						break;
					} catch (NumberFormatException e) {
						// the other form of the call takes text
					}
			if (method == null)
				throw new IllegalArgumentException("no ShandaUtils call " + step);
			System.out.println("> " + step);
			Object result = method.invoke(null, values);
			settle();
			if (method.getReturnType() != void.class)
				System.out.println("  returns " + result);
			report();
		}
	}

	private void report() {
			List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("engine");
			for (; engineLines < lines.size(); engineLines++)
				System.out.println("  engine: " + lines.get(engineLines).msg);
			for (Intent intent; (intent = shadowOf(context).getNextStartedActivity()) != null;)
				System.out.println("  activity: " + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.toUri(0)));
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (; dialogs < shown.size(); dialogs++) {
				Dialog dialog = shown.get(dialogs);
				System.out.println("  dialog: " + dialog.getClass().getSimpleName() + " " + shadowOf(dialog).getTitle()
						+ (dialog instanceof AlertDialog ? " " + shadowOf((AlertDialog) dialog).getMessage() : ""));
			}
			for (; toasts < ShadowToast.shownToastCount(); toasts++)
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
	}
}

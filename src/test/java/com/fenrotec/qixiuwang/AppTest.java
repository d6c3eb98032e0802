package com.fenrotec.qixiuwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps for driving the app's screens against the stand-ins (started by stubs/start-stand-ins.sh). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** Runs the main looper until the condition holds; AsyncTasks finish on real threads meanwhile. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls at most 400 times with a 25 ms sleep each, so it gives up after about 10 seconds.
		// Each pass idles the main looper so that results posted from background threads reach the
		// UI.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// One more idle delivers anything posted during the last sleep, before the final check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			// The class comes from the intent's component, so the intent must be explicit. An
			// implicit intent has a null component and fails here.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start and resume, so its views exist on
			// return.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** The screen the given one started last, checked to be of the expected class. */
	static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Counts as logged in by storing the phone under "phonenumber" in the "data.db" preferences.
	 * commit() writes synchronously, so the value is there before the next step.
	 */
	static void login(String phone) {
		RuntimeEnvironment.getApplication().getSharedPreferences("data.db", Context.MODE_PRIVATE).edit()
				.putString("phonenumber", phone).commit();
	}

	/** Presses a button of the dialog shown last; dialogs hand clicks on through the main looper. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row the list's adapter binds at the position. */
	static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row on every call.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}

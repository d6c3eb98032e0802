package com.fenrotec.qixiuwang.host;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host setting, not app code: on Android an app that targets below API 30 gets text toasts that
 * carry their own view, which MAToastNotify takes out and wraps; Robolectric's toasts have none.
 */
@Implements(Toast.class)
public class TextToastWithView extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		TextView view = new TextView(context);
		view.setText(text);
		toast.setView(view);
		return toast;
	}
}

/*
 * Runs the app under Robolectric the way a user would open it: start reads the launcher activity
 * from the package manager, drives it through create, start, resume and visible, and then runs the
 * main looper's pending work. It then writes the indented view tree from print and every captured
 * log line to standard output.
 */
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start: launches the manifest's launcher activity with its application, then prints
 * what the screen holds and the app's log lines. Run with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class name comes from the launch intent, so the test follows whichever activity the
		// manifest marks as launcher. asSubclass throws ClassCastException if that class is not an
		// Activity.
		Class<?> activity = Class.forName(launch.getComponent().getClassName());
		View screen = Robolectric.buildActivity(activity.asSubclass(android.app.Activity.class), launch)
				.create().start().resume().visible().get().getWindow().getDecorView();
		// Idling the main looper runs work posted during create and resume, so views added by
		// posted tasks also show up in the dump.
		shadowOf(getMainLooper()).idle();
		print(screen, "");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}

	private static void print(View view, String indent) {
		// getResourceEntryName is called only for views that have an id; views with View.NO_ID
		// print no id part.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + " visibility=" + view.getVisibility() + text);
		// Each recursion level adds two spaces. A child of the decor view prints with two spaces
		// of indent, and its own child prints with four.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}

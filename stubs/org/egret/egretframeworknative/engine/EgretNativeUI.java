package org.egret.egretframeworknative.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import org.egret.egretframeworknative.EGTJniShell;

/**
 * Stand-in for the Egret runtime's UI helper: tasks run on the main looper, and the system edit
 * dialog is a plain dialog whose OK hands its text to the engine.
 */
public class EgretNativeUI {

	public static void runOnUIThread(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	public static void showEditBoxDialog(final Context context, final String title, final String text,
			int inputMode, int inputFlag, int returnType, int maxLength,
			int x, int y, int width, int height, int fontSize) {
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				final EditText edit = new EditText(context);
				edit.setText(text);
				new AlertDialog.Builder(context).setTitle(title).setView(edit)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								for (int i = EGTJniShell.getContentText().length(); i > 0; i--) {
									EGTJniShell.deleteBackward();
								}
								EGTJniShell.insertText(edit.getText().toString());
								EGTJniShell.handleKeyboardFinish();
							}
						}).show();
			}
		});
	}
}

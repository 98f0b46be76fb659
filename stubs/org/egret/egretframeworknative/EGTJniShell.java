package org.egret.egretframeworknative;

/**
 * Stand-in for the Egret runtime's native text calls: it holds the text of the game's focused
 * field and logs the keyboard's events.
 */
public class EGTJniShell {

	private static final String TAG = "EGTJniShell";
	private static final StringBuilder text = new StringBuilder();

	public static String getContentText() {
		return text.toString();
	}

	public static void insertText(String inserted) {
		text.append(inserted);
		EgretLogger.log(TAG, "insertText " + inserted + " -> " + text);
	}

	public static void deleteBackward() {
		if (text.length() > 0) {
			text.setLength(text.length() - 1);
		}
		EgretLogger.log(TAG, "deleteBackward -> " + text);
	}

	public static void handleKeyboardDidShow() {
		EgretLogger.log(TAG, "handleKeyboardDidShow");
	}

	public static void handleKeyboardFinish() {
		EgretLogger.log(TAG, "handleKeyboardFinish " + text);
	}
}

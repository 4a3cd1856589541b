/*
 * Counts app launches in the "rate_app" preferences and, once enough launches and days have
 * passed, shows a dialog asking the user to rate the app. maybeShowRatePrompt raises the count,
 * records the first-launch time once, and passes its editor to showRateDialog, whose button
 * handlers write through that same editor. One button sets a flag that stops all later prompts and
 * opens the store page; the other resets the count.
 */
package app.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class RateDialog {

	public static final RateDialog INSTANCE = new RateDialog();

	private RateDialog() {
	}

	public static final void maybeShowRatePrompt(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
		// Once the flag is set, nothing is counted or written again.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		// Example: a stored 29 becomes 30, which meets the launch threshold below.
		long launchCount = prefs.getLong("launch_count", 0L) + 1;
		editor.putLong("launch_count", launchCount);
		long dateFirstLaunch = prefs.getLong("date_first_launch", 0L);
		// Zero means no first launch is recorded yet, so the current time is stored and the day
		// count starts now.
		if (dateFirstLaunch == 0L) {
			dateFirstLaunch = System.currentTimeMillis();
			editor.putLong("date_first_launch", dateFirstLaunch);
		}
		// At least 30 launches and 30 days (in milliseconds) since the first launch.
		if (launchCount >= 30L && System.currentTimeMillis() >= dateFirstLaunch + 2592000000L) {
			// Showing returns at once; the buttons run later, after apply below has saved the
			// count, and commit their own changes.
			INSTANCE.showRateDialog(context, editor);
		}
		// Saves the count and first-launch time whether or not the dialog was shown.
		editor.apply();
	}

	private final void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
		// Cancelable is off, so back presses and outside taps do not close it; only the two
		// buttons do, and each dismisses it.
		builder.setTitle(StringIds.nextLabel)
			.setMessage(StringIds.appName)
			.setIcon(context.getApplicationInfo().icon)
			.setCancelable(false)
			.setNegativeButton(StringIds.cancelLabel, (dialog, which) -> onRateNowClicked(editor, context, dialog, which))
			.setNeutralButton(StringIds.shareLabel, (dialog, which) -> onLaterClicked(editor, dialog, which));

		AlertDialog dialog = builder.create();
		// The dialog's buttons exist only once it is shown, so the color changes below must come
		// after show.
		dialog.show();

		// The negative button is wired to onRateNowClicked, the neutral one to onLaterClicked.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, ColorIds.accentColor));
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(context, ColorIds.accentColor));
	}

	private static final void onRateNowClicked(SharedPreferences.Editor editor, Context context, DialogInterface dialog, int which) {
		editor.putBoolean("dontshowagain", true);
		// commit writes at once, so the flag is stored before the store activity starts.
		editor.commit();
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")));
		} catch (ActivityNotFoundException e) {
			// When no activity can open the market URI, a short toast appears instead and the
			// dialog still closes.
			Toast.makeText(context, "You have pressed Rate Now button", Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}

	private static final void onLaterClicked(SharedPreferences.Editor editor, DialogInterface dialog, int which) {
		if (editor != null) {
			// Counting starts again, so the prompt comes back after another 30 launches.
			editor.putLong("launch_count", 0L);
			editor.commit();
		}
		dialog.dismiss();
	}
}

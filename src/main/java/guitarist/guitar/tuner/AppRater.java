/*
 * Decides on each launch whether to ask the user to rate the app, keeping a launch count, the
 * first-launch time and an opt-out flag in the private "apprater" preferences. app_launched counts
 * the launch, then shows a three-button dialog once seven launches and three days since the first
 * have both passed. "Rate" opens the store page, and both "Rate" and "No, thanks" set the opt-out
 * so the dialog never returns. "Later" changes nothing, so the next launch asks again.
 */
package guitarist.guitar.tuner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // The count is saved before the thresholds are checked, so launches that show no dialog
        // still count.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        // The current time is only a default for the first launch; writing it back below fixes it
        // from then on.
        long date_firstLaunch = prefs.getLong("date_firstlaunch", System.currentTimeMillis());
        prefs.edit().putLong("launch_count", launch_count).putLong("date_firstlaunch", date_firstLaunch).apply();
        // Both limits must pass: a seventh launch two days after the first still returns here. The
        // 1000L makes the three-day span, 259,200,000 ms, a long.
        if (launch_count < LAUNCHES_UNTIL_PROMPT
                || System.currentTimeMillis() < date_firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) {
            return;
        }
        DialogInterface.OnClickListener never_again = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                }
                // Runs for both buttons that use this listener, so declining and rating each end
                // all future prompts.
                prefs.edit().putBoolean("dontshowagain", true).apply();
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage("If you enjoy Guitar Tuner, please rate it.")
                .setPositiveButton("Rate", never_again)
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", never_again)
                .show();
    }
}

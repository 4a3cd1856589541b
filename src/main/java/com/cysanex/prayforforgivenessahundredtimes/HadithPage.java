/*
 * Shows a fixed layout and colors the status and navigation bars to match the current night mode.
 * Dark mode uses the text color resource, light mode uses the primary color resource, and nothing
 * changes after onCreate.
 */
package com.cysanex.prayforforgivenessahundredtimes;

import static android.content.res.Configuration.UI_MODE_NIGHT_MASK;
import static android.content.res.Configuration.UI_MODE_NIGHT_NO;
import static android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED;
import static android.content.res.Configuration.UI_MODE_NIGHT_YES;
import static app.rating.ColorIds.primaryColor;
import static app.rating.ColorIds.textColor;
import static app.rating.LayoutIds.rowLayout;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public final class HadithPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rowLayout);

        // Match the system bar colors to the current night mode
        int nightModeFlags = getResources().getConfiguration().uiMode & UI_MODE_NIGHT_MASK;
        // Masking uiMode keeps only the night bits, so other mode flags cannot change which branch
        // is taken.
        switch (nightModeFlags) {
            case UI_MODE_NIGHT_YES:

                setDarkSystemBars();

                break;

            case UI_MODE_NIGHT_NO:

                setLightSystemBars();

                break;

            // When the mode is undefined, neither helper runs and the bars keep the colors the
            // theme gives them.
            case UI_MODE_NIGHT_UNDEFINED:

                break;
        }


    }

    private void setDarkSystemBars() {
        Window window = getWindow();
        // The bar colors set below only take effect while the window draws its own system bar
        // backgrounds, so this flag has to be added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), textColor));
        window.setNavigationBarColor(ContextCompat.getColor(getApplicationContext(), textColor));
    }

    private void setLightSystemBars() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), primaryColor));
        window.setNavigationBarColor(ContextCompat.getColor(getApplicationContext(), primaryColor));
    }
}

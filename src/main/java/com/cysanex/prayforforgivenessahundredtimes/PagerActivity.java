/*
 * Runs a five-page intro carousel in a ViewPager2, with a row of dots and next, skip and done
 * buttons. PageAdapter builds one PageFragment per position and passes it a section number from 1
 * to 5. The fragment uses that number to pick its image, title and description from three matching
 * tables. currentPage is shared by the page-change callback, the next button and updateDots. Skip
 * and done both finish and turn off the intro setting that MainActivity reads before showing this
 * screen again.
 */
package com.cysanex.prayforforgivenessahundredtimes;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
import static app.rating.DrawableIds.bannerDrawable;
import static app.rating.DrawableIds.buttonDrawable;
import static app.rating.DrawableIds.closeDrawable;
import static app.rating.DrawableIds.iconDrawable;
import static app.rating.DrawableIds.logoDrawable;
import static app.rating.DrawableIds.shareDrawable;
import static app.rating.DrawableIds.starDrawable;
import static app.rating.LayoutIds.dialogLayout;
import static app.rating.LayoutIds.itemLayout;
import static app.rating.StringIds.deleteLabel;
import static app.rating.StringIds.infoLabel;
import static app.rating.StringIds.noLabel;
import static app.rating.StringIds.okLabel;
import static app.rating.StringIds.resetLabel;
import static app.rating.StringIds.retryLabel;
import static app.rating.StringIds.saveLabel;
import static app.rating.StringIds.skipLabel;
import static app.rating.StringIds.warningLabel;
import static app.rating.StringIds.yesLabel;
import static app.rating.ViewIds.eighteenthView;
import static app.rating.ViewIds.eleventhView;
import static app.rating.ViewIds.fifteenthView;
import static app.rating.ViewIds.fifthView;
import static app.rating.ViewIds.fourteenthView;
import static app.rating.ViewIds.fourthView;
import static app.rating.ViewIds.seventeenthView;
import static app.rating.ViewIds.sixteenthView;
import static app.rating.ViewIds.thirteenthView;
import static app.rating.ViewIds.twelfthView;
import static app.rating.ViewIds.twentyFourthView;
import static app.rating.ViewIds.twentyThirdView;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

import app.rating.SettingsStore;

public final class PagerActivity extends AppCompatActivity {

    private ImageButton nextButton;
    private Button doneButton;

    /**
     * Replaced in onCreate by the five indicator views. Index i is highlighted when it equals
     * currentPage.
     */
    private ImageView[] dots = new ImageView[5];

    private ViewPager2 pager;

    /**
     * Zero-based page index. It starts at 0 on every creation, is raised by next and is
     * overwritten whenever a page is selected.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 30 and above the content fits inside the system bars. Older versions hide the
        // status and navigation bars with immersive sticky flags and lay the content out behind
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            getWindow().setDecorFitsSystemWindows(true);
        else
            getWindow().getDecorView().setSystemUiVisibility(
                SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN);

        setContentView(itemLayout);

        PageAdapter adapter = new PageAdapter(this);

        nextButton = findViewById(twelfthView);
        final var skipButton = (Button) findViewById(thirteenthView);
        doneButton = findViewById(eleventhView);

        // The order must follow the pages, with the first view as the dot for position 0.
        dots = new ImageView[]{
                findViewById(fourteenthView),
                findViewById(fifteenthView),
                findViewById(sixteenthView),
                findViewById(seventeenthView),
                findViewById(eighteenthView)
        };

        pager = findViewById(fourthView);

        if (pager != null) {
            pager.setAdapter(adapter);

        }
        if (pager != null)
            pager.setCurrentItem(currentPage);
        // Highlights the dot for the starting page before any page-change callback has run.
        updateDots(currentPage);

        if (pager != null)
            pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);

                    // Swipes and next clicks both end up here, so currentPage always follows the
                    // page actually shown.
                    currentPage = position;
                    updateDots(currentPage);

                    // Only the last page shows the done button instead of next
                    // Position 4 is the last of the five pages.
                    if (nextButton != null)
                        nextButton.setVisibility(position == 4 ? View.GONE : View.VISIBLE);

                    if (doneButton != null)
                        doneButton.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
                }
            });

        if (nextButton != null)
            nextButton.setOnClickListener(view -> onNextClick(this, view));
        skipButton.setOnClickListener(view -> onSkipClick(this, view));
        if (doneButton != null)
            doneButton.setOnClickListener(view -> onDoneClick(this, view));
    }

    private static void onNextClick(PagerActivity activity, View view) {
        // Increments before scrolling. From page 1 this smooth-scrolls to page 2, and
        // onPageSelected then stores that same position. The next button is hidden on page 4,
        // which keeps the index within range.
        activity.currentPage++;
        final var pager = activity.pager;
        if (pager != null)
            pager.setCurrentItem(activity.currentPage, true);
    }

    private static void onSkipClick(PagerActivity activity, View view) {
        // Skip and done do the same thing. Turning off the setting stops MainActivity's
        // launchPagerIfNeeded from opening the intro on later launches.
        activity.finish();
        SettingsStore.disableIntroSetting(activity);
    }

    private static void onDoneClick(PagerActivity activity, View view) {
        activity.finish();
        SettingsStore.disableIntroSetting(activity);
    }

    /**
     * For currentPage 2, dot 2 gets buttonDrawable and dots 0, 1, 3 and 4 get bannerDrawable. Null
     * views are skipped.
     */
    private void updateDots(int currentPage) {
        for (int i = 0, count = dots.length; i < count; i++) {
            final var dot = dots[i];
            if (dot != null)
                dot.setBackgroundResource(
                        i == currentPage ? buttonDrawable : bannerDrawable);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The activity restarts itself with its own intent. The new instance has no saved state,
        // so the carousel starts again at page 0.
        finish();
        startActivity(getIntent());
    }

    /**
     * Shows one intro page. Its three tables are indexed by the section number minus one, so all
     * of them need five entries in page order.
     */
    public static final class PageFragment extends Fragment {

        private ImageView pageImage;

        private final int[] backgroundIds = new int[]{
                logoDrawable,
                iconDrawable,
                starDrawable,
                shareDrawable,
                closeDrawable};

        private final int[] titleIds = new int[]{
                warningLabel,
                resetLabel,
                retryLabel,
                saveLabel,
                yesLabel
        };

        private final int[] descriptionIds = new int[]{
                infoLabel,
                skipLabel,
                noLabel,
                deleteLabel,
                okLabel
        };

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
                ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
            // The view is inflated without attaching, because the pager adds it to its own
            // container.
            final var view = inflater.inflate(dialogLayout, viewGroup, false);

            final MaterialTextView title =
                    view.findViewById(twentyFourthView);
            final MaterialTextView description = view.findViewById(fifthView);

            final var context = getContext();

            // Without a context, the inflated view is returned with no image or text set.
            if (context != null) {
                pageImage = view.findViewById(twentyThirdView);
                if (pageImage != null) {
                    pageImage.setBackgroundResource(
                            backgroundIds[requireArguments().getInt(argumentKey) - 1]);
                }
                title.setText(
                        titleIds[requireArguments().getInt(argumentKey) - 1]);
                description.setText(
                        descriptionIds[requireArguments().getInt(argumentKey) - 1]);
            }

            return view;
        }

        /**
         * Holds the factory. Its private constructor allows only the single shared instance
         * declared below.
         */
        public static final class Companion {

            private Companion() {
            }

            @NonNull
            public final PageFragment newInstance(int sectionNumber) {
                final PageFragment fragment = new PageFragment();
                final var args = new Bundle();
                // The section number is saved in the arguments, so it survives when the fragment
                // is recreated.
                args.putInt(argumentKey, sectionNumber);
                fragment.setArguments(args);
                return fragment;
            }
        }

        /**
         * The same key is used for writing in newInstance and for reading in onCreateView.
         */
        private static final String argumentKey = "section_number";

        public static final Companion Companion = new Companion();
    }

    /**
     * The adapter creates page fragments on demand for the pager and keeps their state.
     */
    public static final class PageAdapter
            extends androidx.viewpager2.adapter.FragmentStateAdapter {

        public PageAdapter(@NonNull FragmentActivity activity) {
            super(Objects.requireNonNull(activity));
        }

        @Override
        public int getItemCount() {
            // This count must match the five dot views, the three tables in PageFragment and the
            // position 4 checks for the last page.
            return 5;
        }

        @Override
        public Fragment createFragment(int position) {
            // Positions start at 0 but section numbers start at 1. Position 0 becomes section 1,
            // which PageFragment maps back to index 0.
            final var fragment = PageFragment.Companion.newInstance(position + 1);
            lastFragment = fragment;
            return Objects.requireNonNull(fragment);
        }

        private PageFragment lastFragment;
    }
}

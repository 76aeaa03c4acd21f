/*
 * Shows an onboarding slideshow: a ViewPager of slide images with a tab-dot indicator, whose
 * page-change listener swaps the headline, the small caption and which controls are visible. Pages
 * 0 to 3 offer skip, while page 4 hides skip and shows the Get Started button, the starter-album
 * image and the checkbox. Both exits start MainActivity. The seen flag is stored through User
 * either by skip or by onPause when the checkbox is ticked. The activity reads its views only
 * after setContentView has inflated the layout.
 */
package com.quavefen.movecloser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavefen.movecloser.R;
import com.quavefen.movecloser.adapter.TeaserAdapter;
import com.quavefen.movecloser.model.User;
import com.quavefen.movecloser.util.RoundedButton;

import java.util.ArrayList;

public class TeaserActivity extends AppCompatActivity {

    private ViewPager mPager;
    private RoundedButton mGetStartedButton;
    private RoundedButton mSkipButton;
    private CheckBox mShowCheckbox;
    private ImageView mStarterAlbumView;

    private static int currentPage = 0;
    private static int NUM_PAGES = 0;

    /**
     * Copied in this order into imagesArray, the only list handed to TeaserAdapter, while the
     * listener's switch handles pages 0 to 4.
     */
    private static final Integer[] IMAGES = {
            R.drawable.slide1,
            R.drawable.slide2,
            R.drawable.slide3,
            R.drawable.slide4,
            R.drawable.slide5};
    private ArrayList<Integer> imagesArray = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaser);
        // init must follow setContentView, because each findViewById in it would return null
        // before the layout is inflated.
        init();
        mPager = (ViewPager) findViewById(R.id.teaser_view_pager);
        // Starts the pager on the first slide.
        mPager.setCurrentItem(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when leaving through skip or getStarted. The flag is
        // saved if the box is checked at that moment. It is set here and by skip, never cleared.
        if (mShowCheckbox != null && mShowCheckbox.isChecked())
            User.setHasSeenTeaser(this);
    }

    private void init() {
        // imagesArray is an instance field that is never cleared, so each call to init appends the
        // five ids again; onCreate calls it once.
        for(int i = 0; i < IMAGES.length; i++)
            imagesArray.add(IMAGES[i]);

        mPager = (ViewPager) findViewById(R.id.teaser_view_pager);
        mGetStartedButton = (RoundedButton)findViewById(R.id.get_started_button);
        mSkipButton = (RoundedButton)findViewById(R.id.skipButton);
        mShowCheckbox = (CheckBox)findViewById(R.id.dont_show_checkbox);
        mStarterAlbumView = (ImageView) findViewById(R.id.start_album_image);

        // Hidden at start, and only the listener's case 4 shows it again.
        mStarterAlbumView.setVisibility(View.GONE);

        mPager.setAdapter(new TeaserAdapter(this,imagesArray));

        TabLayout indicator = (TabLayout)findViewById(R.id.teaser_dots);
        // Passing true as autoRefresh makes the dots follow later changes to the adapter, with one
        // dot per page.
        indicator.setupWithViewPager(mPager, true);

        /**
         * Labels for the hardcoded image labels
         */
        final TextView labelView = (TextView) findViewById(R.id.teaser_label);
        // Both label views are final because the anonymous listener below captures them.
        final TextView smallLabelView = (TextView) findViewById(R.id.teaser_small_label);

        // Pager listener: updates labels and buttons for each page
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                // For example, swiping from page 3 to page 4 sets the Get Started text, shows the
                // album image, the Get Started button and the checkbox, and hides skip. Swiping
                // back to page 3 reverses each of these changes. Positions outside 0 to 4 reach
                // default and leave the screen as it is.
                switch (position) {
                    case 0:
                        labelView.setText("Welcome to Move Closer:");
                        smallLabelView.setText("Discipleship reimagined.");
                        mGetStartedButton.setVisibility(View.GONE);
                        mSkipButton.setVisibility(View.VISIBLE);
                        mShowCheckbox.setVisibility(View.GONE);
                        mPager.setVisibility(View.VISIBLE);
                        mStarterAlbumView.setVisibility(View.GONE);
                        break;
                    case 1:
                        labelView.setText("Move Closer to God:");
                        smallLabelView.setText("Choose from a variety of video or audio albums featuring some of " +
                                "today’s most influential thought-leaders like Francis Chan, Priscilla Shirer, " +
                                "Nick Hall, and others!");
                        mGetStartedButton.setVisibility(View.GONE);
                        mSkipButton.setVisibility(View.VISIBLE);
                        mShowCheckbox.setVisibility(View.GONE);
                        mPager.setVisibility(View.VISIBLE);
                        mStarterAlbumView.setVisibility(View.GONE);
                        break;
                    case 2:
                        labelView.setText("Move Closer to Friends:");
                        smallLabelView.setText("Invite up to six friends per album to navigate scripture, devotional " +
                                "content, and discussion questions together as you move closer in your friendships.");
                        mGetStartedButton.setVisibility(View.GONE);
                        mSkipButton.setVisibility(View.VISIBLE);
                        mShowCheckbox.setVisibility(View.GONE);
                        mPager.setVisibility(View.VISIBLE);
                        mStarterAlbumView.setVisibility(View.GONE);
                        break;
                    case 3:
                        labelView.setText("Share Feedback:");
                        smallLabelView.setText("Help us continually improve the app by sharing your thoughts and suggestions.");
                        mGetStartedButton.setVisibility(View.GONE);
                        mSkipButton.setVisibility(View.VISIBLE);
                        mShowCheckbox.setVisibility(View.GONE);
                        mPager.setVisibility(View.VISIBLE);
                        mStarterAlbumView.setVisibility(View.GONE);
                        break;
                    case 4:
                        labelView.setText("Get Started:");
                        smallLabelView.setText("We are created to be in community with one another and God. Move " +
                                "closer to God and your friends now by beginning in our introductory album: “Start.”");
                        // Unlike the other cases, this one leaves the visibility of mPager as it
                        // is.
                        mStarterAlbumView.setVisibility(View.VISIBLE);
                        mGetStartedButton.setVisibility(View.VISIBLE);
                        mSkipButton.setVisibility(View.GONE);
                        mShowCheckbox.setVisibility(View.VISIBLE);
                        break;
                    default:break;
                }
            }


                // Both remaining callbacks are required by OnPageChangeListener; scroll progress
                // and scroll state are not used.
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {    }

                @Override
                public void onPageScrollStateChanged(int arg0) {    }
            });

    }

    /**
     * Public with a single View argument, the shape Android requires for a click handler named in
     * a layout.
     */
    public void skip(View v) {
        // Skipping counts as seen; otherwise MainActivity would open this screen again.
        User.setHasSeenTeaser(this);
        Intent intent = new Intent(TeaserActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Unlike skip, it sets the showGetStarted extra to true and leaves the seen flag to the
     * checkbox. Neither method calls finish, so this screen stays on the back stack.
     */
    public void getStarted(View v) {
        Intent intent = new Intent(TeaserActivity.this, MainActivity.class);
        intent.putExtra("showGetStarted", true);
        startActivity(intent);
    }

}

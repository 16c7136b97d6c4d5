/*
 * Runs a full-screen walkthrough that pages through a fixed list of inflated layouts in a
 * ViewPager, with image buttons for skip and next. The next button advances one page through
 * getNextPosition. Past the last index it ends the intro the same way skip does. The page-change
 * listener restyles the two buttons for each page. Both buttons leave through finishIntro, which
 * clears the first-launch flag in IntroPrefs, opens MainActivity and closes this screen.
 */
package videoplayer.equalizervideo.hdvideoplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import unnamed.BaseAppActivity;
import androidx.viewpager.widget.PagerAdapter;
import unnamed.IntroPrefs;

import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.splash.MainActivity;

public class IntroActivity extends BaseAppActivity {

    public ImageView skipButton, nextButton;

    public ViewPager viewPager;
    public int[] pageLayouts;
    private IntroPrefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, which runs a few lines
        // below; Android rejects the request once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = new IntroPrefs(this);
        setContentView(R.layout.activity_intro);

        viewPager = findViewById(R.id.view_pager);

        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);

        // Page order and page count come only from this array. The adapter's getCount, the
        // last-page check and the next-button bound all use its length, so adding a layout here
        // lengthens the intro.
        pageLayouts = new int[]{
                R.layout.intro_1,
                R.layout.intro_2,
                R.layout.intro_3};

        viewPager.setAdapter(new IntroPagerAdapter());
        viewPager.addOnPageChangeListener(pageChangeListener);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishIntro();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three pages, pressing next on index 1 gives 2, and the pager moves there.
                // On index 2 it gives 3, which equals the length, so the intro finishes instead.
                int position = getNextPosition(1);
                if (position < pageLayouts.length) {
                    viewPager.setCurrentItem(position);
                } else {
                    finishIntro();
                }
            }
        });
    }

    /**
     * Only selection of a page has an effect; scroll offsets and scroll state changes are ignored.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // the last page turns "next" into "start" and hides "skip"
            if (position == pageLayouts.length - 1) {
                nextButton.setBackground(getResources().getDrawable(R.drawable.sp_start));
                skipButton.setVisibility(View.GONE);
            } else {
                nextButton.setBackground(getResources().getDrawable(R.drawable.sp_next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * Inflates each page's layout when the pager asks for it and uses the inflated root view
     * itself as the page key. That is why isViewFromObject compares identities and destroyItem
     * casts the key back to a View.
     */
    public class IntroPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false so the view can be added to the container explicitly and then
            // returned as the key.
            View layout = inflater.inflate(pageLayouts[position], container, false);
            container.addView(layout);
            return layout;
        }

        @Override
        public int getCount() {
            return pageLayouts.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    /**
     * The offset is relative to the current page and is not clamped; the caller checks the result
     * against the page count.
     */
    public int getNextPosition(int offset) {
        return viewPager.getCurrentItem() + offset;
    }


    public void finishIntro() {
        // The flag is written before MainActivity is started. finish then removes the intro from
        // the back stack, so pressing back in MainActivity does not return here.
        prefs.setFirstLaunch(false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

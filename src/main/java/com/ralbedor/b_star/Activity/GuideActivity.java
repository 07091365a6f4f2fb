/*
 * Shows the first-run guide as a swipeable pager of three full-screen images, with a start button
 * that appears only on the last page. When the button is tapped, onGuideEnd records that the guide
 * has been seen and opens the login page. That stored flag is what StartActivity checks to skip
 * the guide on later launches. The activity registers itself with BaseApplication in onCreate, so
 * the BaseApplication.getIns().finishActivity() call in onGuideEnd can close it.
 */
package com.ralbedor.b_star.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.ralbedor.b_star.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;

/**
 * 引导页：翻到最后一页后进入登录页
 */
@Router("GuideActivity")
public class GuideActivity extends Activity {
    /**
     * Page images in display order; their count drives both getCount and the last-page check for
     * the start button.
     */
    private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        BaseApplication.getIns().addActivity(this);
        final Button start = (Button) findViewById(R.id.guide_start);
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_pager);
        // instantiateItem returns the page view itself as the key object, which is why
        // isViewFromObject can compare by identity and destroyItem can cast the key straight back
        // to a View.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(GuideActivity.this);
                page.setImageResource(PAGES[position]);
                // FIT_XY stretches each image to fill the page without keeping its aspect ratio.
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The button shows only when the last index (PAGES.length - 1, which is 2 here) is
                // selected; before any swipe its visibility comes from the layout.
                start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGuideEnd();
            }
        });
    }

    /**
     * 引导结束：记下已看过引导，进入登录页
     */
    protected void onGuideEnd() {
        // Stores "1" under PublicData.IS; StartActivity only tests this key for null, so any
        // stored value marks the guide as seen.
        PublicMethod.saveObject(PublicData.IS, "1", this);
        // Opens the login page by its router URI, and the finish call after it closes the guide.
        Routers.open(this, "mandala://LogRegActivity");
        BaseApplication.getIns().finishActivity();
    }
}

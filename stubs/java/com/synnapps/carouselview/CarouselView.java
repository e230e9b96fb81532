package com.synnapps.carouselview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the carousel library's view (the library is not served): a pager of the pages
 * that the ViewListener makes, which moves on to the next page every few seconds once played.
 */
public class CarouselView extends FrameLayout {
    private static final long SLIDE_INTERVAL = 3500;
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewListener viewListener;
    private int pageCount;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageCount);
            }
            handler.postDelayed(this, SLIDE_INTERVAL);
        }
    };

    /**
     * Unlike the library's view, this stub ignores the layout attributes, such as slide interval
     * and indicator colours, and draws no page indicator; it adds only the bare pager.
     */
    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CarouselView.this.pageCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = viewListener.setViewForPosition(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void playCarousel() {
        handler.removeCallbacks(slide);
        handler.postDelayed(slide, SLIDE_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(slide);
        super.onDetachedFromWindow();
    }
}

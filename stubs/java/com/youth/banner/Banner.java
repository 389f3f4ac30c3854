/*
 * Stand-in for the banner library's Banner view (com.youth.banner is not served here), written from
 * RecommondFragment's calls: setImages(..).setImageLoader(..).start() builds one view per image
 * through the loader, and while autoplay runs the images are shown in turn.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /** Time each image stays in view while autoplaying. */
    public static final int DELAY_TIME = 3000;

    private List<?> images = new ArrayList<Object>();
    private ImageLoaderInterface imageLoader;
    private int current;
    /**
     * Starts false, so start() cycles nothing until startAutoPlay is called, unlike the library's
     * Banner, which autoplays by default.
     */
    private boolean autoPlay;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                show((current + 1) % getChildCount());
            }
            postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            View view = imageLoader.createImageView(getContext(), i);
            if (view == null) {
                // A loader that makes no view of its own gets a plain ImageView.
                view = new ImageView(getContext());
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), images.get(i), view);
        }
        show(0);
        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        autoPlay = true;
        removeCallbacks(next);
        postDelayed(next, DELAY_TIME);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(next);
    }

    private void show(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            // Images here swap by visibility, with no swiping or indicator, unlike the library's
            // Banner, which pages them in a ViewPager.
            getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }
}

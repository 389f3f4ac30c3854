/*
 * Stand-in for the banner library's image loader interface (com.youth.banner is not served here),
 * written from its callers RecommondFragment and MyBannerImageLoader: the banner asks it for a view
 * per image and has it show the image there.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context, int currentPosition);
}

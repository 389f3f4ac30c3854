/*
 * Implements the banner library's loader interface with empty bodies: displayImage does nothing
 * and createImageView returns null.
 */
package com.pridero.zcw.utils;

import android.content.Context;
import android.view.View;

import com.youth.banner.loader.ImageLoaderInterface;

public class MyBannerImageLoader implements ImageLoaderInterface<View> {

    @Override
    public void displayImage(Context context, Object path, View imageView) {

    }

    @Override
    public View createImageView(Context context, int currentPosition) {
        return null;
    }




}

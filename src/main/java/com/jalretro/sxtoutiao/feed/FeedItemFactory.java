/*
 * Maps the image mode that the SDK reports for a feed ad to a view. All five known modes get the
 * same FeedItemView, which keeps the mode so it can decide whether to add a video view. Any other
 * mode gets null, and FeedTest expects that ad to show nothing.
 */
package com.jalretro.sxtoutiao.feed;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;

/**
 * Makes the view for a feed ad from the image mode that the SDK reports for it.
 */
public class FeedItemFactory {

    /**
     * A FeedItemView for each known image mode; null for any other.
     */
    public static FeedItemView create(int imageMode, Activity activity) {
        switch (imageMode) {
            case TTAdConstant.IMAGE_MODE_SMALL_IMG:
            case TTAdConstant.IMAGE_MODE_LARGE_IMG:
            case TTAdConstant.IMAGE_MODE_GROUP_IMG:
            case TTAdConstant.IMAGE_MODE_VERTICAL_IMG:
            case TTAdConstant.IMAGE_MODE_VIDEO:
                return new FeedItemView(activity, imageMode);
            default:
                return null;
        }
    }
}

/*
 * A vertical white card holding a title and a description TextView, built GONE. bindAd fills the
 * texts, adds the ad's own view below them only in video mode, and registers the card for the
 * SDK's click and show reports; show then makes the card visible. FeedTest reads the title as the
 * card's first child, so the title must stay the first view added.
 */
package com.jalretro.sxtoutiao.feed;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * One feed ad: its title and description, and for a video ad the ad's own video view below them.
 * Built hidden; bindAd fills it and show makes it visible.
 */
public class FeedItemView extends LinearLayout {

    private final int imageMode;
    private final TextView title;
    private final TextView description;

    public FeedItemView(Context context, int imageMode) {
        super(context);
        this.imageMode = imageMode;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        description = new TextView(context);
        description.setTextColor(Color.DKGRAY);
        addView(title);
        addView(description);
        // The card stays GONE until show, so a card added before it is bound takes no space in its
        // parent.
        setVisibility(View.GONE);
    }

    public void bindAd(TTFeedAd ad) {
        title.setText(ad.getTitle());
        description.setText(ad.getDescription());
        // For every other mode no image view is added, so the card shows text only.
        if (imageMode == TTAdConstant.IMAGE_MODE_VIDEO)
            addView(ad.getAdView());

        // The card is both the container and the clickable view, so a click anywhere on it reaches
        // onAdClicked; both callbacks only log under the SXTouTiao tag.
        ad.registerViewForInteraction(this, this, new TTFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTFeedAd ad) {
                Log.d("SXTouTiao", "Feed onAdClicked: " + ad.getTitle());
            }

            @Override
            public void onAdShow(TTFeedAd ad) {
                Log.d("SXTouTiao", "Feed onAdShow: " + ad.getTitle());
            }
        });
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}

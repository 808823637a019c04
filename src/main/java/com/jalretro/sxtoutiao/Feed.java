/*
 * Shows native feed ads one at a time in a FrameLayout on the host's frame layer. Each load asks
 * for three ads and keeps the returned list. Every ShowAds takes the last ad from that list,
 * builds a matching view through FeedItemFactory by image mode, and binds the ad to it. When the
 * list runs out, another load starts at once. Init must run before SetBannerSize, which fills the
 * layout params that Init creates at 0 by 0. Both must run before Create, which uses the scaled
 * size as the accepted image size.
 */
package com.jalretro.sxtoutiao;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXInterfaceSDK;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.jalretro.sxtoutiao.feed.FeedItemFactory;
import com.jalretro.sxtoutiao.feed.FeedItemView;

import java.util.List;

import org.json.JSONObject;

public class Feed implements SXInterfaceADS {

    private Activity activity;
    private FrameLayout container;
    private FrameLayout.LayoutParams layoutParams;
    private FrameLayout feedContainer;

    private TTAdNative adNative;
    private SXADSListener listener;
    private FeedItemView feedView;

    private AdSlot adSlot;
    private List<TTFeedAd> feedAds;

    /**
     * Set by each position call and cleared once applyPosition has laid the container out.
     */
    private boolean posChanged;
    private boolean created;
    private String codeId;
    private int imageWidth;
    private int imageHeight;
    private int posCode;
    private int posX;
    private int posY;

    private String adsName;

    public Feed() { }

    @Override
    public void Create() {
        if(codeId.isEmpty())
            return;
        created = true;

        // An ad count of 3 lets one request serve up to three shows.
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setAdCount(3)
                .build();
        feedContainer = new FrameLayout(activity);
        // The container is attached visible but empty; a view goes in only on ShowAds.
        attachOnUi();
    }

    @Override
    public void Destory() { destroyView(); }

    @Override
    public void ShowAds() {  showOnUi(); }

    @Override
    public void HideAds() { hideOnUi(); }

    @Override
    public void SetBannerPos(int position) {
        posCode = position;
        posChanged = true;
    }

    @Override
    public void SetBannerPos(int x, int y) {
        posCode = -1;
        posX = x;
        posY = y;
        posChanged = true;
    }

    @Override
    public void ForceUpdatePosition(int x, int y) {
        posCode = -1;
        posX = x;
        posY = y;
        posChanged = true;
        // Applies the new position right away if the container exists, instead of waiting for the
        // next show.
        updatePositionOnUi();
    }

    @Override
    public void SetBannerSize(int sizeType) {
        // Any size type gives 439 by 366 host units before scaling.
        SetBannerSize(439, 366);
    }

    @Override
    public void SetBannerSize(int width, int height) {
        // The scaled pixels serve both as the view size and as the image size that Create passes
        // to the slot.
        imageWidth = (int) (width * SXPluginSDK.GetScaleFactor());
        imageHeight = (int) (height * SXPluginSDK.GetScaleFactor());
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
    }

    @Override
    public SXInterfaceSDK GetSDKInterface() { return TTAdManagerHolder.getInstance(); }

    @Override
    public boolean IsCreated() { return created; }

    @Override
    public void Init(String adsName, String codeID) {
        this.adsName = adsName;
        this.codeId = codeID;
        activity = SXPluginSDK.GetActivity();
        container = SXPluginSDK.GetFrameLayer();
        listener = SXPluginSDK.GetADSListener();
        layoutParams = new FrameLayout.LayoutParams(0, 0);
        adNative = TTAdManagerHolder.getInstance().createAdNative();
    }

    @Override
    public boolean AdsIsReady() { return true; }

    @Override
    public void LoadAds() {
        // Each call sends a new request even while ads remain, and its answer replaces the stored
        // list.
        if(!created)
            return;
        loadFeedAds();
    }

    @Override
    public void SetOtherParam(JSONObject params) { }

    private boolean showNextAd() {
        if(feedAds == null)
            return false;

        // Ads are used from the end: with three loaded, shows take indices 2, 1 and 0, and the
        // third show also starts a new load.
        int index = feedAds.size() - 1;
        TTFeedAd selectedAd = feedAds.remove(index);

        if(feedContainer != null)
            feedContainer.removeAllViews();

        feedView = FeedItemFactory.create(selectedAd.getImageMode(), activity);
        // Until that load answers, feedAds is null and showNextAd returns false, so a show in
        // between adds nothing.
        if(feedAds.isEmpty()) {
            feedAds = null;
            loadFeedAds();
        }

        // A null view from the factory leaves the container empty, and false keeps showOnUi from
        // adding it.
        if(feedView != null)
            feedView.bindAd(selectedAd);
        return feedView != null;
    }

    /**
     * Runs on the UI thread; clearing created makes LoadAds return until Create runs again.
     */
    private void destroyView() { activity.runOnUiThread(new Runnable() { @Override public void run() {
        if(feedContainer != null) {
            feedContainer.removeAllViews();
            if(feedContainer.getParent() != null)
                container.removeView(feedContainer);
        }
        feedContainer = null;
        feedView = null;
        feedAds = null;
        adSlot = null;
        created = false;
    }});}

    private void updatePositionOnUi() { activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            applyPosition();
        }
    }); }

    /**
     * Hiding removes and drops the view. The ad it showed is not put back, so the next show uses
     * another ad.
     */
    private void hideOnUi(){ activity.runOnUiThread(new Runnable() { @Override public void run() {
            if(feedContainer != null)
                feedContainer.removeAllViews();
            feedView = null;
    }});}

    private void loadFeedAds() {
        // A failed request keeps any list already held, and only an empty answer clears it; the
        // host gets the same message for both failures.
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override public void onError(int code, String message) {
                if(listener != null) listener.onAdFailedToLoad(adsName,"FeedAdLoaded: ad is null!");
            }

            @Override public void onFeedAdLoad(List<TTFeedAd> ads) {
                if(ads == null || ads.isEmpty()) {
                    feedAds = null;
                    if(listener != null) listener.onAdFailedToLoad(adsName,"FeedAdLoaded: ad is null!");

                    return;
                }

                feedAds = ads;
                if(listener != null) listener.onAdLoaded(adsName);
            }
        });
    }

    private void showOnUi() { activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            //try to use last, for three were loaded
            if(!showNextAd())
                return;

            // showNextAd has already emptied the container, so it holds only this view.
            feedContainer.addView(feedView);
            feedView.show();
            applyPosition();
        }
    });}

    private void applyPosition() {
        if(feedContainer == null || !posChanged)
            return;
        posChanged = false;

        //need to layout
        if(posCode == -1) {
            // Centres the view on the point: for width 300 and posX 400, the left margin is 400 -
            // 150 = 250.
            layoutParams.leftMargin = posX - Math.round(layoutParams.width * .5f);
            layoutParams.topMargin = posY - Math.round(layoutParams.height * .5f);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            // A position code resets the margins so that gravity alone places the view.
            layoutParams.gravity = SXPluginAdsUtils.getLayoutGravityForPositionCode(posCode);
        }

        feedContainer.setLayoutParams(layoutParams);
    }

    private void attachOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                container.addView(feedContainer);
                feedContainer.setLayoutParams(layoutParams);
            }
    });}
}

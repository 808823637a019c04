/*
 * Shows one template banner ad inside its own FrameLayout, which sits on the host's frame layer
 * and stays hidden until shown. Init gathers the activity, layer, host listener and ad loader.
 * SetOtherParam and then SetBannerSize must run before Create, because Create reads the layout
 * params and the image size they set. Create builds the ad slot, the container and the reload
 * timer, and attaches the container. LoadAds sends the request, a loaded ad is rendered, and
 * onRenderSuccess puts its view in the container. Load and render failures request the same slot
 * again after 30 seconds on the timer thread, while all view changes are posted to the UI thread.
 */
package com.jalretro.sxtoutiao;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXInterfaceSDK;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Banner implements SXInterfaceADS, TTAdNative.NativeExpressAdListener
        , TTNativeExpressAd.ExpressAdInteractionListener {

    private Activity activity;
    private FrameLayout container;
    private FrameLayout.LayoutParams layoutParams;
    private FrameLayout expressContainer;
    private TTAdNative adNative;
    private SXADSListener listener;
    private Timer reloadTimer;
    private TimerTask reloadTask;

    private AdSlot adSlot;
    private TTNativeExpressAd expressAd;

    /**
     * -1 means posX and posY give the banner's centre in pixels; any other value is a code that
     * the host utility maps to a gravity.
     */
    private int posCode;    //center in which part of screen
    private int posX;       //pos.x
    private int posY;       //pos.y

    /**
     * Set by each position call and cleared once applyPosition lays the container out, so an
     * unchanged position is not applied again.
     */
    private boolean posChanged;  //set position
    private String codeId;
    private boolean created;
    /**
     * True from the moment LoadAds sends its request, not when the ad arrives; showOnUi checks it
     * and destroyView clears it.
     */
    private boolean loaded;
    private int sizeType;
    private int imageWidth;
    private int imageHeight;
    private JSONObject otherParams;
    private String adsName;

    public Banner() {}

    @Override
    public void Create() {
        // Init must have run first, since codeId is read here; an empty code leaves the banner
        // uncreated, so LoadAds does nothing.
        if(codeId.isEmpty())
            return;

        created = true;

        // The layout params hold screen pixels, so SetBannerSize must have run before Create; the
        // ad slot takes its accepted view size in dp.
        float expressViewAcceptedWidth = SXPluginAdsUtils.convertPixelsToDp(layoutParams.width);
        float expressViewAcceptedHeight = SXPluginAdsUtils.convertPixelsToDp(layoutParams.height);
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(false)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setExpressViewAcceptedSize(expressViewAcceptedWidth, expressViewAcceptedHeight) //期望模板广告view的size,单位dp
                .setAdCount(1)
                .build();

        expressContainer = new FrameLayout(activity);
        // The timer exists only between Create and Destory, and scheduleReload does nothing
        // without it.
        reloadTimer = new Timer();
        // Attaching is posted to the UI thread, so the container may not be on the layer yet when
        // Create returns.
        attachOnUi();
    }

    @Override
    public void Destory() { destroyView(); }

    @Override
    public void ShowAds() { showOnUi(); }

    @Override
    public void HideAds() { hideOnUi(); }

    @Override
    public void SetBannerPos(int position) {
        posCode = position;
        posChanged = true;
    }

    @Override
    public void SetBannerPos(int x, int y) {
        // -1 switches applyPosition to centring on x and y; the position is only stored here and
        // is laid out at the next show.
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
        // Unlike SetBannerPos, this lays the container out right away if it exists, without
        // waiting for ShowAds.
        updatePositionOnUi();
    }

    @Override
    public void SetBannerSize(int sizeType) {
        // The passed sizeType is not read: the image size is always 640 by 100 with type 6, and
        // the view is sized from those same values scaled by the host factor.
        imageWidth = 640;
        imageHeight = 100;
        this.sizeType = 6;
        createLayoutParams(imageWidth, imageHeight);
    }

    @Override
    public void SetBannerSize(int width, int height) {
        imageWidth = -1;
        imageHeight = -1;
        sizeType = -1;

        // getting sizetype from otherParams
        if(otherParams != null) {
            // SetOtherParam must run before this for TTSizeType to count. For example, TTSizeType
            // 3 gives 600 by 260, while an unlisted value such as 9 leaves both sizes at -1, so
            // they fall back to 640 by 100 below and sizeType stays 9.
            if (!otherParams.isNull("TTSizeType")) {
                sizeType = otherParams.optInt("TTSizeType");
                applySizeType(sizeType);
            }
        }

        if(imageWidth == -1)
            imageWidth = 640;
        if(imageHeight == -1)
            imageHeight = 100;
        if(sizeType == -1)
            sizeType = 6;

        // Only the requested image size comes from the type; the view itself is sized from width
        // and height.
        createLayoutParams(width, height);
    }

    @Override
    public SXInterfaceSDK GetSDKInterface() { return TTAdManagerHolder.getInstance(); }

    @Override
    public boolean IsCreated() { return created; }

    /**
     * Always reports ready, whether or not an ad has loaded.
     */
    @Override
    public boolean AdsIsReady() { return true; }

    @Override
    public void LoadAds() {
        // loaded blocks a second manual load; further loads come only from scheduled reloads after
        // errors. An uncreated banner has no slot to load.
        if(loaded || !created)
            return;
        loaded = true;
        adNative.loadBannerExpressAd(adSlot, this);
    }

    @Override
    public void SetOtherParam(JSONObject params) { otherParams = params; }

    @Override
    public void Init(String adsName, String codeID) {
        this.adsName = adsName;
        this.codeId = codeID;
        activity = SXPluginSDK.GetActivity();
        container = SXPluginSDK.GetFrameLayer();
        listener = SXPluginSDK.GetADSListener();
        adNative = TTAdManagerHolder.getInstance().createAdNative();
    }

    @Override
    public void onError(int code, String message) {
        Log.d("SXTouTiao", "Calling onError() errorID: " + code + "  errorMsg: " + message);
        // Load failures are not passed to the host listener; loaded stays true, so the retry comes
        // only from the timer.
        scheduleReload(30000);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A load that answers after Destory is dropped.
        if (ads == null || ads.isEmpty() || !created) {
            return;
        }

        expressAd = ads.get(0);
        // The ad rotates every 30 seconds, and this object receives its render callbacks.
        expressAd.setSlideIntervalTime(30 * 1000);
        expressAd.setExpressInteractionListener(this);
        expressAd.render();
        loaded = true;
        // The host hears of the ad only once it has loaded.
        if(listener != null)
            listener.onAdLoaded(adsName);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.d("SXTouTiao","BannerExpress onRenderSuccess AdsName: " + adsName);
        // Clearing first makes each new render replace the ad from an earlier load or reload in
        // the same container.
        expressContainer.removeAllViews();
        expressContainer.addView(view);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.d("SXTouTiao","BannerExpress onRenderFail errorMsg: " + msg + " AdsName:" + adsName);
        // A failed render also retries after 30 seconds with the same slot.
        scheduleReload(30000);
    }

    @Override
    public void onAdClicked(View view, int type) {

    }

    @Override
    public void onAdShow(View view, int type) {

    }

    private void addToContainer() {
        // The container starts hidden and takes the layout params as they are when attached; the
        // position is applied later, on show.
        container.addView(expressContainer);
        expressContainer.setLayoutParams(layoutParams);
        expressContainer.setVisibility(View.GONE);
    }

    private void destroyView() {
        //queue up on mainthread:
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(expressContainer != null) {
                    expressContainer.removeAllViews();
                    if (expressContainer.getParent() != null) {
                        container.removeView(expressContainer);
                    }
                }

                // Cancelling the timer drops any pending reload. Clearing created makes late load
                // answers get dropped and makes LoadAds return until Create runs again.
                if(reloadTimer != null)
                    reloadTimer.cancel();
                reloadTimer = null;
                expressAd = null;
                loaded = false;
                expressContainer = null;
                adSlot = null;
                created = false;
            }
        });
    }

    private void updatePositionOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyPosition();
            }
        });
    }

    private void hideOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("SXTouTiao", "Calling hide() on Android");
                if(expressContainer != null)
                    expressContainer.setVisibility(View.GONE);
            }
        });
    }

    private void showOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Because loaded is set when the request goes out, the container can become
                // visible while still empty; it fills once rendering succeeds.
                if(!loaded)
                    return;
                Log.d("SXTouTiao", "Calling show() on Android");
                expressContainer.setVisibility(View.VISIBLE);
                applyPosition();
            }
        });
    }

    private void applyPosition() {
        if(!posChanged || expressContainer == null)
            return;

        posChanged = false;

        //need to layout
        if(posCode == -1) {
            // Centres the banner on the point: for width 320 and posX 500, the left margin is 500
            // - 160 = 340.
            layoutParams.leftMargin = posX - Math.round(layoutParams.width * .5f);
            layoutParams.topMargin = posY - Math.round(layoutParams.height * .5f);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            // A position code resets the margins so that gravity alone places the banner.
            layoutParams.gravity = SXPluginAdsUtils.getLayoutGravityForPositionCode(posCode);
        }

        expressContainer.setLayoutParams(layoutParams);
    }

    private void scheduleReload(int delay) {
        if(reloadTimer == null)
            return;
        // Cancelling any pending task keeps at most one reload queued, so repeated failures push
        // the reload back to the latest delay.
        if(reloadTask != null)
            reloadTask.cancel();

        reloadTask = new TimerTask() {
            @Override
            public void run() {
                Log.d("SXTouTiao", "load BannerExpress");
                // This runs on the timer thread, not the UI thread; its answer comes back through
                // onError or onNativeExpressAdLoad.
                adNative.loadBannerExpressAd(adSlot, Banner.this);
            }
        };

        reloadTimer.schedule(reloadTask, delay);
    }

    private void attachOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addToContainer();
            }
        });
    }

    private void createLayoutParams(int width, int height) {
        // Scales host units to pixels and truncates; for example, width 320 with a factor of 1.5
        // gives 480.
        int w = (int) (width * SXPluginSDK.GetScaleFactor());
        int h = (int) (height * SXPluginSDK.GetScaleFactor());

        layoutParams = new FrameLayout.LayoutParams(w, h);
    }

    private void applySizeType(int type) {
        // Types outside 0 to 7 leave both sizes untouched.
        switch(type) {
            case 0:
                imageWidth = 600;
                imageHeight = 300;
                break;
            case 1:
                imageWidth = 600;
                imageHeight = 400;
                break;
            case 2:
                imageWidth = 600;
                imageHeight = 500;
                break;
            case 3:
                imageWidth = 600;
                imageHeight = 260;
                break;
            case 4:
                imageWidth = 600;
                imageHeight = 90;
                break;
            case 5:
                imageWidth = 600;
                imageHeight = 150;
                break;
            case 6:
                imageWidth = 640;
                imageHeight = 100;
                break;
            case 7:
                imageWidth = 690;
                imageHeight = 388;
                break;
        }
    }
}

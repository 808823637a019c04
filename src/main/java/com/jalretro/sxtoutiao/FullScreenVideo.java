/*
 * Loads and shows a full screen video ad. It places no view, so the position, size and hide
 * methods do nothing. Init stores the code and gathers the activity, host listener and ad loader.
 * Create builds the slot, reading the SetOtherParam value if one is set, and LoadAds needs that
 * slot. Each load runs on the UI thread, drops any earlier ad and, on success, wires the ad's show
 * and close events to the host listener and marks it ready. ShowAds plays the ad only when it is
 * ready, and Destory drops the ad and the slot.
 */
package com.jalretro.sxtoutiao;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXInterfaceSDK;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.json.JSONObject;

public class FullScreenVideo implements SXInterfaceADS {

    private Activity activity;
    private TTAdNative adNative;
    private SXADSListener listener;
    private TTFullScreenVideoAd fullScreenAd;

    private boolean created;
    private boolean adReady;

    private String codeId;
    private JSONObject otherParams;
    private AdSlot adSlot;
    private String adsName;

    @Override
    public void Create() {

        // Readiness is cleared before the code check, so even a Create that returns early leaves
        // AdsIsReady false.
        adReady = false;
        if(codeId.isEmpty())
            return;

        created = true;
        // Any orientation other than landscape is sent as 1.
        int orientation = SXPluginAdsUtils.Orientation() != Configuration.ORIENTATION_LANDSCAPE ? 1 : 2;

        // getting type from otherParams
        if(otherParams != null) if(!otherParams.isNull("TTAdConstant")) {
            // TTAdConstant replaces the detected orientation with its value as given; optInt
            // yields 0 for a value that is not a number.
            orientation = otherParams.optInt("TTAdConstant");
        }

        // The accepted image size is fixed at 1080 by 1920 whatever the orientation.
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
    }

    @Override
    public void Destory() { destroyAd(); }

    @Override
    public void ShowAds() { showAd(); }

    //do nothing
    @Override
    public void HideAds() { }

    //do nothing
    @Override
    public void SetBannerPos(int position) { }

    //do nothing
    @Override
    public void SetBannerPos(int x, int y) { }

    //do nothing
    @Override
    public void ForceUpdatePosition(int x, int y) { }

    //do nothing
    @Override
    public void SetBannerSize(int sizeType) { }

    //do nothing
    @Override
    public void SetBannerSize(int width, int height) { }

    @Override
    public SXInterfaceSDK GetSDKInterface() { return TTAdManagerHolder.getInstance(); }

    @Override
    public boolean IsCreated() { return created; }

    @Override
    public boolean AdsIsReady() { return adReady; }

    @Override
    public void Init(String adsName, String codeID) {
        this.adsName = adsName;
        this.codeId = codeID;
        activity = SXPluginSDK.GetActivity();
        listener = SXPluginSDK.GetADSListener();
        adNative = TTAdManagerHolder.getInstance().createAdNative();
    }

    @Override
    public void LoadAds() {
        // The slot exists only between Create and Destory, so loading outside that span does
        // nothing.
        if(adSlot == null)
            return;
        loadAd();
    }

    @Override
    public void SetOtherParam(JSONObject params) { otherParams = params; }

    private void loadAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dropping the earlier ad first means a new load never leaves an old ad showable,
                // and the old ad's events stop reaching the host.
                clearAdListener();

                adReady = false;
                adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override public void onError(int errorCode, String message) {
                        Log.i("SXTouTiao", "FullScreenVideo onError");
                        // Only the failure reaches the host here; adReady stays false and no retry
                        // is scheduled.
                        if(listener != null) listener.onAdFailedToLoad(adsName, "code: " + errorCode + "  message: " + message);
                    }

                    @Override public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        fullScreenAd = ad;
                        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override public void onAdClose() {
                                Log.i("SXTouTiao", "FullScreenVideo onAdClose");
                                if(listener != null) listener.onAdClosed(adsName);
                            }

                            @Override public void onAdShow() {
                                Log.i("SXTouTiao", "FullScreenVideo onAdShow");
                                if(listener != null) listener.onAdOpened(adsName);
                            }

                            @Override public void onAdVideoBarClick() {
                                Log.i("SXTouTiao", "FullScreenVideo onAdVideoBarClick");
                            }

                            @Override public void onSkippedVideo() {
                                Log.i("SXTouTiao", "FullScreenVideo onSkippedVideo");
                            }

                            @Override public void onVideoComplete() {
                                Log.i("SXTouTiao", "FullScreenVideo onVideoComplete");
                            }
                        });
                        // The ad counts as ready as soon as it loads, before
                        // onFullScreenVideoCached reports the video cached.
                        adReady = true;
                        if(listener != null) listener.onAdLoaded(adsName);
                        Log.i("SXTouTiao", "FullScreenVideo onFullScreenVideoAdLoad");
                    }

                    @Override public void onFullScreenVideoCached() {
                        Log.i("SXTouTiao", "FullScreenVideo onFullScreenVideoCached");
                    }
                });
            }
        });
    }

    private void showAd() {
        activity.runOnUiThread(new Runnable() { @Override public void run() {
            // There is no ad before a load answers, once a new load starts, or after Destory.
            if(fullScreenAd == null)
                return;
            if(adReady)
                fullScreenAd.showFullScreenVideoAd(activity);
            else Log.i("SXTouTiao","FullScreenVideo was not ready to be shown.");
        }});
    }

    private void destroyAd() {
        activity.runOnUiThread(new Runnable() { @Override public void run() {
            clearAdListener();
            adReady = false;
            // Clearing the slot makes LoadAds return until Create runs again.
            adSlot = null;
            created = false;
        }});
    }

    private void clearAdListener() {
        // Detaching the listener keeps events from a dropped ad from reaching the host.
        if(fullScreenAd != null)
            fullScreenAd.setFullScreenVideoAdInteractionListener(null);
        fullScreenAd = null;
    }
}

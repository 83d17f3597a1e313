/*
 * Keeps at most one loaded interstitial and one loaded rewarded ad and reports through the
 * availability checks whether each is ready. Load callbacks set the shared ad fields, and showing
 * an ad clears its field, so an ad is never shown twice. Dismissing an ad starts the next load.
 * Two banner views are created hidden; the launcher adds them to its layout, and the show calls
 * make a banner visible and request a new ad. Banners exist only after initAds, so the attach,
 * show, hide and lifecycle methods all need initAds to have run first; the launcher calls initAds
 * before attaching them.
 */
package sdk.platform.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.raltebex.uno.AndroidLauncher;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import core.sdk.platform.IAdsController;

public class AdsUtils extends AndroidApplication implements IAdsController {

    public static AdsUtils instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call; the launcher passes it to PlatformProxy.
     */
    public static AdsUtils getInstance() {
        if (instance == null) instance = new AdsUtils();
        return instance;
    }

    /**
     * Null until a load succeeds, after a failed load, and from the moment the ad is shown until
     * the next load succeeds.
     */
    private InterstitialAd interstitialAd;
    /**
     * Same lifecycle as interstitialAd: set by a successful load, cleared when shown or when a
     * load fails.
     */
    private RewardedAd rewardedAd;

    /**
     * Ad logs use the launcher's class name as their tag, so they appear under the same tag as the
     * launcher.
     */
    private static final String logTag = AndroidLauncher.class.getSimpleName();

    /**
     * The request configuration is set before any load, so every request made here carries the
     * content rating. The initialization listener is empty, and the loads start without waiting
     * for it. The banners are created only here.
     */
    public void initAds(final Context context) {
        configureTestDevices();
         MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
         });
        loadInterstitial(context);
        loadRewardedAd(context);
        createTopBanner(context);
        createBottomBanner(context);
    }

    /**
     * Sets only the maximum ad content rating. Building from the current configuration keeps any
     * other settings already in place.
     */
    public void configureTestDevices() {
        try {
            // Copy the current request configuration with the content rating "T"
             MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setMaxAdContentRating("T").build());
        } catch (Exception e) {
            // A failure is only logged, and ad setup continues without the rating limit.
            Log.i("Error", "NotCheckAdsWithAge");
        }
    }

    @Override
    public boolean isNetworkConnected() {
        // Uses the launcher's context rather than this object's. The result is false when there is
        // no active network at all.
        ConnectivityManager manager = (ConnectivityManager) AndroidLauncher.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void loadInterstitial(Context context) {
        loadInterstitialWithRequest(context, new AdRequest.Builder().build());
    }

    /**
     * The load is asynchronous: interstitialAd stays unchanged until one of the callbacks below
     * runs. context is captured so that dismissal can start the next load.
     */
    public void loadInterstitialWithRequest(final Context context, final AdRequest adRequest) {
        // Load the interstitial ad.
        InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The ad was loaded successfully.
                        interstitialAd = ad;
                        Log.i(logTag, "onInterstitialAdLoaded");
                        // A new content callback is attached to each loaded ad. When the ad is
                        // shown, the field is cleared. When it is dismissed, the next load starts.
                        // When it fails to show, the field keeps the same ad and no reload starts,
                        // so a later show call tries that ad again.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                                loadInterstitial(context);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing here makes checkAdsInterstitialAvailable return false
                                // while the ad is on screen, until the reload after dismissal
                                // succeeds.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.i(logTag, loadAdError.getMessage());
                        // No reload is started after a failure; a new interstitial arrives only
                        // from a later loadInterstitial call.
                        interstitialAd = null;
                    }
                });
    }

    @Override
    public void showInterstitialAds() {
        // The field is copied into a final local, so the posted runnable shows the ad that passed
        // the null check even if a callback replaces the field before the runnable runs.
        final InterstitialAd ad = interstitialAd;
        if (ad != null) {
            Log.d("TAG", "Will show ad.");
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  ad.show(AndroidLauncher.unwrapActivity(AndroidLauncher.instance));
                              }
                          }
            );
        } else {
            // With no ad ready, nothing is shown and the caller is not notified.
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    public boolean checkAdsInterstitialAvailable() {
        // True only between a successful load and the moment the ad is shown.
        if (interstitialAd != null) return true;
        return false;
    }

    @Override
    public boolean checkAdsRewardAvailable() {
        // True only between a successful rewarded load and the moment that ad is shown.
        if (rewardedAd != null) return true;
        return false;
    }

    public void loadRewardedAd(final Context context) {
        loadRewardedWithRequest(context, new AdRequest.Builder().build());
    }

    /**
     * Mirrors the interstitial flow: success stores the ad and attaches callbacks, and failure
     * leaves the field null with no retry.
     */
    public void loadRewardedWithRequest(final Context context, final AdRequest adRequest) {
        RewardedAd.load(context, "YOUR_REWARDED_AD_UNIT_ID", adRequest,
                new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                Log.d(logTag, loadAdError.getMessage());
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                Log.i(logTag, "onRewardAdLoaded");

                // When shown, the field is cleared. When dismissed, the next rewarded load starts.
                // A show failure keeps the ad in the field.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "Ad was shown");
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "Ad Failed");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.d("TAG", "Ad was dismissed");
                        loadRewardedAd(context);
                    }
                });

                Log.d("TAG", "onAdFailedToLoad");
            }
        });
    }

    @Override
    public void showRewardedAds(final Runnable rewardedCallback, final Runnable failedCallback) {
        // A local copy is taken for the same reason as in showInterstitialAds.
        final RewardedAd ad = rewardedAd;
        if (ad != null) {
            // The ad and the activity are resolved before posting.
            final Activity activityContext = AndroidLauncher.unwrapActivity(AndroidLauncher.instance);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // rewardedCallback runs only when the SDK reports an earned reward. An ad
                    // closed without a reward, or one that fails to show, runs neither callback.
                    ad.show(activityContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            Log.d("TAG", "The user earned the reward.");
                            rewardedCallback.run();
                        }
                    });
                }
            });
        } else {
            // failedCallback runs only when no rewarded ad was loaded at call time, and it is
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    failedCallback.run();
                }
            });
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
        }

    }

    /**
     * Both banners are null until initAds creates them; every method below dereferences them
     * without checking.
     */
    AdView topBanner, bottomBanner;

    /**
     * Adds the top banner to the layout at full width along the parent's top edge, with an 8-pixel
     * bottom margin. createTopBanner must have run first, or the view being added is null.
     */
    public void attachTopBanner(final RelativeLayout layout) {
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, 8);
        layout.addView(topBanner, params);
        topBanner.setBackgroundColor(Color.TRANSPARENT);
    }

    public void createTopBanner(final Context context) {
        // The banner starts invisible and with no ad loaded; the first request happens in
        // showBannerPlayingAd.
        topBanner = new AdView(context);
        topBanner.setVisibility(View.INVISIBLE);
        topBanner.setAdSize(AdSize.BANNER);
        topBanner.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
    }

    /**
     * On the UI thread, callback runs first, and then the banner becomes visible. Every call
     * issues a new ad request, even if the banner is already showing.
     */
    @Override
    public void showBannerPlayingAd(final Runnable callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.run();
                topBanner.setVisibility(View.VISIBLE);
                topBanner.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void hideBannerPlayingAd() {
        // Only the visibility changes; the view stays attached and keeps its loaded ad.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topBanner.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Same as attachTopBanner, except that the banner is aligned to the parent's bottom edge.
     */
    public void attachBottomBanner(final RelativeLayout layout) {
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, 8);
        layout.addView(bottomBanner, params);
        bottomBanner.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Created hidden like the top banner; its first ad request happens in showBannerMenuAd.
     */
    public void createBottomBanner(final Context context) {
        bottomBanner = new AdView(context);
        bottomBanner.setVisibility(View.INVISIBLE);
        bottomBanner.setAdSize(AdSize.BANNER);
        bottomBanner.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
    }

    /**
     * Same order as showBannerPlayingAd: callback first, then the bottom banner is made visible
     * and a new ad is requested.
     */
    @Override
    public void showBannerMenuAd(final Runnable callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.run();
                bottomBanner.setVisibility(View.VISIBLE);
                bottomBanner.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void hideBannerMenuAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bottomBanner.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Unlike show and hide, the three lifecycle methods act on both banners directly on the
     * caller's thread.
     */
    @Override
    public void onResumeBannerAd() {
        topBanner.resume();
        bottomBanner.resume();
    }

    @Override
    public void onDestroyBannerAd() {
        topBanner.destroy();
        bottomBanner.destroy();
    }

    @Override
    public void onPauseBannerAd() {
        topBanner.pause();
        bottomBanner.pause();
    }
}

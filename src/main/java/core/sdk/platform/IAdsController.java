package core.sdk.platform;

/**
 * Ads as the game asks for them; the launcher registers an implementation with PlatformProxy.
 */
public interface IAdsController {
    boolean isNetworkConnected();

    void showInterstitialAds();

    boolean checkAdsInterstitialAvailable();

    boolean checkAdsRewardAvailable();

    void showRewardedAds(Runnable rewardedCallback, Runnable failedCallback);

    void showBannerPlayingAd(Runnable callback);

    void hideBannerPlayingAd();

    void showBannerMenuAd(Runnable callback);

    void hideBannerMenuAd();

    void onResumeBannerAd();

    void onDestroyBannerAd();

    void onPauseBannerAd();
}

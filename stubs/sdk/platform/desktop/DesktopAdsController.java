// Stand-in for the ad network on the desktop and in tests (Google Mobile Ads on Android): an ad is
// always loaded, showing it completes at once, and a rewarded ad grants its reward. No network.
package sdk.platform.desktop;

import com.badlogic.gdx.Gdx;

import core.sdk.platform.IAdsController;

public class DesktopAdsController implements IAdsController {
    @Override
    public boolean isNetworkConnected() {
        return true;
    }

    @Override
    public void showInterstitialAds() {
        System.out.println("[ads] interstitial shown and closed");
    }

    @Override
    public boolean checkAdsInterstitialAvailable() {
        return true;
    }

    @Override
    public boolean checkAdsRewardAvailable() {
        return true;
    }

    @Override
    public void showRewardedAds(Runnable rewarded, Runnable failed) {
        System.out.println("[ads] rewarded video watched");
        Gdx.app.postRunnable(rewarded);
    }

    @Override
    public void showBannerPlayingAd(Runnable callback) {
    }

    @Override
    public void hideBannerPlayingAd() {
    }

    @Override
    public void showBannerMenuAd(Runnable callback) {
    }

    @Override
    public void hideBannerMenuAd() {
    }

    @Override
    public void onResumeBannerAd() {
    }

    @Override
    public void onDestroyBannerAd() {
    }

    @Override
    public void onPauseBannerAd() {
    }
}

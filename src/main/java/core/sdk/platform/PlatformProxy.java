/*
 * Keeps one shared object that holds four platform services, created on first use. The launcher,
 * or the test harness, calls each init method once before the game starts. Game code then reads
 * the public fields directly.
 */
package core.sdk.platform;

/**
 * Holds the platform services that the launcher registers before the game starts.
 */
public class PlatformProxy {
    /**
     * Set only by getInstance, never reset, so services registered once stay visible to every
     * later caller.
     */
    private static PlatformProxy instance;

    /**
     * Each service field is null until its init method runs, so a read before registration gets
     * null.
     */
    public IAdsController adsController;
    public IAnalyticsController analyticsController;
    public IGooglePlayServicesController googlePlayServicesController;
    public IInAppReviewController inAppReviewController;

    /**
     * Created lazily on the first call; every later call returns the same object.
     */
    public static PlatformProxy getInstance() {
        if (instance == null) {
            instance = new PlatformProxy();
        }
        return instance;
    }

    public void initAds(IAdsController adsController) {
        this.adsController = adsController;
    }

    public void initAnalytics(IAnalyticsController analyticsController) {
        this.analyticsController = analyticsController;
    }

    public void initGooglePlayServices(IGooglePlayServicesController googlePlayServicesController) {
        this.googlePlayServicesController = googlePlayServicesController;
    }

    public void initInAppReview(IInAppReviewController inAppReviewController) {
        this.inAppReviewController = inAppReviewController;
    }
}

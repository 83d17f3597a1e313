package core.sdk.platform;

/**
 * Asks the store for an in-app review.
 */
public interface IInAppReviewController {
    void showInAppReview(Runnable callback);
}

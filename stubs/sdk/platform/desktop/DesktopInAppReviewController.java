// Stand-in for Play's in-app review on the desktop and in tests: the review flow completes at once.
package sdk.platform.desktop;

import core.sdk.platform.IInAppReviewController;

public class DesktopInAppReviewController implements IInAppReviewController {
    @Override
    public void showInAppReview(Runnable callback) {
        System.out.println("[review] review flow completed");
    }
}

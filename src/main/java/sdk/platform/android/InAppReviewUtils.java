package sdk.platform.android;

import android.content.Context;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.raltebex.uno.AndroidLauncher;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import core.sdk.platform.IInAppReviewController;

/**
 * Hàm này dùng để cho người dùng đánh giá
 */
public class InAppReviewUtils extends AndroidApplication implements IInAppReviewController {

    public static InAppReviewUtils instance = null;

    /**
     * Creates the shared instance on first call without locking.
     */
    public static InAppReviewUtils getInstance() {
        if (instance == null) instance = new InAppReviewUtils();
        return instance;
    }

    public ReviewManager reviewManager;

    /**
     * Null until the request succeeds; showInAppReview shows nothing while it is null.
     */
    public ReviewInfo reviewInfo = null;

    public void start(Context context) {
        requestReviewInfo(context);
    }

    /**
     * Asynchronous: reviewInfo is set later in the callback, so an early showInAppReview call shows
     * nothing.
     */
    public void requestReviewInfo(Context context) {
        reviewManager = ReviewManagerFactory.create(context);

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    reviewInfo = task.getResult();
                } else {
                    // There was some problem, continue regardless of the result.
                }
            }
        });
    }

    @Override
    public void showInAppReview(final Runnable callback) {
        // With no reviewInfo no review is shown and callback runs at once.
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(AndroidLauncher.unwrapActivity(AndroidLauncher.instance), reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // callback runs whether the flow task succeeds or fails.
                    if (task.isSuccessful()) {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                        callback.run();
                    } else {
                        // There was some problem, continue regardless of the result.
                        callback.run();
                    }
                }
            });
        } else {
            callback.run();
        }
    }
}

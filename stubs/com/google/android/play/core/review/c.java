// Stand-in for Play Core's ReviewManager (minified name c, members as called): the review flow completes at once with nothing shown.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.e.e;

public class c {
    /** requestReviewFlow */
    public e<ReviewInfo> a() {
        return new e<>(new ReviewInfo());
    }

    /** launchReviewFlow */
    public e<Void> a(Activity activity, ReviewInfo reviewInfo) {
        return new e<>(null);
    }
}

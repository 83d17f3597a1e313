// Stand-in for Google Mobile Ads' RequestConfiguration (the code never names the class; members minified as called): e() = toBuilder(); Builder.a(String) = setMaxAdContentRating, Builder.a() = build().
package com.google.android.gms.ads;

public class RequestConfiguration {
    private final String maxAdContentRating;

    public RequestConfiguration(String maxAdContentRating) {
        this.maxAdContentRating = maxAdContentRating;
    }

    /** toBuilder */
    public Builder e() {
        return new Builder(maxAdContentRating);
    }

    public static class Builder {
        private String maxAdContentRating;

        Builder(String maxAdContentRating) {
            this.maxAdContentRating = maxAdContentRating;
        }

        /** setMaxAdContentRating */
        public Builder a(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        /** build */
        public RequestConfiguration a() {
            return new RequestConfiguration(maxAdContentRating);
        }
    }
}

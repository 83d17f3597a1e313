// Stand-in for Google Mobile Ads' RequestConfiguration (the code never names the class) and its Builder.
package com.google.android.gms.ads;

public class RequestConfiguration {
    private final String maxAdContentRating;

    public RequestConfiguration(String maxAdContentRating) {
        this.maxAdContentRating = maxAdContentRating;
    }

    public Builder toBuilder() {
        return new Builder(maxAdContentRating);
    }

    public static class Builder {
        private String maxAdContentRating;

        Builder(String maxAdContentRating) {
            this.maxAdContentRating = maxAdContentRating;
        }

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(maxAdContentRating);
        }
    }
}

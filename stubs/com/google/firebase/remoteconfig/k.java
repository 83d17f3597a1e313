// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (minified name k) and its Builder (a_2: a(long) = setMinimumFetchIntervalInSeconds, a() = build()).
package com.google.firebase.remoteconfig;

public class k {
    private final long minimumFetchIntervalInSeconds;

    k(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class a_2 {
        private long minimumFetchIntervalInSeconds;

        public a_2 a(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public k a() {
            return new k(minimumFetchIntervalInSeconds);
        }
    }
}

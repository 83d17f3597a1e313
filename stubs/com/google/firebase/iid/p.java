// Stand-in for Firebase Instance ID's InstanceIdResult (minified name p, member as called).
package com.google.firebase.iid;

public class p {
    private final String token;

    public p(String token) {
        this.token = token;
    }

    /** getToken */
    public String b() {
        return token;
    }
}

// Stand-in for Firebase's instance id (com.google.firebase.iid.FirebaseInstanceId): this app's push token.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    /** The push token the messaging server gave this install; a run may set it, else one is made on first use. */
    public static String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            return token;
        }
    }
}

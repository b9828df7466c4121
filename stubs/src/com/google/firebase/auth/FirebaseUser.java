/*
 * Stand-in for Firebase Authentication's signed-in user: the fields a test gives it; the ID token
 * it hands out is the one given, sending a verification e-mail always succeeds.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final boolean emailVerified;
    private final String idToken;

    public FirebaseUser(String uid, String email, boolean emailVerified, String idToken) {
        this.uid = uid;
        this.email = email;
        this.emailVerified = emailVerified;
        this.idToken = idToken;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored, so no new token is ever fetched.
        return Tasks.forResult(new GetTokenResult(idToken));
    }

    public Task<Void> sendEmailVerification() {
        return Tasks.forResult(null);
    }
}

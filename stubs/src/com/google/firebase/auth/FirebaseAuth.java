/*
 * Stand-in for Firebase Authentication (no registry serves it): nobody is signed in unless a
 * test sets a user with setCurrentUser; signOut clears it.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** For tests: the user a completed sign-in leaves behind (null: nobody). */
    public void setCurrentUser(FirebaseUser user) {
        currentUser = user;
    }
}

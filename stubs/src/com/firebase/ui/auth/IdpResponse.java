/*
 * Stand-in for FirebaseUI Auth's sign-in response: read back from a result intent (null when the
 * intent holds none, as after the user backs out); getError is null on success.
 */
package com.firebase.ui.auth;

import android.content.Intent;
import java.io.Serializable;

public class IdpResponse implements Serializable {
    private static final String EXTRA = "extra_idp_response";
    private final String providerType;
    private final FirebaseUiException error;

    public IdpResponse(String providerType, FirebaseUiException error) {
        this.providerType = providerType;
        this.error = error;
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null) return null;
        return (IdpResponse) resultIntent.getSerializableExtra(EXTRA);
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA, this);
    }

    public String getProviderType() {
        return providerType;
    }

    public FirebaseUiException getError() {
        return error;
    }
}

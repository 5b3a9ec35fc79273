// Stand-in for Google Identity Services (not served): the account picker. There is one local
// account on this device; the screen picks it at once and returns its credential to the caller.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LocalAccountSignInActivity extends Activity {
    static final String EXTRA_ID = "identity_stand_in_id";
    static final String EXTRA_NAME = "identity_stand_in_name";
    static final String EXTRA_ID_TOKEN = "identity_stand_in_id_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(EXTRA_ID, "player@localhost");
        data.putExtra(EXTRA_NAME, "Local Player");
        data.putExtra(EXTRA_ID_TOKEN, "local-id-token:" + getIntent().getStringExtra(EXTRA_ID_TOKEN));
        setResult(RESULT_OK, data);
        finish();
    }
}

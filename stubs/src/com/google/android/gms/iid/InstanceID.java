// Stand-in for Instance ID, the push-messaging service's token source, which is not served here:
// one token per install, made on first use and kept on the device.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences mStore;

    private InstanceID(Context context) {
        mStore = context.getSharedPreferences("InstanceID", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * Arguments are ignored, while the real getToken fetches one token per sender and scope from
     * the server.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        String token = mStore.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            mStore.edit().putString("token", token).commit();
        }
        return token;
    }
}

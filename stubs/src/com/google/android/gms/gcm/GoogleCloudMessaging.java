// Stand-in for Google Cloud Messaging, a push-messaging service that is not served here.
package com.google.android.gms.gcm;

/**
 * The real class also has getInstance and send.
 */
public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}

/*
 * Event carrying a GCM registration id plus a retry counter. Callers call countAttempt for each
 * try and stop once maxAttemptsReached reports five or more attempts.
 */
package com.weltevel.connected.events;

public class DeviceRegisteredWithGcm {
	private String mRegistrationId;
	private static final int MAX_ATTEMPTS = 5;
	private int mAttempts = 0;
	
	public DeviceRegisteredWithGcm(String registrationId) {
		mRegistrationId = registrationId;
	}
	public String getRegistrationId() {
		return mRegistrationId;
	}
	public boolean maxAttemptsReached() {
		return mAttempts >= MAX_ATTEMPTS;
	}
	public void countAttempt() {
		mAttempts++;
	}
}

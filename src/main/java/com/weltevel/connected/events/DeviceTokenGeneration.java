package com.weltevel.connected.events;

/**
 * Event that indicates that the device token should be obtained
 *
 */
public class DeviceTokenGeneration {
}

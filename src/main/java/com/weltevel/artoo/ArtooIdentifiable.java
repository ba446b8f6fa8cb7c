/*
 * Declares the screen id, bus-subscription flag and helper each screen supplies.
 */
package com.weltevel.artoo;

public interface ArtooIdentifiable {
    int getScreenId();
    boolean isEventSubscriber();
    Artoo getArtoo();
}

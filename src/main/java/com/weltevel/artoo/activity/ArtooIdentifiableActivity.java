/*
 * Marker interface with no members, implemented by the three activity base classes.
 */
package com.weltevel.artoo.activity;

import com.weltevel.artoo.ArtooIdentifiable;

public interface ArtooIdentifiableActivity extends ArtooIdentifiable
{
}

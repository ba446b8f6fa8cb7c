/*
 * Marker interface with no members, implemented by ArtooFragment.
 */
package com.weltevel.artoo.fragment;

import com.weltevel.artoo.ArtooIdentifiable;

public interface ArtooIdentifiableFragment extends ArtooIdentifiable
{
}

// Stand-in for Google Maps' map fragment, a map renderer that is not served in a usable form
// here: a plain view, and a GoogleMap that keeps what it is given.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.rgb(200, 225, 200));
        return view;
    }

    /**
     * The real getMap may return null before the map is ready.
     */
    public GoogleMap getMap() {
        return mMap;
    }
}

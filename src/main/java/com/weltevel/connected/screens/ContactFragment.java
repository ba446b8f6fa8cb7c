/*
 * Builds the contact screen. It shows a map centred on the school's coordinates, taken from string
 * resources, with a marker. Three text buttons dial the phone number, compose an email and open
 * the add-contact form, all filled from the same resources. Map setup runs inside a try block, so
 * a failure there is only reported to Crashlytics and the buttons still work.
 */
package com.weltevel.connected.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.weltevel.connected.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ContactFragment extends Fragment {
	private static final int ZOOM_LEVEL = 14;
	private SupportMapFragment mMapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, container, false);

		// Latitude and longitude are string resources parsed as floats. This parse runs outside
		// the map's try block.
		LatLng schoolLatLng = new LatLng(Float.valueOf((String)getText(R.string.schoolLatitude)), Float.valueOf((String)getText(R.string.schoolLongitude)));
		
		LinearLayout mapContainer = (LinearLayout)view.findViewById(R.id.mapContainer);
		try {
			FragmentManager fm = this.getChildFragmentManager();

			ViewGroup mapViewOuter = (ViewGroup)inflater.inflate(R.layout.empty_map, mapContainer, false);
			// The map fragment is looked up by id in the child fragment manager. If it is not
			// found, getMap below throws and the catch logs the exception.
			mMapView = (SupportMapFragment) fm.findFragmentById(R.id.map);
			GoogleMap map = mMapView.getMap();
			map.addMarker(new MarkerOptions().position(schoolLatLng).title((String)getText(R.string.schoolName)));			
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(schoolLatLng, ZOOM_LEVEL));
			
			// The container is swapped for the inflated map layout only after the marker and
			// camera succeed. An exception earlier leaves the container as it was inflated.
			mapContainer.removeAllViews();
			mapContainer.addView(mapViewOuter);
		} catch (Exception e) {
			Crashlytics.logException(e);
		}

		TextView callCta = (TextView)view.findViewById(R.id.callCta);
		callCta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent dialIntent = new Intent(Intent.ACTION_VIEW);
				// Spaces are stripped so the tel: URI holds one unbroken run of digits, for
				// example "012 345" becomes "012345".
				String number = ((String)getText(R.string.telephoneNumber)).replace(" ", "");
				dialIntent.setData(Uri.parse("tel:" + number));
				startActivity(dialIntent);
			}
		});
		
		TextView emailCta = (TextView)view.findViewById(R.id.emailCta);
		emailCta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address goes both into the mailto URI and into EXTRA_EMAIL. The chooser lets
				// the user pick the mail app.
				Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.fromParts("mailto", (String)getText(R.string.email), null));
				emailIntent.setType("text/plain");
				String[] emailList = new String[] {(String)getText(R.string.email)};
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.emailSubject));
				emailIntent.putExtra(Intent.EXTRA_EMAIL, emailList);
				startActivity(Intent.createChooser(emailIntent, "Send Email"));
			}
		});
		
		TextView addContactCta = (TextView)view.findViewById(R.id.addContactCta);
		addContactCta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
				// The phone number is passed here with its spaces kept, unlike the dial button.
				intent.putExtra(ContactsContract.Intents.Insert.NAME, (String)getText(R.string.schoolName));
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, (String)getText(R.string.telephoneNumber));
				intent.putExtra(ContactsContract.Intents.Insert.EMAIL, (String)getText(R.string.email));
				startActivity(intent);
			}
		});
		
		return view;
	}
}

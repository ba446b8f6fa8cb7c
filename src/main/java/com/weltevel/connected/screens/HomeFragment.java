/*
 * Inflates the home tab and wires two tap targets. The principal intro opens a dialog with the
 * intro text under the school name, and the latest-notifications view starts NotificationActivity.
 */
package com.weltevel.connected.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltevel.connected.R;

public class HomeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment, container, false);
		
		view.findViewById(R.id.principalIntro).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIntroTextDialog();
			}
		});
		
		view.findViewById(R.id.latestNotifications).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host activity serves as both the intent's context and its launcher.
				Intent notificationActivityIntent = new Intent(HomeFragment.this.getActivity(), NotificationActivity.class);
				HomeFragment.this.getActivity().startActivity(notificationActivityIntent);
			}
		});
		
		return view;
	}

	/**
	 * Each call builds and shows a new dialog, so repeated taps each open one.
	 */
	public void showIntroTextDialog() {
        AlertDialog.Builder introTextDialog = new AlertDialog.Builder(getActivity());
        
        introTextDialog.setTitle(getText(R.string.schoolName));
        introTextDialog.setMessage(R.string.introText);
        introTextDialog.setInverseBackgroundForced(true);
        // The single OK button just cancels the dialog. Nothing else happens on dismissal.
        introTextDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
		    public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
        
        introTextDialog.show();		
	}
}

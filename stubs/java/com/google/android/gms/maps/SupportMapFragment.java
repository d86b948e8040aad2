/*
 * Stand-in for the maps API's SupportMapFragment (no registry serves that API): the support
 * fragment that holds the map. Its view is a plain area, since no renderer draws the map here.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(getActivity());
	}

	public GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap(getActivity().getResources().getDisplayMetrics());
		}
		return map;
	}
}

/*
 * Lists each player's log entries, taken from the hosting LifePoints activity, in two lists. Its
 * back button puts a new life-points screen into the same container.
 */
package co.EldaRia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import co.EldaRia.Yugiprice.LifePoints;
import co.EldaRia.Yugiprice.R;

import java.util.ArrayList;

public class FragmentLog extends Fragment {

	private ArrayList<String> logPlayer1;
	private ArrayList<String> logPlayer2;
	private ImageView btnBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.log, container, false);
		logPlayer1 = ((LifePoints)getActivity()).getLogPlayer1();
		logPlayer2 = ((LifePoints)getActivity()).getLogPlayer2();
		btnBack = (ImageView) rootView.findViewById(R.id.LP_backLog);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Creamos el fragment
				Fragment fragment = new FragmentLifePoints();
				// This replace is not added to the back stack, and the new FragmentLifePoints
				// reads the points from the activity again.
				getFragmentManager().beginTransaction().replace(R.id.container, fragment,"FragmentLP").commit();
			}
		});
		
		ListView listP1 = (ListView) rootView.findViewById(R.id.listLog1);
		ListView listP2 = (ListView) rootView.findViewById(R.id.listLog2);
		
		listP1.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, logPlayer1));
		listP2.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, logPlayer2));
		
		return rootView;
	}

}

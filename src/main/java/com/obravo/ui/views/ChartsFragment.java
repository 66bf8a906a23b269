/*
 * Shows the names of the saved charts, rebuilt from GearData each time the fragment resumes, so
 * charts created, edited or deleted on other screens appear on return. Tapping a row opens
 * ChartActivity with that chart and its index. The add action opens an empty CreateChartActivity.
 */
package com.obravo.ui.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obravo.R;
import com.obravo.models.Chart;
import com.obravo.ui.activities.ChartActivity;
import com.obravo.ui.activities.CreateChartActivity;
import com.obravo.utils.GearData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved gear charts
 */
public class ChartsFragment extends SherlockListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu is not invoked, and the add action would not
		// appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// the charts may have been created, edited or deleted meanwhile
		List<Chart> charts = GearData.getChartList(getActivity());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < charts.size(); i++) {
			names.add(charts.get(i).getListName(getActivity()));
		}
		// The adapter takes the Object[] from toArray, hence ArrayAdapter<Object>.
		setListAdapter(new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_list_item_1,
				names.toArray()));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(getActivity(), ChartActivity.class);
		// The adapter was built from this same list in the same order, so the row position is the
		// chart's index as long as the list has not changed since onResume.
		i.putExtra("chart", GearData.getChartList(getActivity()).get(position));
		i.putExtra("position", position);
		startActivity(i);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.charts_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_add) {
			startActivity(new Intent(getActivity(), CreateChartActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Builds one Chart in a form, either fresh or as an edited copy of a saved chart. Each field tap
 * opens SelectListActivity for a result, and onActivityResult maps the returned position back to
 * an entry and copies its value into the working chart. showChart redraws all four fields from
 * that chart after every change. Nothing reaches GearData until save, which requires a name and
 * then either replaces the chart at mPosition or adds a new one before finishing.
 */
package com.obravo.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.obravo.R;
import com.obravo.models.Chainring;
import com.obravo.models.Chart;
import com.obravo.models.CrankLength;
import com.obravo.models.RearSprocket;
import com.obravo.models.Selectable;
import com.obravo.models.Tire;
import com.obravo.utils.Constants;
import com.obravo.utils.GearData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A form to create a gear chart, or to edit a saved one
 */
public class CreateChartActivity extends SherlockActivity {

	/**
	 * The chainring field opens its list only while the chart holds fewer than this many
	 * chainrings, so a fourth can never be added.
	 */
	private static final int MAX_CHAINRINGS = 3;

	/**
	 * The working chart that the form edits. In edit mode it is filled from a copy of the saved
	 * chart; otherwise it starts from the current tire and crank selections.
	 */
	private Chart mChart = new Chart();
	/**
	 * Read from the "edit" extra. It chooses both how mChart is filled and whether save calls
	 * editChart or addChart.
	 */
	private boolean mEditMode = false;
	//the position of the edited chart in the saved charts
	private int mPosition = 0;

	private EditText mName;
	private TextView mChainrings;
	private TextView mSprockets;
	private TextView mTire;
	private TextView mCrankLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_chart);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bar_repeat));
		// Extras are absent when the Charts tab's add action starts this screen, so it stays in
		// new-chart mode with position 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mEditMode = extras.getBoolean("edit", false);
			mPosition = extras.getInt("position", 0);
		}
		mName = (EditText) findViewById(R.id.chartName);
		mChainrings = (TextView) findViewById(R.id.chartChainrings);
		mSprockets = (TextView) findViewById(R.id.chartSprockets);
		mTire = (TextView) findViewById(R.id.chartTire);
		mCrankLength = (TextView) findViewById(R.id.chartCrankLength);

		if (mEditMode) {
			getSupportActionBar().setTitle(R.string.edit);
			//work on a copy: the saved chart changes only on save
			Chart chart = GearData.getChartList(this).get(mPosition);
			mChart.setName(chart.getName());
			// Fresh lists are needed because the clear buttons and addChainrings/addSprockets
			// change these lists in place.
			mChart.setChainrings(new ArrayList<Integer>(chart.getChainrings()));
			mChart.setSprockets(new ArrayList<Integer>(chart.getSprockets()));
			mChart.setTireName(chart.getTireName());
			mChart.setTireLength(chart.getTireLength());
			mChart.setCrankLength(chart.getCrankLength());
			mName.setText(mChart.getName());
		} else {
			getSupportActionBar().setTitle(R.string.new_chart);
			// A new chart takes the tire and crank length currently selected through GearData. Its
			// chainrings and sprockets are whatever a new Chart holds.
			Tire tire = GearData.getSelectetdTire(this);
			mChart.setTireName(tire.getName());
			mChart.setTireLength(tire.getLength());
			mChart.setCrankLength(GearData.getSelectetdCrankLength(this).getLength());
		}

		mChainrings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mChart.getChainrings().size() < MAX_CHAINRINGS)
					select(Constants.CHAINRING_LIST);
			}
		});
		mSprockets.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(Constants.REAR_SPROCKET_LIST);
			}
		});
		mTire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(Constants.TIRE_LIST);
			}
		});
		mCrankLength.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(Constants.CRANK_LENGTH_LIST);
			}
		});
		// The clear buttons empty the working list in place and redraw, so the field then shows an
		// empty string.
		findViewById(R.id.chartChainringsClear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChart.getChainrings().clear();
				showChart();
			}
		});
		findViewById(R.id.chartSprocketsClear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChart.getSprockets().clear();
				showChart();
			}
		});
		findViewById(R.id.chartSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		showChart();
	}

	//picks one entry of the list, answered in onActivityResult
	private void select(int listType) {
		// All lists use request code 0. The list type comes back as the result code, which
		// onActivityResult switches on.
		Intent i = new Intent(this, SelectListActivity.class);
		i.putExtra(Constants.LIST_TYPE_KEY, listType);
		i.putExtra(Constants.SET_SELECTED_KEY, false);
		startActivityForResult(i, 0);
	}

	//returns the entry at the position among the shown (selected) entries of the list
	private Object getShown(List<? extends Selectable> list, int position) {
		int pos = -1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelected())
				pos++;
			if (pos == position)
				return list.get(i);
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A list left with back returns no "position" extra, so the chart is left as it was and is
		// not redrawn.
		if (data == null || !data.hasExtra("position"))
			return;
		int position = data.getIntExtra("position", 0);
		//the result code is the list type
		switch (resultCode) {
		case Constants.CHAINRING_LIST:
			// The contains check ignores a chainring already in the chart, so picking the same
			// entry twice adds it once.
			int chainring = ((Chainring) getShown(GearData.getChainringList(this), position)).getTeeth();
			if (!mChart.getChainrings().contains(chainring))
				mChart.addChainrings(chainring);
			break;
		case Constants.REAR_SPROCKET_LIST:
			int sprocket = ((RearSprocket) getShown(GearData.getSprocketList(this), position)).getTeeth();
			if (!mChart.getSprockets().contains(sprocket))
				mChart.addSprockets(sprocket);
			break;
		case Constants.TIRE_LIST:
			// Unlike the chainring and sprocket branches, the tire index goes through
			// GearData.getSelectetdTirePosition before the full tire list is indexed. The crank
			// length branch below does the same.
			Tire tire = GearData.getTireList(this).get(GearData.getSelectetdTirePosition(this, position));
			mChart.setTireName(tire.getName());
			mChart.setTireLength(tire.getLength());
			break;
		case Constants.CRANK_LENGTH_LIST:
			CrankLength crank = GearData.getCrankLengthList(this).get(
					GearData.getSelectetdCrankLengthPosition(this, position));
			mChart.setCrankLength(crank.getLength());
			break;
		}
		// Result codes that match no list type fall through to a plain redraw.
		showChart();
	}

	private void showChart() {
		String mm = " " + getResources().getString(R.string.mm);
		// TextUtils.join gives "50, 34" for [50, 34] and "" for an empty list.
		mChainrings.setText(TextUtils.join(", ", mChart.getChainrings()));
		mSprockets.setText(TextUtils.join(", ", mChart.getSprockets()));
		// The tire length is cast to int for display, so 2105.0 shows as "2105 mm".
		mTire.setText(mChart.getTireName() + ", " + (int) mChart.getTireLength() + mm);
		mCrankLength.setText(new DecimalFormat("0.#").format(mChart.getCrankLength()) + mm);
	}

	private void save() {
		// Only the trimmed name is checked. Chainring and sprocket lists may still be empty when
		// saved, while a blank name shows a toast and keeps the form open.
		String name = mName.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(this, R.string.please_fill_in_all_fields, Toast.LENGTH_SHORT).show();
			return;
		}
		mChart.setName(name);
		if (mEditMode) {
			GearData.editChart(mChart, mPosition, this);
		} else {
			GearData.addChart(mChart, this);
		}
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up only finishes the screen, so any unsaved changes to the working copy are dropped.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

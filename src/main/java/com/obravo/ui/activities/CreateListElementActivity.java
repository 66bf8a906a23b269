/*
 * Adds one entry to the settings list whose type arrives under Constants.LIST_TYPE_KEY. The type
 * sets the title and the value hint, and only tires show the name field. save parses the value as
 * an int or a float according to the type and passes it to the matching GearData add method. A
 * value that does not parse shows a toast and keeps the form open; otherwise the screen returns
 * RESULT_OK and finishes.
 */
package com.obravo.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.obravo.R;
import com.obravo.utils.Calculator;
import com.obravo.utils.Constants;
import com.obravo.utils.GearData;

/**
 * A form to add one entry to a settings list: the list type comes in the "listType" extra
 */
public class CreateListElementActivity extends SherlockActivity {

	private int mListType;
	private EditText mName;
	private EditText mValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_list_element);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bar_repeat));
		mListType = getIntent().getIntExtra(Constants.LIST_TYPE_KEY, 0);
		mName = (EditText) findViewById(R.id.elementName);
		mValue = (EditText) findViewById(R.id.elementValue);
		// The name field is hidden for every type but tires, which matches save checking the name
		// only for tires.
		if (mListType != Constants.TIRE_LIST) {
			mName.setVisibility(View.GONE);
		}

		switch (mListType) {
		case Constants.TIRE_LIST:
			getSupportActionBar().setTitle(R.string.tire);
			mValue.setHint(R.string.mm);
			break;
		case Constants.CHAINRING_LIST:
			getSupportActionBar().setTitle(R.string.chainring);
			mValue.setHint(R.string.teeth);
			break;
		case Constants.REAR_SPROCKET_LIST:
			getSupportActionBar().setTitle(R.string.rear_sprocket);
			mValue.setHint(R.string.teeth);
			break;
		case Constants.CRANK_LENGTH_LIST:
			getSupportActionBar().setTitle(R.string.crank_length);
			mValue.setHint(R.string.mm);
			break;
		case Constants.CRANK_ROTATION_LIST:
			getSupportActionBar().setTitle(R.string.crank_rotations);
			mValue.setHint(R.string.crank_rotations);
			break;
		case Constants.DISTANCE_LIST:
			getSupportActionBar().setTitle(R.string.distance);
			// The distance hint follows the unit chosen in Calculator, showing km for UNIT_KMH and
			// miles otherwise.
			mValue.setHint(Calculator.getUnit(this) == Calculator.UNIT_KMH ? R.string.km : R.string.miles);
			break;
		case Constants.TIME_LIST:
			getSupportActionBar().setTitle(R.string.time);
			mValue.setHint(R.string.minutes);
			break;
		}

		findViewById(R.id.elementSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String name = mName.getText().toString().trim();
		String value = mValue.getText().toString().trim();
		if (mListType == Constants.TIRE_LIST && name.length() == 0) {
			Toast.makeText(this, R.string.please_fill_in_all_fields, Toast.LENGTH_SHORT).show();
			return;
		}
		// An empty or non-numeric value makes Integer.parseInt or Float.parseFloat throw
		// NumberFormatException, which is caught below and shows the same fill-in toast.
		try {
			switch (mListType) {
			case Constants.TIRE_LIST:
				GearData.addTire(Integer.parseInt(value), name, this);
				break;
			case Constants.CHAINRING_LIST:
				GearData.addChainring(Integer.parseInt(value), this);
				break;
			case Constants.REAR_SPROCKET_LIST:
				GearData.addSprocket(Integer.parseInt(value), this);
				break;
			case Constants.CRANK_LENGTH_LIST:
				GearData.addCrankLength(Float.parseFloat(value), this);
				break;
			case Constants.CRANK_ROTATION_LIST:
				GearData.addCrankRotation(Integer.parseInt(value), this);
				break;
			case Constants.DISTANCE_LIST:
				GearData.addDistance(Float.parseFloat(value), this);
				break;
			case Constants.TIME_LIST:
				// minutes to ms
				GearData.addTime(Math.round(Float.parseFloat(value) * 60000), this);
				break;
			}
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.please_fill_in_all_fields, Toast.LENGTH_SHORT).show();
			return;
		}
		// RESULT_OK is set only after a successful add, so the caller can tell a save from a back
		// press.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

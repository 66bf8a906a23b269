/*
 * Shows one GearData list, chosen by the list-type extra, in one of two modes. In picking mode it
 * lists only the items already marked selected as single-choice rows, pre-checks the current one,
 * and closes on the first tap. A tap either stores the choice through GearData or returns its
 * position to the caller. In settings mode it lists every item as multiple-choice rows and offers
 * select-all, clear-all and add actions. Pressing back copies the checks into the items' selected
 * flags, requires at least one, and saves with GearData.saveList on a background thread before
 * finishing.
 */
package com.obravo.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obravo.R;
import com.obravo.models.ListName;
import com.obravo.models.Selectable;
import com.obravo.utils.Constants;
import com.obravo.utils.GearData;

import java.util.ArrayList;
import java.util.List;

public class SelectListActivity extends SherlockListActivity {

	/**
	 * One of the Constants list-type values. It chooses the GearData list, the title, the
	 * preselected row and the result code.
	 */
	private int mListType;
	private ListView mListView;
	private TextView mTitle;
	/**
	 * Settings mode edits which items count as selected across the whole list; otherwise the
	 * screen picks one item from the already-selected ones.
	 */
	private boolean isSettingsMode = false;
	/**
	 * When true, a pick is stored through GearData; when false, it is only returned to the caller
	 * as the "position" extra.
	 */
	private boolean setSelected = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		getSupportActionBar().setDisplayShowTitleEnabled(true); 
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bar_repeat));
		// Without extras the defaults hold: list type 0, picking mode, and picks stored through
		// GearData.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mListType = extras.getInt(Constants.LIST_TYPE_KEY, 0);
			isSettingsMode = extras.getBoolean(Constants.SETTINGS_MODE_KEY, false);
			setSelected = extras.getBoolean(Constants.SET_SELECTED_KEY, true);
		}
		if (!isSettingsMode) {
			setTitle();
		} else {
			setSettingsTitle();
		}
		if (!isSettingsMode) {
			// The bottom panel is used only in settings mode.
			findViewById(R.id.bottomPanel).setVisibility(View.GONE);
		}
		init();
	}

	/**
	 * Maps the list type to its GearData list; an unrecognized type leaves the result null.
	 */
	private List getList() {
		List list = null;
		switch (mListType) {
		case Constants.DISTANCE_LIST:
			list = GearData.getDistanceList(this);				
			break;
		case Constants.CHAINRING_LIST:
			list = GearData.getChainringList(this);
			break;
		case Constants.TIRE_LIST:
			list = GearData.getTireList(this);
			break;
		case Constants.REAR_SPROCKET_LIST:
			list = GearData.getSprocketList(this);
			break;
		case Constants.CRANK_LENGTH_LIST:
			list = GearData.getCrankLengthList(this);				
			break;
		case Constants.CRANK_ROTATION_LIST:
			list = GearData.getRotationList(this);				
			break;
		case Constants.TIME_LIST:
			list = GearData.getTimeList(this);				
			break;	
		default:
			break;
		}
		return list;	
	}
	
	private void init() {
		List list = getList();
		List<String> titles = new ArrayList<String>();	
		// Picking mode lists only selected items, so a row position indexes this filtered list,
		// not the full list. For example, with A, B and C where only A and C are selected, tapping
		// C gives position 1.
		if (!isSettingsMode) {
			for (int i = 0; i < list.size(); i++) {		
				if (((Selectable) list.get(i)).isSelected())
					titles.add((((ListName)list.get(i)).getListName(this)));
			}
		} else {
			for (int i = 0; i < list.size(); i++) {		
				titles.add((((ListName)list.get(i)).getListName(this)));
			}
		}	
		ArrayAdapter adapter;
		if (!isSettingsMode) {
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			adapter = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_single_choice,
					titles.toArray()); 
		} else {
			getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			adapter = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_multiple_choice,
					titles.toArray()); 
		}
		setListAdapter(adapter);
		
    	// Picking mode checks the current item; settings mode restores each item's stored selected
    	// flag.
    	if (!isSettingsMode) {
    		setSelected();
    	} else {
    		setMultipleSelected();
    	}
	}
	
	private void setTitle() {
		switch (mListType) {
		case Constants.DISTANCE_LIST:
			getSupportActionBar().setTitle(R.string.select_distance);
			break;
		case Constants.CHAINRING_LIST:
			getSupportActionBar().setTitle(R.string.chainring);
			break;
		case Constants.TIRE_LIST:
			getSupportActionBar().setTitle(R.string.select_tires);
			break;
		case Constants.REAR_SPROCKET_LIST:
			getSupportActionBar().setTitle(R.string.rear_sprocket);
			break;
		case Constants.CRANK_LENGTH_LIST:
			getSupportActionBar().setTitle(R.string.select_crank_length);
			break;
		case Constants.CRANK_ROTATION_LIST:
			getSupportActionBar().setTitle(R.string.select_rotations);
			break;
		case Constants.TIME_LIST:
			getSupportActionBar().setTitle(R.string.select_time);
			break;
		default:
			break;
		}
	}


	
	class MyArrayAdapter<T> extends ArrayAdapter<T> {

		public MyArrayAdapter(Context context, int textViewResourceId, T[] objects) {
			super(context, textViewResourceId,objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);	
			return v;
		}
	}

	private void setSelected() {
		// List types with no case here, such as chainring and rear sprocket, keep position 0.
		int pos = 0;
		switch(mListType) {
		case Constants.DISTANCE_LIST: pos = GearData.getCurrShortDistance(); break; 
		case Constants.TIRE_LIST: pos = GearData.getCurrShortTire(); break;
		case Constants.CRANK_LENGTH_LIST: pos = GearData.getCurrShortCrankLength(); break;
		case Constants.CRANK_ROTATION_LIST: pos = GearData.getCurrShortRotation(); break;
		case Constants.TIME_LIST: pos = GearData.getCurrShortTime(); break;
		}
		// setSelection scrolls the row into view, and setItemChecked marks its radio button.
		getListView().setSelection(pos);
		getListView().setItemChecked(pos, true);
	}	
	
	/**
	 * Row i matches list item i here because settings mode lists every item in the same order as
	 * getList.
	 */
	private void setMultipleSelected() {
		List list = getList();
		for (int i = 0; i < list.size(); i++) {	
			getListView().setItemChecked(i, ((Selectable)list.get(i)).isSelected());
		}
	}	
	
	private void setSettingsTitle() {
		switch (mListType) {
		case Constants.DISTANCE_LIST:
			getSupportActionBar().setTitle(R.string.distance);
			break;
		case Constants.CHAINRING_LIST:
			getSupportActionBar().setTitle(R.string.chainrings);
			break;
		case Constants.TIRE_LIST:
			getSupportActionBar().setTitle(R.string.tire);
			break;
		case Constants.REAR_SPROCKET_LIST:
			getSupportActionBar().setTitle(R.string.rear_sprocket);
			break;
		case Constants.CRANK_LENGTH_LIST:
			getSupportActionBar().setTitle(R.string.crank_length);
			break;
		case Constants.CRANK_ROTATION_LIST:
			getSupportActionBar().setTitle(R.string.crank_rotations);
			break;
		case Constants.TIME_LIST:
			getSupportActionBar().setTitle(R.string.time);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// In settings mode a tap only toggles the row's check; nothing is saved until back or up
		// is pressed.
		if (!isSettingsMode) {
			Intent i = new  Intent();
			if (setSelected) {
				switch(mListType) {
				case Constants.DISTANCE_LIST: GearData.setSelectetdDistance(this, position); break; 
				case Constants.CHAINRING_LIST: GearData.setSelectetdTire(this, position); break;
				case Constants.TIRE_LIST: GearData.setSelectetdTire(this, position); break;
				case Constants.REAR_SPROCKET_LIST: GearData.setSelectetdTire(this, position); break;
				case Constants.CRANK_LENGTH_LIST: GearData.setSelectetdCrankLength(this, position); break;
				case Constants.CRANK_ROTATION_LIST: GearData.setSelectetdRotation(this, position); break; 
				case Constants.TIME_LIST: GearData.setSelectetdTime(this, position); break;
				}				
			} else {
				i.putExtra("position", position);
			}

			// The list type is returned as the result code so the caller can tell which list
			// answered; the intent carries "position" only when setSelected is false.
			setResult(mListType, i);
			finish();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Up goes through onBackPressed, so settings mode validates and saves exactly as the back
		// key does.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			// These items exist only in settings mode, since the menu is inflated only there.
			if (item.getItemId() == R.id.action_select_all) {	
				for (int i = 0; i < getListView().getCount(); i++) {
					getListView().setItemChecked(i, true);
				}		
			} else if (item.getItemId() == R.id.action_clear_all) {
				for (int i = 0; i < getListView().getCount(); i++) {
					getListView().setItemChecked(i, false);
				}
			} else if (item.getItemId() == R.id.action_add) {
				Intent i = new Intent(this, CreateListElementActivity.class);
				i.putExtra(Constants.LIST_TYPE_KEY, mListType);
				// The request code is not examined; onActivityResult rebuilds the list for any
				// result.
				startActivityForResult(i, 0);
			}
			return super.onOptionsItemSelected(item);
		}
		
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (isSettingsMode)
			getSupportMenuInflater().inflate(R.menu.select_list_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onBackPressed() {
		if (isSettingsMode) {
			// Every flag is cleared first, then set from the check states, so rows without a
			// checked entry end up unselected.
			List list = getList();
			for (int i = 0; i < list.size(); i++) {	
				((Selectable)list.get(i)).setSelected(false);
			}
			SparseBooleanArray checked = getListView().getCheckedItemPositions();
			boolean res = false;
			// The sparse array keeps false entries: setMultipleSelected writes one for each
			// unselected row, and unchecking writes false. So the loop ORs values instead of
			// testing the size. For example, rows 0 and 2 both unchecked give {0:false, 2:false}:
			// size 2, res false, so the toast shows and the screen stays open.
			for (int i = 0; i < checked.size(); i++) {	
				((Selectable)list.get(checked.keyAt(i))).setSelected(checked.valueAt(i));
				res |= checked.valueAt(i);
			}	
			if (!res) {
				Toast.makeText(this, R.string.please_select_at_least_one_option, Toast.LENGTH_SHORT).show();
				return;
			}
			// The dialog cannot be cancelled, so the user cannot leave while saveList runs off the
			// main thread; finish runs only after the save returns.
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setCancelable(false);
			new AsyncTask<Void, Void, Void>() {		
				@Override
				protected void onPreExecute() {
					dialog.show();	
					super.onPreExecute();
				}
				@Override
				protected Void doInBackground(Void... params) {	
					GearData.saveList(mListType, SelectListActivity.this);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// dismiss can throw IllegalArgumentException when the dialog's window is no
					// longer attached. Ignoring it lets finish still run.
					try {
						dialog.dismiss();
					} catch (IllegalArgumentException e) {
					}
					super.onPostExecute(result);
					finish();
				}
			}.execute();

			
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Rebuilds the adapter and checks for any result, so an element added through
		// CreateListElementActivity appears. Check changes not yet saved with back are replaced by
		// the stored flags.
		init();
		super.onActivityResult(requestCode, resultCode, data);
	}
}

/*
 * Builds a settings screen in code and wires each row to an action. onViewCreated fills the
 * container with section headers, clickable rows and dividers in display order, and tags each
 * clickable row with the Integer of its own string resource id. setListeners then looks up each
 * row by that tag and attaches its click handler. The handlers open web pages, the store listing,
 * a share chooser, SelectListActivity for one list type, or a dialog that switches the speed unit.
 * The fields top and unit carry views from view creation to the listeners, so setListeners must
 * run after every tagged row has been added.
 */
package com.obravo.ui.views;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obravo.R;
import com.obravo.ui.activities.SelectListActivity;
import com.obravo.utils.Calculator;
import com.obravo.utils.Constants;

public class SettingsTabFragment extends Fragment
{
	public static final String SHARED_PREFS_NAME = "settings";
	/**
	 * Container holding every generated row; set in onViewCreated and searched by tag in
	 * setListeners.
	 */
	ViewGroup top;

	/**
	 * The unit row's second line, kept so the unit dialog can relabel it in place without
	 * rebuilding the list.
	 */
	TextView unit;
	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them, for
	 * example after a configuration change.
	 */
	public SettingsTabFragment()
	{
	}

	/**
	 * attachToRoot is false because the fragment machinery adds the returned view to container
	 * itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.settings_tab_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Every later addView appends here, so the order of the statements below is the on-screen
		// order.
		top = (ViewGroup)view.findViewById(R.id.topLayout);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View child;
		// The platform preference_category layout may be a bare TextView or a group holding
		// android.R.id.title, so both shapes are handled; if neither matches, the header is added
		// without text.
		child = inflater.inflate(android.R.layout.preference_category, top, false);
		if (child instanceof TextView) {
			((TextView) child).setText(R.string.information);
		}
		else {
			View title = child.findViewById(android.R.id.title);
			if (title != null && title instanceof TextView) {
				((TextView) title).setText(R.string.information);
			}
		}
		top.addView(child);
		
			// Inflating with top as parent but attachToRoot false gives the row layout params
			// suited to top while leaving the addView call to decide when it is appended.
			child = inflater.inflate(android.R.layout.simple_list_item_1, top, false);
			((TextView)child.findViewById(android.R.id.text1)).setText(R.string.help);
			// The tag is the autoboxed resource id; findViewWithTag compares with equals, so an
			// equal Integer later finds this row.
			child.setTag(R.string.help);
			top.addView(child);
			
			// A divider follows each clickable row; dividers carry no tag and get no listener.
			child = inflater.inflate(R.layout.settings_list_divider, top, false);
			top.addView(child);
			
			child = inflater.inflate(android.R.layout.simple_list_item_1, top, false);
			((TextView)child.findViewById(android.R.id.text1)).setText(R.string.commentquestion);
			child.setTag(R.string.commentquestion);
			top.addView(child);
			
			child = inflater.inflate(R.layout.settings_list_divider, top, false);
			top.addView(child);
			
			child = inflater.inflate(android.R.layout.simple_list_item_1, top, false);
			((TextView)child.findViewById(android.R.id.text1)).setText(R.string.ratereview);
			child.setTag(R.string.ratereview);
			top.addView(child);
			
			child = inflater.inflate(R.layout.settings_list_divider, top, false);
			top.addView(child);
			
			child = inflater.inflate(android.R.layout.simple_list_item_1, top, false);
			((TextView)child.findViewById(android.R.id.text1)).setText(R.string.share);
			child.setTag(R.string.share);
			top.addView(child);
			
			child = inflater.inflate(R.layout.settings_list_divider, top, false);
			top.addView(child);
			
			child = inflater.inflate(android.R.layout.preference_category, top, false);
			if (child instanceof TextView) {
				((TextView) child).setText(R.string.select_unit);
			}
			else {
				View title = child.findViewById(android.R.id.title);
				if (title != null && title instanceof TextView) {
					((TextView) title).setText(R.string.select_unit);
				}
			}
			top.addView(child);
		
			// A two-line row: text1 shows the label and text2 the current unit.
			child = inflater.inflate(android.R.layout.simple_list_item_2, top, false);
			((TextView)child.findViewById(android.R.id.text1)).setText(R.string.unit);
			
			// Any value other than UNIT_KMH is shown as mph, so the label has only two possible
			// states.
			if (Calculator.getUnit(getActivity()) == Calculator.UNIT_KMH) {
				((TextView)child.findViewById(android.R.id.text2)).setText(R.string.kmh);
			} else {
				((TextView)child.findViewById(android.R.id.text2)).setText(R.string.mph);				
			}
			// Kept after the label is set so the dialog handler can update the same TextView
			// later.
			unit = (TextView)child.findViewById(android.R.id.text2);
			child.setTag(R.string.unit);
			top.addView(child);
			
			child = inflater.inflate(R.layout.settings_list_divider, top, false);
			top.addView(child);
			
		
			
		
		child = inflater.inflate(android.R.layout.preference_category, top, false);
		if (child instanceof TextView) {
			((TextView) child).setText(R.string.main_settings_header1);
		}
		else {
			View title = child.findViewById(android.R.id.title);
			if (title != null && title instanceof TextView) {
				((TextView) title).setText(R.string.main_settings_header1);
			}
		}
		top.addView(child);
		
			child = inflater.inflate(android.R.layout.simple_list_item_1, top, false);
			((TextView)child.findViewById(android.R.id.text1)).setText(R.string.tire);
			child.setTag(R.string.tire);
			top.addView(child);
			
			child = inflater.inflate(R.layout.settings_list_divider, top, false);
			top.addView(child);
		
			child = inflater.inflate(android.R.layout.simple_list_item_1, top, false);
			((TextView)child.findViewById(android.R.id.text1)).setText(R.string.chainring);
			child.setTag(R.string.chainring);
			top.addView(child);
			
			child = inflater.inflate(R.layout.settings_list_divider, top, false);
			top.addView(child);
			
			child = inflater.inflate(android.R.layout.simple_list_item_1, top, false);
			((TextView)child.findViewById(android.R.id.text1)).setText(R.string.rear_sprocket);
			child.setTag(R.string.rear_sprocket);
			top.addView(child);
			
			child = inflater.inflate(R.layout.settings_list_divider, top, false);
			top.addView(child);
		
			child = inflater.inflate(android.R.layout.simple_list_item_1, top, false);
			((TextView)child.findViewById(android.R.id.text1)).setText(R.string.crank_length);
			child.setTag(R.string.crank_length);
			top.addView(child);
			
			child = inflater.inflate(R.layout.settings_list_divider, top, false);
			top.addView(child);
			
			 
			
		child = inflater.inflate(android.R.layout.preference_category, top, false);
		if (child instanceof TextView) {
			((TextView) child).setText(R.string.main_settings_header2);
		}
		else {
			View title = child.findViewById(android.R.id.title);
			if (title != null && title instanceof TextView) {
				((TextView) title).setText(R.string.main_settings_header2);
			}
		}
		top.addView(child);		
			
			child = inflater.inflate(android.R.layout.simple_list_item_1, top, false);
			((TextView)child.findViewById(android.R.id.text1)).setText(R.string.crank_rotations);
			child.setTag(R.string.crank_rotations);
			top.addView(child);
			
			child = inflater.inflate(R.layout.settings_list_divider, top, false);
			top.addView(child);
			
			child = inflater.inflate(android.R.layout.simple_list_item_1, top, false);
			((TextView)child.findViewById(android.R.id.text1)).setText(R.string.distance);
			child.setTag(R.string.distance);
			top.addView(child);
			
			child = inflater.inflate(R.layout.settings_list_divider, top, false);
			top.addView(child);
			
			child = inflater.inflate(android.R.layout.simple_list_item_1, top, false);
			((TextView)child.findViewById(android.R.id.text1)).setText(R.string.time);
			child.setTag(R.string.time);
			top.addView(child);
			
			child = inflater.inflate(R.layout.settings_list_divider, top, false);
			top.addView(child);
			
			 
			
			
			
			
			
			
			
		// Must follow all addView calls: if a tag were looked up before its row existed,
		// findViewWithTag would return null and setOnClickListener would throw.
		setListeners();
		super.onViewCreated(view, savedInstanceState);
	}

		
	private void setListeners() 
	{
		// Each lookup assumes exactly one row carries the tag; if two did, only the first match
		// found would get the listener.
		top.findViewWithTag(R.string.help).setOnClickListener(new View.OnClickListener() //Help
		{
			@Override
			public void onClick(View v)
			{
				// ACTION_VIEW with a web URI hands the page to whatever app handles it, usually a
				// browser.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://ratiotool.example/user_manual.html"));
				startActivity(i);
			}
		});
		
		top.findViewWithTag(R.string.commentquestion).setOnClickListener(new View.OnClickListener() //Comment or question
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://ratiotool.example/contacts.html"));
				startActivity(i);
			}
		});
		
		top.findViewWithTag(R.string.ratereview).setOnClickListener(new View.OnClickListener() //Rate and Review
		{
			@Override
			public void onClick(View v)
			{
				// The market scheme targets this app's own listing via its package name.
				Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				// If no installed app handles the market URI, startActivity throws
				// ActivityNotFoundException; the catch shows a short toast instead of letting the
				// fragment crash.
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getActivity(), R.string.couldnt_launch_the_market, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		top.findViewWithTag(R.string.share).setOnClickListener(new View.OnClickListener() //Share
		{
			@Override
			public void onClick(View v)
			{
				// ACTION_SEND with type text/html lets the user pick any app that accepts HTML
				// shares, such as mail clients.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/html");
				intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_via_email_subject));
				// Html.fromHtml turns the markup in the string resource into styled text before it
				// is placed in EXTRA_TEXT.
				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getResources().getString(R.string.share_via_email_message)));
				startActivity(intent);
			}
		});
		
		top.findViewWithTag(R.string.tire).setOnClickListener(new View.OnClickListener() //TIRE
		{
			@Override
			public void onClick(View v)
			{
				// The gear-list rows differ only in the LIST_TYPE_KEY value; SETTINGS_MODE_KEY set
				// to true is passed in every case.
				Intent intent = new Intent(getActivity(), SelectListActivity.class);
				intent.putExtra(Constants.LIST_TYPE_KEY, Constants.TIRE_LIST);
				intent.putExtra(Constants.SETTINGS_MODE_KEY, true);
				startActivity(intent);
			}
		});
		
		top.findViewWithTag(R.string.chainring).setOnClickListener(new View.OnClickListener()  //CHAINRING
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), SelectListActivity.class);
				intent.putExtra(Constants.LIST_TYPE_KEY, Constants.CHAINRING_LIST);
				intent.putExtra(Constants.SETTINGS_MODE_KEY, true);
				startActivity(intent);
			}
		});
		
		top.findViewWithTag(R.string.rear_sprocket).setOnClickListener(new View.OnClickListener() //SPROCKET
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), SelectListActivity.class);
				intent.putExtra(Constants.LIST_TYPE_KEY, Constants.REAR_SPROCKET_LIST);
				intent.putExtra(Constants.SETTINGS_MODE_KEY, true);
				startActivity(intent);
			}
		});
		
		top.findViewWithTag(R.string.crank_length).setOnClickListener(new View.OnClickListener() //CRANK_LENGTH
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), SelectListActivity.class);
				intent.putExtra(Constants.LIST_TYPE_KEY, Constants.CRANK_LENGTH_LIST);
				intent.putExtra(Constants.SETTINGS_MODE_KEY, true);
				startActivity(intent);
			}
		});
		
		top.findViewWithTag(R.string.crank_rotations).setOnClickListener(new View.OnClickListener() //CRANK_ROTATIONS
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), SelectListActivity.class);
				intent.putExtra(Constants.LIST_TYPE_KEY, Constants.CRANK_ROTATION_LIST);
				intent.putExtra(Constants.SETTINGS_MODE_KEY, true);
				startActivity(intent);
			}
		});
		
		
		top.findViewWithTag(R.string.distance).setOnClickListener(new View.OnClickListener() //DISTANCE
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), SelectListActivity.class);
				intent.putExtra(Constants.LIST_TYPE_KEY, Constants.DISTANCE_LIST);
				intent.putExtra(Constants.SETTINGS_MODE_KEY, true);
				startActivity(intent);
			}
		});
		
		top.findViewWithTag(R.string.time).setOnClickListener(new View.OnClickListener() //TIME
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), SelectListActivity.class);
				intent.putExtra(Constants.LIST_TYPE_KEY, Constants.TIME_LIST);
				intent.putExtra(Constants.SETTINGS_MODE_KEY, true);
				startActivity(intent);
			}
		});
		
		// Opens a two-choice dialog and applies the pick immediately, with no confirm step.
		top.findViewWithTag(R.string.unit).setOnClickListener(new View.OnClickListener() {
		 
			// Click event handler
			 @Override
			 public void onClick(View arg0) {
				     
				 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				 builder.setTitle(R.string.select_unit);
				 // The array order fixes the index mapping used below: index 0 is km/h and index 1
				 // is mph.
				 final String[] items = {getResources().getString(R.string.kmh), getResources().getString(R.string.mph)};                
				 builder.setItems(items, new DialogInterface.OnClickListener() {
				     
         
				 	@Override
				 	public void onClick(DialogInterface dialog, int item) {
				 		// With exactly two items any index other than 0 means mph; tapping mph,
				 		// index 1, calls setUnit with UNIT_MIL and relabels the row.
				 		if (item == 0) {
				 			Calculator.setUnit(getActivity(), Calculator.UNIT_KMH);
				 			// Updating the kept TextView keeps the row in step with the value
				 			// passed to Calculator, without re-running onViewCreated.
				 			unit.setText(R.string.kmh);
				 		} else {
				 			Calculator.setUnit(getActivity(), Calculator.UNIT_MIL);
				 			unit.setText(R.string.mph);
				 		}
				 	}
         
				 });
         
				 // A tap on an item dismisses the list dialog by default, so no explicit dismiss
				 // call is made.
				 AlertDialog alert = builder.create();
				 alert.show();
				 
			 }
		});
	}
	
}

package com.obravo.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obravo.R;
import com.obravo.models.Chart;
import com.obravo.ui.support.ChartFragmentAdapter;
import com.obravo.ui.views.PageIndicator;
import com.obravo.ui.views.TitlePageIndicator;
import com.obravo.utils.Calculator;
import com.obravo.utils.GearData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * A fragment container for various gear chart fragments
 */
public class ChartActivity extends SherlockFragmentActivity {
	
	
	ChartFragmentAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	
	//used to display the chart
	private Chart mChart;
	//stores the position of the chart in the saved charts
	private int mPosition = 0;
	/**
	 * Every computed cell uses this format: two fixed decimals, so 4.8181 prints as "4.82" and 3
	 * prints as "3.00".
	 */
	DecimalFormat mFormat = new DecimalFormat( "0.00" );
	
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        
        // The layout must contain R.id.pager and R.id.indicator, and the indicator view must be a
        // TitlePageIndicator for the cast below.
        setContentView(R.layout.charts_fragment);
        
        //get the intent extras
        Bundle extras = getIntent().getExtras();
        //get the chart from the extras
        if( extras != null ) {
        	// Callers must pass a "chart" extra, because the title and the adapter below use
        	// mChart without a null check; "position" falls back to 0.
        	mChart = extras.getParcelable( "chart" );
        	//get the position of the chart
        	mPosition = extras.getInt( "position", 0 );
        }
        
        //set the title to the chart name
        getSupportActionBar().setTitle( mChart.getName() );
        //show the title
        getSupportActionBar().setDisplayShowTitleEnabled( true );
	    //show the back button
	    getSupportActionBar().setDisplayHomeAsUpEnabled( true );
	    //set the background for the action bar
	    getSupportActionBar().setBackgroundDrawable( getResources().getDrawable( R.drawable.tab_bar_repeat ) );
        
	    //create the fragment adapter
	    mAdapter = new ChartFragmentAdapter( getSupportFragmentManager(), this, mChart );
	    mPager = (ViewPager) findViewById( R.id.pager );
	    //clear the views
	    mPager.removeAllViews();
	    //set the pager view
	    mPager.setAdapter( mAdapter );
	    //create the tab indicator
        mIndicator = (TitlePageIndicator) findViewById( R.id.indicator );
        //set the indicator using the pager view
        mIndicator.setViewPager( mPager );
    }
    
    /**
     * Handles action menu item selection.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
    	//the home button
        if( item.getItemId() == android.R.id.home ) {
      	  // The home button closes this screen instead of starting a new parent activity.
      	  finish();
      	  return true;
        //the edit button
        } else if( item.getItemId() == R.id.action_edit ) {
        	// Only the position is passed, so the editor locates the chart by its index in the
        	// saved charts, not from this activity's copy.
        	Intent intent = new Intent( this, CreateChartActivity.class );
        	//open the editor in edit mode
        	intent.putExtra( "edit", true );
        	//send the position
        	intent.putExtra( "position", mPosition );
        	//start the activity
        	startActivity( intent );
      	 	//finish this activity
        	finish();
      	 	return true;
        //the delete button
        } else if( item.getItemId() == R.id.action_delete ) {
        	//delete the chart
        	GearData.deleteChart( mPosition, this );
        	//finish this activity
        	finish();
        	// Finishing here matters because mPosition no longer refers to this chart once it is
        	// deleted.
        	return true;
        //the save copy button
        } else if( item.getItemId() == R.id.action_save_copy ) {
        	//replace the chart with a copy
        	Chart newChart = new Chart();
        	//add all the chainrings
        	newChart.setChainrings( mChart.getChainrings() );
        	//add all the sprockets
        	newChart.setSprockets( mChart.getSprockets() );
        	//set the name + copy
        	newChart.setName( mChart.getName() + " " + 
  		    	  getResources().getString( R.string.chart_copy ) );
        	//set the crank length
        	newChart.setCrankLength( mChart.getCrankLength() );
        	//set the tire length
        	newChart.setTireLength( mChart.getTireLength() );
        	//set the tire name
        	newChart.setTireName( mChart.getTireName() );
   		    //replace the chart
   		    mChart = newChart;
   		    //set the title to the chart name
            getSupportActionBar().setTitle( mChart.getName() );
   		    //add the chart to the saved charts
   		    mPosition = GearData.addChart( mChart, this );
   		    return true;
        //the share button
        } else if(item.getItemId() == R.id.action_share ) {
     	   	share();
     	   	return true;
        }
        
        // Items not handled above go to the superclass.
        return super.onOptionsItemSelected( item );
    }
    
	// start an intent to share the chart as an HTML file
	private void share() {
		// create the intent
		Intent shareIntent = new Intent( Intent.ACTION_SEND );
		// set the MIME type
		shareIntent.setType( "text/html" );
		// add a subject
		shareIntent.putExtra( Intent.EXTRA_SUBJECT, 
				getResources().getString( R.string.share_via_email_subject ) );
		//add the message
        shareIntent.putExtra( Intent.EXTRA_TEXT, Html.fromHtml( 
        		getResources().getString( R.string.chart_share_message ) ) );
        
		// create the HTML
		String chartHTML = chartToHtml( mChart );
		
		// make sure we can write to the file
		if( Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) ) {
			try {
				// get the app's cache directory
				File sharedFile = new File(	Environment.getExternalStorageDirectory() + "/" +
						"Android/data/" + getApplicationInfo().packageName + "/cache/" );
				//make the dirs if they don't exist
				sharedFile.mkdirs();
				// The name is fixed, so each share overwrites the file from the previous share.
				sharedFile = new File( sharedFile, "chart.html" );

				// create a stream to write the file
				FileOutputStream fos = new FileOutputStream( sharedFile );

				try {
					// The page declares utf-8, and getBytes() without a charset uses the platform
					// default, which is UTF-8 on Android, so a non-ASCII chart name matches that
					// declaration.
					fos.write( chartHTML.getBytes() );
				} finally {
					// close the stream
					fos.close();
				}

				// get the URI to the file
				Uri contentUri = Uri.fromFile( sharedFile );
				// add the URI to the email
				shareIntent.putExtra( Intent.EXTRA_STREAM, contentUri );
				// start the share activity
				startActivity( shareIntent );

			} catch( IOException e ) {
				// On a write failure the share activity is never started and the user sees no
				// message.
				e.printStackTrace();
			}
		} else {
			Toast toast = Toast.makeText( this, R.string.mount_sd, Toast.LENGTH_SHORT );
			toast.show();
		}
	}
	
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        getSupportMenuInflater().inflate( R.menu.chart_menu, menu );
        // Returning true makes the inflated menu visible.
        return true;
    }
	
	//returns an HTML string of the chart
	private String chartToHtml( Chart chart ) {
		//to hold the HTML
		String xhtml = "";
		
		// The page is one self-contained string with inline styles, so the receiving app needs no
		// other file to show it.
		xhtml += "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" " +
				 "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">";
		xhtml += "<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" lang=\"en\">";
		xhtml += "<head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"/>";
		xhtml += "<style> body { margin: 0 0; padding: 0 0; } </style>";
		xhtml += "</head><body>";
		// All content sits in one white div with its own padding, since the body margin and
		// padding are zeroed above.
		xhtml += "<div style=\"font:normal 14px Arial; padding: 10px 10px; background-color: #FFF\">";
		xhtml += "<h1 style=\"font:normal 22px Arial; color:#557; margin: 0 0 10px 0\">";
		
		//add the gear chart part
		xhtml += " " + getResources().getString( R.string.gear_chart );
		xhtml += "<b>\"";
			//add the chart name, escaped for HTML
			xhtml += " " + ( chart.getName() == null ? null : TextUtils.htmlEncode( chart.getName() ) );
		xhtml += "\"</b></h1>";
		
		//set up the tables
		xhtml += "<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\"><tr>";
		// The outer table lays out five tables in a grid: gear ratio, gain ratio and gear inches
		// in the first row, development and speed in the second.
		xhtml += "<td style=\"padding:0 20px 20px 0\">" +
				 "<h2 style=\"font:normal 18px Arial; color:#FFF; " +
			     "margin: 0 1px; background-color:#AAAAB0; padding:4px 4px\">";
		//add the gear ratio part
		xhtml += getResources().getString( R.string.gear_ratio );
		xhtml += "</h2>";
		
		//add the table part
		xhtml += "<table cellpadding=\"4\" cellspacing=\"1\" border=\"0\" width=\"270px\" style=\"" +
				 "background-color:#FFF; font:17px Arial;\"><tr>";
			//add the row with values of front gear teeth count
			xhtml += "<td style=\"background-color:#E0E0E5; text-align:center\">&nbsp;</td>";

			// Every table repeats this header of chainring teeth counts; an empty chainring list
			// leaves only the blank corner cell and rows with a sprocket label alone.
			for( int c = 0; c < chart.getChainrings().size(); c++ ) {
				xhtml += "<td style=\"background-color:#E0E0E5; text-align:center; color:#668\">";
				xhtml += chart.getChainrings().get( c );
				xhtml += "</td>";
			}
		xhtml += "</tr>";
		//add a row for each rear gear teeth count
		for( int s = 0; s < chart.getSprockets().size(); s++ ) {
			//add the row
			xhtml += "<tr>";
			//add the rear gear value in with a different background
			xhtml += "<td style=\"background-color:#E0E0E5; text-align:center; color:#668\">";
			xhtml += chart.getSprockets().get( s );
			xhtml += "</td>";
			//add a cell for each gear ratio 
			for( int c = 0; c < chart.getChainrings().size(); c++ ) {
				// Rows run over sprockets and columns over chainrings, so each cell is chainring c
				// against sprocket s, in that argument order.
				String ratio = ( mFormat.format( Calculator.getGearRatio(
					     chart.getChainrings().get( c ), chart.getSprockets().get( s ) ) ) );
				
				xhtml += "<td style=\"background-color:#F0F0F4; text-align:center; color:#446\">";
				xhtml += ratio;
				xhtml += "</td>";
			}
			xhtml += "</tr>";
		}
		xhtml += "</table>";
		
		xhtml += "</td><td style=\"padding:0 20px 20px 0\">";
		xhtml += "<h2 style=\"font:normal 18px Arial; color:#FFF; " +
				 "margin: 0 1px; background-color:#AAAAB0; padding:4px 4px\">";
		//add the gain ratio part
		xhtml += getResources().getString( R.string.gain_ratio );
		xhtml += "</h2>";
		
		//add the table part
		xhtml += "<table cellpadding=\"4\" cellspacing=\"1\" border=\"0\" width=\"270px\" style=\"" +
				 "background-color:#FFF; font:17px Arial;\">";
			xhtml += "<tr>";
			//add the row with values of front gear teeth count
			xhtml += "<td style=\"background-color:#E0E0E5; text-align:center\">&nbsp;</td>";

			for( int c = 0; c < chart.getChainrings().size(); c++ ) {
				xhtml += "<td style=\"background-color:#E0E0E5; text-align:center; color:#668\">";
				xhtml += chart.getChainrings().get( c );
				xhtml += "</td>";
			}
		xhtml += "</tr>";
		//add a row for each rear teeth count
		for( int s = 0; s < chart.getSprockets().size(); s++ ) {
			//add the row
			xhtml += "<tr>";
			//add the rear gear value in with a different background
			xhtml += "<td style=\"background-color:#E0E0E5; text-align:center; color:#668\">";
			xhtml += chart.getSprockets().get( s );
			xhtml += "</td>";
			//add a cell for each gain ratio value
			for( int c = 0; c < chart.getChainrings().size(); c++ ) {
				// Unlike the gear ratio, this value also depends on the chart's tire and crank
				// lengths.
				String ratio = mFormat.format( Calculator.getGainRatio(
   					     		chart.getChainrings().get( c ), 
   					     		chart.getSprockets().get( s ),
   					     		chart.getTireLength(),
   					     		chart.getCrankLength() ) );
				xhtml += "<td style=\"background-color:#F0F0F4; text-align:center; color:#446\">";
				xhtml += ratio;
				xhtml += "</td>";
			}
			xhtml += "</tr>";
		}
		xhtml += "</table>";
		
		xhtml += "</td><td style=\"padding:0 20px 20px 0\">";
		xhtml += "<h2 style=\"font:normal 18px Arial; color:#FFF; " +
				 "margin: 0 1px; background-color:#AAAAB0; padding:4px 4px\">";
		//add the gear inches part
		xhtml += getResources().getString( R.string.gear_inches );
		xhtml += "</h2>";
		
		//add the table part
		xhtml += "<table cellpadding=\"4\" cellspacing=\"1\" border=\"0\" width=\"270px\" style=\"" +
				 "background-color:#FFF; font:17px Arial;\">";
			xhtml += "<tr>";
			//add the row with values of front gear teeth count
			xhtml += "<td style=\"background-color:#E0E0E5; text-align:center\">&nbsp;</td>";

			for( int c = 0; c < chart.getChainrings().size(); c++ ) {
				xhtml += "<td style=\"background-color:#E0E0E5; text-align:center; color:#668\">";
				xhtml += chart.getChainrings().get( c );
				xhtml += "</td>";
			}
		xhtml += "</tr>";
		//add a row for each rear teeth count
		for( int s = 0; s < chart.getSprockets().size(); s++ ) {
			//add the row
			xhtml += "<tr>";
			//add the rear gear value in with a different background
			xhtml += "<td style=\"background-color:#E0E0E5; text-align:center; color:#668\">";
			xhtml += chart.getSprockets().get( s );
			xhtml += "</td>";
			//add a cell for each gear inches value
			for( int c = 0; c < chart.getChainrings().size(); c++ ) {
				String inches = mFormat.format( 
						Calculator.getInches( chart.getChainrings().get( c ), 
   					     chart.getSprockets().get( s ), chart.getTireLength() ) );
				xhtml += "<td style=\"background-color:#F0F0F4; text-align:center; color:#446\">";
				xhtml += inches;
				xhtml += "</td>";
			}
			xhtml += "</tr>";
		}
		// This closes the third table, its cell and the first row of the outer grid.
		xhtml += "</table></td></tr>";
		
		//now table 4 (new row)
		xhtml += "<tr>";
		xhtml += "<td style=\"padding:0 20px 20px 0\">";
		xhtml += "<h2 style=\"font:normal 18px Arial; color:#FFF; " +
				 "margin: 0 1px; background-color:#AAAAB0; padding:4px 4px\">";
		
		//add the development part
		xhtml += getResources().getString( R.string.development );
		//add the unit (0 is metric)
		if( Calculator.getUnit( this ) == Calculator.UNIT_KMH ) {
			xhtml += " (" + getResources().getString( R.string.m ) + ")";
		} else {
			xhtml += " (" + getResources().getString( R.string.ft ) + ")";
		}
		
		xhtml += "</h2>";
		//add the table part
		xhtml += "<table cellpadding=\"4\" cellspacing=\"1\" border=\"0\" width=\"270px\" style=\"" +
				 "background-color:#FFF; font:17px Arial;\">";
			xhtml += "<tr>";
			//add the row with values of front gear teeth count
			xhtml += "<td style=\"background-color:#E0E0E5; text-align:center\">&nbsp;</td>";

			for( int c = 0; c < chart.getChainrings().size(); c++ ) {
				xhtml += "<td style=\"background-color:#E0E0E5; text-align:center; color:#668\">";
				xhtml += chart.getChainrings().get( c );
				xhtml += "</td>";
			}
		xhtml += "</tr>";
		//add a row for each rear teeth count
		for( int s = 0; s < chart.getSprockets().size(); s++ ) {
			//add the row
			xhtml += "<tr>";
			//add the rear gear value in with a different background
			xhtml += "<td style=\"background-color:#E0E0E5; text-align:center; color:#668\">";
			xhtml += chart.getSprockets().get( s );
			xhtml += "</td>";
			//add a cell for each development value
			for( int c = 0; c < chart.getChainrings().size(); c++ ) {
				String development = mFormat.format( 
						Calculator.getDev( chart.getChainrings().get( c ),
   					     chart.getSprockets().get( s ), chart.getTireLength(), this ) );
				xhtml += "<td style=\"background-color:#F0F0F4; text-align:center; color:#446\">";
				xhtml += development;
				xhtml += "</td>";
			}
			xhtml += "</tr>";
		}
		xhtml += "</table>";
		
		xhtml += "</td><td style=\"padding:0 20px 20px 0\">";
		xhtml += "<h2 style=\"font:normal 18px Arial; color:#FFF; " +
				 "margin: 0 1px; background-color:#AAAAB0; padding:4px 4px\">";
		//add the speed part
		xhtml += getResources().getString( R.string.speed ) + " (";
		
		if( Calculator.getUnit( this ) == Calculator.UNIT_KMH ) {
			xhtml += getResources().getString( R.string.kmh_at );
		} else {
			xhtml += getResources().getString( R.string.mph_at );
		}
		
		// The same variable feeds the header text and every getSpeed call, so change it here to
		// keep label and values in step.
		int speedCadence = 80;
		//add the 80 rpm and parenthesis into the string
		xhtml += " " + speedCadence + " " + getResources().getString( R.string.rpm ) + ")";
		//end the header
		xhtml += "</h2>";
		
		//add the table part
		xhtml += "<table cellpadding=\"4\" cellspacing=\"1\" border=\"0\" width=\"270px\" style=\"" +
				 "background-color:#FFF; font:17px Arial;\">";
			xhtml += "<tr>";
			//add the row with values of front gear teeth count
			xhtml += "<td style=\"background-color:#E0E0E5; text-align:center\">&nbsp;</td>";

			for( int c = 0; c < chart.getChainrings().size(); c++ ) {
				xhtml += "<td style=\"background-color:#E0E0E5; text-align:center; color:#668\">";
				xhtml += chart.getChainrings().get( c );
				xhtml += "</td>";
			}
		xhtml += "</tr>";
		//add a row for each rear teeth count
		for( int s = 0; s < chart.getSprockets().size(); s++ ) {
			//add the row
			xhtml += "<tr>";
			//add the rear gear value in with a different background
			xhtml += "<td style=\"background-color:#E0E0E5; text-align:center; color:#668\">";
			xhtml += chart.getSprockets().get( s );
			xhtml += "</td>";
			//add a cell for each speed value
			for( int c = 0; c < chart.getChainrings().size(); c++ ) {
				String speed = mFormat.format( Calculator.getSpeed(speedCadence, chart.getChainrings().get( c ),
   					     			chart.getSprockets().get( s ), chart.getTireLength(), this ) );
				xhtml += "<td style=\"background-color:#F0F0F4; text-align:center; color:#446\">";
				xhtml += speed;
				xhtml += "</td>";
			}
			xhtml += "</tr>";
		}
		//end the table
		xhtml += "</table></td>";
		
		// This empty cell gives the second row three cells, matching the three tables in the first
		// row.
		xhtml += "<td style=\"padding:0 20px 20px 0\">&nbsp;</td>";
		
		xhtml += "</tr>";
		xhtml += "</table>";
		
		//end the div
		xhtml += "</div>";
		//end the body
		xhtml += "</body>";
		//end the page
		xhtml += "</html>";
		
		return xhtml;
	}
}

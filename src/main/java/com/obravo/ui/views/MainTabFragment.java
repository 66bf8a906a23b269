/*
 * Drives a bicycle gear calculator screen. Two wheel pickers choose chainring and rear sprocket
 * teeth from the sizes the user has selected, and each change runs through changeRatio to refresh
 * the ratio, the speed and the side panels. The cadence and speed seek bars are linked: dragging
 * speed moves cadence, and the cadence listener derives speed from the gear's maximum speed, syncs
 * the speed bar and refreshes dependent views. A radio group switches the top panel between gear
 * setup and a time, distance and rotation calculation, whose fixed quantity comes back from
 * SelectListActivity through onActivityResult. Outside callers may set cadence, gears and compare
 * mode before the views exist; the values wait in fields until init applies them.
 */
package com.obravo.ui.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.obravo.R;
import com.obravo.models.Chainring;
import com.obravo.models.RearSprocket;
import com.obravo.models.Tire;
import com.obravo.ui.activities.SelectListActivity;
import com.obravo.utils.Calculator;
import com.obravo.utils.Constants;
import com.obravo.utils.GearData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class MainTabFragment extends Fragment {
	

	/**
	 * Teeth counts of the selected chainrings, in the same order as the chainring wheel's items,
	 * so a wheel index maps straight to a tooth count; the list below does the same for sprockets.
	 */
	private List<Integer> mChainringSizeArray = new ArrayList<Integer>();
	private List<Integer> mSprocketSizeArray = new ArrayList<Integer>();
	
	private TextView mGearRatio;
	private View mCenterContentLayout;
	private RotatableImageView mGear1;
	private RotatableImageView mGear2;
	private WheelView mChainringWheel;
	private WheelView mSprocketWheel;
	private View mCompareLayout;
	private View mCompareLeftBorder;
	private View mTopButtons;
	private View mTopCenterPanelBg;
	private View mSpeedLayout;
	private RadioGroup mButtonGroup;
	private TextView mTiresTitle;
	private TextView mTiresValue;
	private TextView mTiresCircTitle;
	private TextView mTiresCircValue;
	private TextView mCrankLenghtTitle;
	private TextView mCrankLenghtValue;
	private ImageView mCenterArrow;
	private SeekBar mCadenceSeek;
	private ImageButton mCadencePlus;
	private ImageButton mCadenceMinus;
	private TextView mCadenceValue;
	private SeekBar mSpeedSeek;
	private ImageButton mSpeedPlus;
	private ImageButton mSpeedMinus;
	private TextView mSpeedValue;
	private TextView mCompareHeaderLeft;
	private TextView mCompareHeaderRight;
	/**
	 * Optional outside observer told of user cadence changes; it may stay null, and the cadence
	 * listener checks for that.
	 */
	private onChangeCadenceListener mCadenceListener;
	/**
	 * True only while onViewCreated runs its synchronous part, so cadence changes made during
	 * setup are not reported to mCadenceListener.
	 */
	private boolean mFirst = true;
	private boolean mCompareMode = false;
	
	private boolean isInited = false;
	/**
	 * Current chainring and sprocket teeth. A value of 0 means none has been chosen yet, and init
	 * then moves each wheel to its last item.
	 */
	private int mChainring = 0;
	private int mSprocket = 0;
	/**
	 * Gate the click sound: the first wheel change after a reset only sets the flag, and later
	 * changes play the sound.
	 */
	private boolean mChainringPlay = false;
	private boolean mSprocketPlay = false;
	
	/**
	 * Teeth of the fixed comparison gear shown in the left column of the compare table, 21x21
	 * until set from outside.
	 */
	private int mCompareChainring = 21;
	private int mCompareSprocket = 21;
	/**
	 * Cadence held while no seek bar exists, set by setCadence and by onPause, and pushed into the
	 * bar by init.
	 */
	private int mCadence = 90;
	
	
	/**
	 * Two-decimal format for ratios, table values and long distances; the two below give one fixed
	 * decimal for speed and rotations, and at most one decimal for crank length.
	 */
	private DecimalFormat mFormat = new DecimalFormat("0.00");
	private DecimalFormat mFormatShort2 = new DecimalFormat("0.0");
	private DecimalFormat mFormatShort = new DecimalFormat("0.#");

	private Tire mTire = new Tire();

	/**
	 * Which of time, distance or crank rotations the user chose as the given value in the
	 * right-hand panel; the other two are computed from it.
	 */
	private FixedType mFixed = FixedType.TIME;

	/**
	 * Set as a side effect of distanceToString and read right after it to pick the unit label
	 * (metres or feet versus kilometres or miles).
	 */
	private boolean mDistanceShort = false;
	
	/**
	 * Choices for the fixed quantity of the right-hand panel, picked in onActivityResult from the
	 * list the user came back from.
	 */
	private enum FixedType {
		TIME, DISTANCE, ROTATION
	}

	public onChangeCadenceListener getChangeCadenceListener() {
		return mCadenceListener;
	}

	public void setChangeCadenceListener(onChangeCadenceListener cadenceListener) {
		this.mCadenceListener = cadenceListener;
	}

	public boolean isCompareMode() {
		return mCompareMode;
	}

	/**
	 * Only stores the flag: the layout follows it when onViewCreated calls setModeView, and
	 * fillCompareTable checks it on each refresh.
	 */
	public void setCompareMode(boolean b) {
		
		this.mCompareMode = b;
	}

	/**
	 * Compare mode shows the compare table and hides the top buttons, speed area and centre
	 * content; normal mode does the reverse. The branch reads mCompareMode, so the views must
	 * already be bound by init.
	 */
	private void setModeView(boolean b) {
		if(mCompareMode){
			mCompareLayout.setVisibility(View.VISIBLE);
			mCompareLeftBorder.setVisibility(View.VISIBLE);
			mTopButtons.setVisibility(View.INVISIBLE);
			mTopCenterPanelBg.setVisibility(View.INVISIBLE);
			mSpeedLayout.setVisibility(View.GONE);
			mCenterContentLayout.setVisibility(View.GONE);
		}else{
			mCompareLayout.setVisibility(View.GONE);
			mCompareLeftBorder.setVisibility(View.GONE);
			mTopButtons.setVisibility(View.VISIBLE);
			mTopCenterPanelBg.setVisibility(View.VISIBLE);
			mSpeedLayout.setVisibility(View.VISIBLE);
			mCenterContentLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.i("=====", " ===================----------------- ");
		// Clears the sound gates so that wheel moves caused by rebuilding the view stay silent.
		mChainringPlay = false;
		mSprocketPlay = false;
		return inflater.inflate(R.layout.main_tab_fragment, container, false);
	}

	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		Log.i("+++++++", "onViewStateRestored");
		super.onViewStateRestored(savedInstanceState);
		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("+++++++", "onCreate");
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onPause() {
		Log.i("+++++++", "onPause");
		// Keeps the cadence bar's value so that init can restore it through setCadence when the
		// view is created again.
		mCadence = mCadenceSeek.getProgress();
		super.onPause();
	}


	@Override
	public void onResume() {
		Log.i("---------", "onResume");
		super.onResume();
	}


	@Override
	public void onDestroy() {
		Log.i("---------", "onDestroy");
		super.onDestroy();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.i("+++++++", "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i("=====", " =================== ");
		mFirst = true;
		// Without an activity the gear lists and resources can't be read yet, so init is retried
		// after 100 ms on the view's queue; otherwise it runs at once.
		if (getActivity() == null) {
			view.postDelayed(new Runnable() {
				@Override
				public void run() {

					MainTabFragment.this.init(view);
				}
			}, 100);
		} else {
			init(view);
		}
		// Applies compare mode after init has bound the layout views that setModeView toggles.
		setModeView(mCompareMode);
		Log.i("=====", " ===================+ ");
		mFirst = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		
	}


	/**
	 * Wires the whole screen in order: load the selected sizes, bind views, attach listeners, then
	 * push the stored cadence, gears and unit labels. The listeners must be attached before
	 * setCadence, setChainring and setSprocket so that those calls also refresh the derived text.
	 */
	private void init(View v) {

		List<Chainring> list = GearData.getChainringList(getActivity());
		mChainringSizeArray.clear();
		
		// Only items marked selected become wheel entries; an empty selection gives an empty
		// wheel.
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).isSelected())
				mChainringSizeArray.add(list.get(i).getTeeth());
		}
		mSprocketSizeArray.clear();
		List<RearSprocket> listS = GearData.getSprocketList(getActivity());
		for (int i = 0; i < listS.size(); i++) {
			if(listS.get(i).isSelected())
				mSprocketSizeArray.add(listS.get(i).getTeeth());
		}

		mChainringWheel = (WheelView) v.findViewById(R.id.chainringWhell);
		mSprocketWheel = (WheelView) v.findViewById(R.id.sprocketWhell);
		mGear1 = (RotatableImageView) v.findViewById(R.id.gear1);
		mGear2 = (RotatableImageView) v.findViewById(R.id.gear2);
		mGearRatio = (TextView) v.findViewById(R.id.gearRatio);
		mCompareLayout = v.findViewById(R.id.compareTableLayout);
		mCompareLeftBorder = v.findViewById(R.id.compareLeftBorder);
		mTopButtons = v.findViewById(R.id.mainTopButtons);
		mTopCenterPanelBg = v.findViewById(R.id.topCenterPanelBg);
		mSpeedLayout = v.findViewById(R.id.speedLayout);
		mCenterContentLayout = v.findViewById(R.id.centerContentLayout);
		// Bound to the same id as mTopButtons: one view used both for visibility changes and as
		// the radio group.
		mButtonGroup = (RadioGroup) v.findViewById(R.id.mainTopButtons);
		mTiresTitle = (TextView)v.findViewById(R.id.tiresTime);
		mTiresValue = (TextView)v.findViewById(R.id.tiresTimeValue);
		mTiresCircTitle = (TextView)v.findViewById(R.id.distanceTire);
		mTiresCircValue = (TextView)v.findViewById(R.id.distanceTireValue);
		mCrankLenghtTitle = (TextView)v.findViewById(R.id.crank);
		mCrankLenghtValue = (TextView)v.findViewById(R.id.crankValue);
		mCenterArrow = (ImageView)v.findViewById(R.id.centerArrow);
		mCadenceSeek = (SeekBar)v.findViewById(R.id.cadenceSeec);
		mCadencePlus = (ImageButton)v.findViewById(R.id.cadencePlus);
		mCadenceMinus = (ImageButton)v.findViewById(R.id.cadenceMinus);
		mCadenceValue = (TextView)v.findViewById(R.id.cadenceValue);
		mSpeedSeek = (SeekBar)v.findViewById(R.id.speedSeec);
		mSpeedPlus = (ImageButton)v.findViewById(R.id.speedPlus);
		mSpeedMinus = (ImageButton)v.findViewById(R.id.speedMinus);
		mSpeedValue = (TextView)v.findViewById(R.id.speedValue);
		mCompareHeaderLeft = (TextView) v.findViewById(R.id.compareHeaderLeft);
		mCompareHeaderRight = (TextView) v.findViewById(R.id.compareHeaderRight);
		
		

		// One-shot layout callback: after the first layout it fills the panel for the checked
		// button, then removes itself so later layouts don't redraw it.
		ViewTreeObserver vto = mTiresValue.getViewTreeObserver(); 

		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 

			@Override 

			public void onGlobalLayout() { 
				if(mButtonGroup.getCheckedRadioButtonId()==R.id.mainTopButtonLeft)
					setLeftButtonView();
				else
					setRightButtonView();
				mTiresValue.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			} 

		});
		
	
		// The adapters take array snapshots of the size lists, so the wheels show the sizes as
		// loaded at this point.
		ArrayWheelAdapter<Integer> chainringAdapter = new ArrayWheelAdapter<Integer>(
				MainTabFragment.this.getActivity(), mChainringSizeArray.toArray());
		chainringAdapter.setItemResource(R.layout.wheel_text_item_left);
		chainringAdapter.setItemTextResource(R.id.text);

		ArrayWheelAdapter<Integer> sprocketAdapter = new ArrayWheelAdapter<Integer>(
				MainTabFragment.this.getActivity(), mSprocketSizeArray.toArray());
		sprocketAdapter.setItemResource(R.layout.wheel_text_item_right);
		sprocketAdapter.setItemTextResource(R.id.text);
		mChainringWheel.setViewAdapter(chainringAdapter);
		mSprocketWheel.setViewAdapter(sprocketAdapter);
		
		mGear1.setMask(BitmapFactory.decodeResource(getResources(), R.drawable.gear1_mask));
		mGear1.setReflect(BitmapFactory.decodeResource(getResources(), R.drawable.gear1_texture));
		
		mGear2.setMask(BitmapFactory.decodeResource(getResources(), R.drawable.gear2_mask));
		mGear2.setReflect(BitmapFactory.decodeResource(getResources(), R.drawable.gear2_texture));
		
		mChainringWheel.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingChanged(WheelView wheel, int p) {
				// The gear images turn with the wheel scroll offset at half rate, the chainring
				// one way and the sprocket the other (the sign is flipped below); integer division
				// drops odd offsets of 1.
				mGear1.setAngle(mGear1.getAngle()-p/2);
				mGear1.invalidate();
			}
		});
		
		mSprocketWheel.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
			
			}
			
			@Override
			public void onScrollingChanged(WheelView wheel, int p) {
				
				mGear2.setAngle(mGear2.getAngle()+p/2);
				mGear2.invalidate();
			}
		});
	
		mChainringWheel.addChangingListener(new OnWheelChangedListener() {

			

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
				// The wheel index picks the tooth count from the aligned list, and the new gear
				// flows through changeRatio into the ratio, speed, right panel and compare table.
				mChainring = mChainringSizeArray.get(mChainringWheel.getCurrentItem());
				changeRatio();
				// The first change after a reset (such as the one init causes through
				// setCurrentItem) only sets the flag, so the click plays from the next change on.
				if(mChainringPlay)
					playSound();
				else
					mChainringPlay = true;
				
			}
		});
		
		mSprocketWheel.addChangingListener(new OnWheelChangedListener() {
			
			
				
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
				mSprocket = mSprocketSizeArray.get(mSprocketWheel.getCurrentItem());
				changeRatio();
				
				if(mSprocketPlay)
					playSound();
				else
					mSprocketPlay = true;
			}
		});
		
		
		// Switches the top panel between gear setup (left button) and the time, distance and
		// rotation calculation (any other button).
		mButtonGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.mainTopButtonLeft)
					setLeftButtonView();
				else
					setRightButtonView();
			}
		});
		
		
		mCadenceSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Log.i("==", "stop");
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Log.i("==", "start");
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				// cadence never goes below 2
				if(progress<2){
					mCadenceSeek.setProgress(2);
				}else{
						
					// While setup is running, the outside listener is not told, so restoring a
					// stored cadence doesn't echo back to the caller.
					if(!mFirst){
						if (MainTabFragment.this.mCadenceListener!=null){
							MainTabFragment.this.mCadenceListener.onChangeCadence(progress);
						}
						
						Log.i("==-----", mCompareMode+"  "+seekBar.getProgress()+ mFirst);
					}
					
					Log.i("++++", mCadenceSeek.getProgress()+" ");
						
					mCadenceValue.setText(seekBar.getProgress()+"");
					
					// Speed scales linearly with cadence: the gear's maximum speed is divided by
					// the bar's maximum and multiplied by the progress, so both bars share one 0
					// to max scale.
					float speed = Calculator.getMaxSpeed(mChainring, mSprocket, GearData.getSelectetdTire(MainTabFragment.this.getActivity()).getLength(),MainTabFragment.this.getActivity())/mSpeedSeek.getMax()*progress;
					mSpeedValue.setText(mFormatShort2.format(speed));
					
					// Moves the speed bar to the same progress; its own listener copies the value
					// back to this bar only in touch mode.
					mSpeedSeek.setProgress(progress);
					// Publishes the new speed to Calculator, then refreshes the compare table and,
					// if the calculation panel is showing, its time, distance and rotation values.
					Calculator.setSpeed(speed);
					fillCompareTable();
					if(mButtonGroup.getCheckedRadioButtonId()==R.id.mainTopButtonRight)
						setRightButtonView();
				}
			}
		});

		mCadenceMinus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.i("++++++++++", mCadenceSeek.getProgress()+"");
				// Goes through setProgress, which only calls SeekBar.setProgress; as with the plus
				// button, the cadence listener does the rest.
				setProgress(mCadenceSeek, (mCadenceSeek.getProgress()-1));
				
			}
		});
		mCadencePlus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("++++------", mCadenceSeek.getProgress()+"");
				mCadenceSeek.setProgress(mCadenceSeek.getProgress()+1);
			}
		});
		// The speed bar has no logic of its own: in touch mode its progress is copied to the
		// cadence bar, whose listener computes the speed text.
		mSpeedSeek.setFocusable(true);
		mSpeedSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(mSpeedSeek.isInTouchMode())
					mCadenceSeek.setProgress(progress);
				
			}
		});

		mSpeedMinus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Step size keeps each tap near one tenth of a speed unit: with a bar maximum of
				// 1000 and a maximum speed of 50, the step is 1000/(int)(500) = 2, and 2 × 50/1000
				// = 0.1. Math.max keeps the step at least 1 when the speed range exceeds the bar.
				mSpeedSeek.setProgress(mSpeedSeek.getProgress()-Math.max(1, mSpeedSeek.getMax()/((int)(Calculator.getMaxSpeed(mChainring, mSprocket, GearData.getSelectetdTire(MainTabFragment.this.getActivity()).getLength(),MainTabFragment.this.getActivity())*10))));
			}
		});
		mSpeedPlus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mSpeedSeek.setProgress(mSpeedSeek.getProgress()+Math.max(1, mSpeedSeek.getMax()/((int)(Calculator.getMaxSpeed(mChainring, mSprocket, GearData.getSelectetdTire(MainTabFragment.this.getActivity()).getLength(),MainTabFragment.this.getActivity())*10))));
				
			}
		});
		
		mTiresCircValue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The distance value opens a picker only in the calculation panel; in gear setup
				// it shows the tire circumference and tapping does nothing.
				if(mButtonGroup.getCheckedRadioButtonId()!=R.id.mainTopButtonLeft){
					Intent i = new Intent(getActivity(), SelectListActivity.class);
					i.putExtra(Constants.LIST_TYPE_KEY, Constants.DISTANCE_LIST);
					startActivityForResult(i, 0);
				}
				
			}
		});
		
		mTiresValue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), SelectListActivity.class);
				// The same field shows the tire in gear setup and the time in the calculation
				// panel, so the list type sent to SelectListActivity follows the checked button.
				if(mButtonGroup.getCheckedRadioButtonId()==R.id.mainTopButtonLeft)
					i.putExtra(Constants.LIST_TYPE_KEY, Constants.TIRE_LIST);
				else
					i.putExtra(Constants.LIST_TYPE_KEY, Constants.TIME_LIST);
				startActivityForResult(i, 0);
			}
		});
		
		mCrankLenghtValue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), SelectListActivity.class);
				// Crank length in gear setup and crank rotations in the calculation panel.
				if(mButtonGroup.getCheckedRadioButtonId()==R.id.mainTopButtonLeft)
					i.putExtra(Constants.LIST_TYPE_KEY, Constants.CRANK_LENGTH_LIST);
				else
					i.putExtra(Constants.LIST_TYPE_KEY, Constants.CRANK_ROTATION_LIST);
				startActivityForResult(i, 0);
			}
		});
		

		// Pushes the stored cadence into the bar; its listener runs with mFirst still set when
		// called from onViewCreated, which fills the speed texts without notifying the outside
		// listener.
		setCadence(mCadence);
		
		isInited = true;
		
		mCompareHeaderLeft.setText(mCompareChainring+"x"+mCompareSprocket);
		
		// Applies gears stored before the views existed: each setter looks for a matching tooth
		// count and moves the wheel to it.
		setChainring(mChainring);
		setSprocket(mSprocket);
		
		fillCompareTable();

		// Column and speed headers follow the unit setting, kilometres or miles.
		if (Calculator.getUnit(getActivity()) == Calculator.UNIT_KMH) 
		{
			((TextView)getView().findViewById(R.id.compareHeader5)).setText(getString(R.string.speed_kmh));
			((TextView)getView().findViewById(R.id.compareHeader6)).setText(getString(R.string._1_km_every));
			((TextView)getView().findViewById(R.id.speedHeader)).setText(getString(R.string.speed_, getString(R.string.kmh)));

		}else{
			((TextView)getView().findViewById(R.id.compareHeader5)).setText(getString(R.string.speed_mph));
			((TextView)getView().findViewById(R.id.compareHeader6)).setText(getString(R.string._1_mile_every));
			((TextView)getView().findViewById(R.id.speedHeader)).setText(getString(R.string.speed_, getString(R.string.mph)));
		}
		// No gear chosen yet: start both wheels on their last item, which triggers onChanged and
		// so sets the tooth count from the list.
		if(mChainring ==0)
			mChainringWheel.setCurrentItem(mChainringSizeArray.size()-1, false);
		if(mSprocket ==0)
			mSprocketWheel.setCurrentItem(mSprocketSizeArray.size()-1, false);
		mTiresValue.invalidate();
		setLeftButtonView();
		// Resets the sound gates after the wheel moves above so that the next change, the first
		// one by the user, stays silent.
		mChainringPlay = false;
		mSprocketPlay = false;
	}
	
	/**
	 * Each call makes a new MediaPlayer for the click sound, which releases itself when playback
	 * completes.
	 */
	protected void playSound() {
		
		MediaPlayer mp = MediaPlayer.create(MainTabFragment.this.getActivity(), R.raw.click) ;
		mp.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mp.start();
	}


	/**
	 * Central refresh after a gear change: ratio with two decimals, speed at the current bar
	 * position, then the dependent panel and table.
	 */
	private void changeRatio() {
		
		float ratio = Calculator.getGearRatio(mChainring, mSprocket);
		mGearRatio.setText(mFormat.format(ratio));
		
		float speed = Calculator.getMaxSpeed(mChainring, mSprocket, GearData.getSelectetdTire(MainTabFragment.this.getActivity()).getLength(),MainTabFragment.this.getActivity())/mSpeedSeek.getMax()*mSpeedSeek.getProgress();
		mSpeedValue.setText(mFormatShort2.format(speed));
		
		// The calculation panel depends on the gear through speed, so it is refilled only while
		// that panel is showing.
		if(mButtonGroup.getCheckedRadioButtonId()==R.id.mainTopButtonRight)
			setRightButtonView();
		fillCompareTable();
		
	}


	/**
	 * Fills the gear setup panel from the stored selections: tire name, circumference, crank
	 * length, all in plain grey, with the centre arrow hidden.
	 */
	private void setLeftButtonView() {
		
		mTiresValue.setVisibility(View.GONE);
		mTiresValue.setTextColor(getResources().getColor(R.color.main_tab_lite_gray_text));
		mTiresValue.setVisibility(View.VISIBLE);
		mTiresCircValue.setTextColor(getResources().getColor(R.color.main_tab_lite_gray_text));
		mCrankLenghtValue.setTextColor(getResources().getColor(R.color.main_tab_lite_gray_text));
		
		mTiresTitle.setText(R.string.tires);
		mTiresValue.setText(GearData.getSelectetdTire(getActivity()).getName());
		mTiresCircTitle.setText(R.string.tire_circumference);
		mTiresCircValue.setText(GearData.getSelectetdTire(getActivity()).getLength()+"");
		mCrankLenghtTitle.setText(R.string.crank_length_big);
		mCrankLenghtValue.setText(mFormatShort.format(GearData.getSelectetdCrankLength(getActivity()).getLength()));
		mCenterArrow.setVisibility(View.GONE);
		mTiresValue.setText(GearData.getSelectetdTire(getActivity()).getName());
		
	}

	/**
	 * Fills the calculation panel for the current mFixed. The fixed field is drawn in the
	 * highlight colour, and the other two are derived from the cadence bar and the current gear.
	 * Titles are set after the switch for every case.
	 */
	private void setRightButtonView() {
		
		switch (mFixed) {
		case TIME:
			
			mTiresValue.setTextColor(getResources().getColor(R.color.gear_size_selected_text));
			mTiresCircValue.setTextColor(getResources().getColor(R.color.main_tab_lite_gray_text));
			mCrankLenghtValue.setTextColor(getResources().getColor(R.color.main_tab_lite_gray_text));
			
			mTiresValue.setText(GearData.getSelectetdTime(MainTabFragment.this.getActivity()).getListName(getActivity()));
			
			// Distance from the chosen time and the speed for the current cadence and gear;
			// distanceToString must run before the unit label below because it sets
			// mDistanceShort.
			float distance = Calculator.getDistance(GearData.getSelectetdTime(MainTabFragment.this.getActivity()).getTime(), Calculator.getSpeedMM(mCadenceSeek.getProgress(), mChainring, mSprocket, GearData.getSelectetdTire(MainTabFragment.this.getActivity()).getLength()), getActivity());
			mTiresCircValue.setText(distanceToString(distance));
			
			String distanceUnit;
			
			if (Calculator.getUnit(getActivity()) == Calculator.UNIT_KMH) 
			{
				if(mDistanceShort){
					distanceUnit = getResources().getString(R.string.m_big);
				}
				else
				{
					distanceUnit = getResources().getString(R.string.km_big);
				}
			}
			else
			{
				if(mDistanceShort){
					distanceUnit = getResources().getString(R.string.ft_big);
				}
				else
				{
					distanceUnit = getResources().getString(R.string.miles_big);
				}
			}
			mTiresCircTitle.setText(getResources().getString(R.string.distance_big)+" ("+distanceUnit+")");
			
			// Crank rotations follow from cadence and the chosen time alone, not from the gear.
			mCrankLenghtValue.setText(mFormatShort2.format(Calculator.getCrankRotation(mCadenceSeek.getProgress(), GearData.getSelectetdTime(MainTabFragment.this.getActivity()).getTime())));
			
			break;
		case DISTANCE:
			
			mTiresValue.setTextColor(getResources().getColor(R.color.main_tab_lite_gray_text));
			mTiresCircValue.setTextColor(getResources().getColor(R.color.gear_size_selected_text));
			mCrankLenghtValue.setTextColor(getResources().getColor(R.color.main_tab_lite_gray_text));
			
			
			mTiresCircValue.setText(distanceToString(GearData.getSelectetdDistance(MainTabFragment.this.getActivity()).getLength()));
			
			if (Calculator.getUnit(getActivity()) == Calculator.UNIT_KMH) 
			{
				if(mDistanceShort){
					distanceUnit = getResources().getString(R.string.m_big);
				}
				else
				{
					distanceUnit = getResources().getString(R.string.km_big);
				}
			}
			else
			{
				if(mDistanceShort){
					distanceUnit = getResources().getString(R.string.ft_big);
				}
				else
				{
					distanceUnit = getResources().getString(R.string.miles_big);
				}
			}
			mTiresCircTitle.setText(getResources().getString(R.string.distance_big)+" ("+distanceUnit+")");
			
			// Time in hours is distance over speed; for example 20 over 40 gives 0.5 h, times
			// 3,600,000 gives 1,800,000 ms, shown as 30 minutes 0 seconds.
			float time =  GearData.getSelectetdDistance(MainTabFragment.this.getActivity()).getLength()/(Calculator.getSpeed(mCadenceSeek.getProgress(), mChainring, mSprocket, GearData.getSelectetdTire(MainTabFragment.this.getActivity()).getLength(),MainTabFragment.this.getActivity()));
			mTiresValue.setText(timeToString((long) (time*1000*60*60)));
			// Rotations reuse the derived time in milliseconds, so they follow the gear through
			// speed.
			mCrankLenghtValue.setText(mFormatShort2.format(Calculator.getCrankRotation(mCadenceSeek.getProgress(), (long) (time*1000*60*60))));
			
			
			break;
		case ROTATION:
			
			mTiresValue.setTextColor(getResources().getColor(R.color.main_tab_lite_gray_text));
			mTiresCircValue.setTextColor(getResources().getColor(R.color.main_tab_lite_gray_text));
			mCrankLenghtValue.setTextColor(getResources().getColor(R.color.gear_size_selected_text));
			
			// Time comes from cadence and the chosen rotation count, and distance then follows
			// from that time as in the TIME case.
			long time2 = Calculator.getTime(mCadenceSeek.getProgress(),GearData.getSelectetdRotation(MainTabFragment.this.getActivity()).getCount());
			mTiresValue.setText(timeToString(time2));
			
			float distance2 = Calculator.getDistance(time2, Calculator.getSpeedMM(mCadenceSeek.getProgress(), mChainring, mSprocket, GearData.getSelectetdTire(MainTabFragment.this.getActivity()).getLength()), getActivity());
			mTiresCircValue.setText(distanceToString(distance2));
		
			if (Calculator.getUnit(getActivity()) == Calculator.UNIT_KMH) 
			{
				if(mDistanceShort){
					distanceUnit = getResources().getString(R.string.m_big);
				}
				else
				{
					distanceUnit = getResources().getString(R.string.km_big);
				}
			}
			else
			{
				if(mDistanceShort){
					distanceUnit = getResources().getString(R.string.ft_big);
				}
				else
				{
					distanceUnit = getResources().getString(R.string.miles_big);
				}
			}
			mTiresCircTitle.setText(getResources().getString(R.string.distance_big)+" ("+distanceUnit+")");
			
			mCrankLenghtValue.setText(GearData.getSelectetdRotation(MainTabFragment.this.getActivity()).getCount()+"");
			break;

		default:
			break;
		}
		// The titles are the same for all three cases, so they are set once after the switch.
		mTiresTitle.setText(R.string.time_big);
		
		
		mCrankLenghtTitle.setText(R.string.crank_rotations_big);
		mCenterArrow.setVisibility(View.VISIBLE);
		
	}



	private  void setProgress(SeekBar s, int p) {
		s.setProgress(p);
		
	}

	/**
	 * Safe to call before the views exist: the value is stored and applied to the bar later by
	 * init.
	 */
	public void setCadence(int cadence){
		mCadence = cadence;
		Log.i("+++++",MainTabFragment.this.mCompareMode+"   "+cadence+"");
		if(mCadenceSeek!=null)
			mCadenceSeek.setProgress(cadence);
	}

	/**
	 * Prefers the live bar value, which can differ from mCadence after the user drags it.
	 */
	public int getCadence() {
		if(mCadenceSeek!=null)
			return mCadenceSeek.getProgress();
		else
			return mCadence;
	}
	public int getChainring() {
		return mChainring;
	}
	public int getSprocket() {
		return mSprocket;
	}
	public int getCompareChainring() {
		return mCompareChainring;
	}


	/**
	 * Updates the left header only once it is bound; fillCompareTable returns early itself when
	 * there is no activity or compare mode is off.
	 */
	public void setCompareChainring(int compareChainring) {
		mCompareChainring = compareChainring;
		if(mCompareHeaderLeft!=null)
			mCompareHeaderLeft.setText(mCompareChainring+"x"+mCompareSprocket);
		fillCompareTable();
	}


	public int getCompareSprocket() {
		return mCompareSprocket;
	}


	public void setCompareSprocket(int compareSprocket) {
		mCompareSprocket = compareSprocket;
		if(mCompareHeaderLeft!=null)
			mCompareHeaderLeft.setText(mCompareChainring+"x"+mCompareSprocket);
		fillCompareTable();
	}

	/**
	 * Stores the tooth count and moves the sprocket wheel to the first matching entry, which fires
	 * onChanged and so changeRatio; a count not in the list leaves the wheel where it is.
	 */
	public void setSprocket(int sprocket) {
		mSprocket = sprocket;
		if(mSprocketSizeArray!=null){
			if(mCompareHeaderRight!=null)
				mCompareHeaderRight.setText(mChainring+"x"+mSprocket);
			try{
				for (int i = 0; i < mSprocketSizeArray.size(); i++) {
					// Breaks at the first match, so duplicate tooth counts always select the
					// earlier index.
					if(sprocket==mSprocketSizeArray.get(i)&&mSprocketWheel!=null){
						mSprocketWheel.setCurrentItem(i);
						break;
					}
						
				}
			}catch(NullPointerException e){
				
			}
			fillCompareTable();
		}
	}

	public void setChainring(int chainring) {
		mChainring = chainring;
		if(mChainringSizeArray!=null){
			if(mCompareHeaderRight!=null)
				mCompareHeaderRight.setText(mChainring+"x"+mSprocket);
			try{
				for (int i = 0; i < mChainringSizeArray.size(); i++) {
					if(chainring==mChainringSizeArray.get(i)&&mChainringWheel!=null){
						
						mChainringWheel.setCurrentItem(i);
						break;
					}
						
				}
			}catch (NullPointerException e){
				
			}
		fillCompareTable();
		}
	}

	/**
	 * Fills the compare table with the stored compare gear in the left column and the current gear
	 * in the right: ratio, gain ratio, inches, development, speed at the current cadence, and time
	 * per kilometre or mile.
	 */
	private void fillCompareTable() {
		if(getActivity()==null)
			return;
		if(!mCompareMode)
			return;
		// Both columns share the selected tire circumference and crank length, so only the gear
		// differs between them.
		float wheel = GearData.getSelectetdTire(getActivity()).getLength();
		float crank = GearData.getSelectetdCrankLength(getActivity()).getLength();
		// A NullPointerException, for example before the cadence bar or views exist, is caught and
		// the remaining cells keep their old text.
		try{
			if (Calculator.getUnit(getActivity()) == Calculator.UNIT_KMH) 
				((TextView)getView().findViewById(R.id.compareHeader4)).setText(getResources().getString(R.string.development).toUpperCase()+", " +getResources().getString(R.string.m_big));
			else
				((TextView)getView().findViewById(R.id.compareHeader4)).setText(getResources().getString(R.string.development).toUpperCase()+", " +getResources().getString(R.string.ft_big));
			((TextView)getView().findViewById(R.id.compareValueLeft1)).setText(mFormat.format(Calculator.getGearRatio(mCompareChainring, mCompareSprocket)));
			((TextView)getView().findViewById(R.id.compareValueLeft2)).setText(mFormat.format(Calculator.getGainRatio(Calculator.getGearRatio(mCompareChainring, mCompareSprocket), wheel, crank)));
			((TextView)getView().findViewById(R.id.compareValueLeft3)).setText(mFormat.format(Calculator.getInches(Calculator.getGearRatio(mCompareChainring, mCompareSprocket), wheel)));
			((TextView)getView().findViewById(R.id.compareValueLeft4)).setText(mFormat.format(Calculator.getDev(Calculator.getGearRatio(mCompareChainring, mCompareSprocket), wheel, getActivity())));
			
			// Speed uses the cadence bar's progress directly, not the speed bar, and get1Every
			// turns it into the time needed for one unit of distance.
			float speed = Calculator.getSpeed(mCadenceSeek.getProgress(), mCompareChainring, mCompareSprocket, wheel, MainTabFragment.this.getActivity());
			((TextView)getView().findViewById(R.id.compareValueLeft5)).setText(mFormat.format(speed));
			
			long time = Calculator.get1Every(speed);
			 
			((TextView)getView().findViewById(R.id.compareValueLeft6)).setText(timeToString(time));
			((TextView)getView().findViewById(R.id.compareValueRight1)).setText(mFormat.format(Calculator.getGearRatio(mChainring, mSprocket)));
			((TextView)getView().findViewById(R.id.compareValueRight2)).setText(mFormat.format(Calculator.getGainRatio(Calculator.getGearRatio(mChainring, mSprocket), wheel, crank)));
			((TextView)getView().findViewById(R.id.compareValueRight3)).setText(mFormat.format(Calculator.getInches(Calculator.getGearRatio(mChainring, mSprocket), wheel)));
			((TextView)getView().findViewById(R.id.compareValueRight4)).setText(mFormat.format(Calculator.getDev(Calculator.getGearRatio(mChainring, mSprocket), wheel, getActivity())));
			
			speed = Calculator.getSpeed(mCadenceSeek.getProgress(), mChainring, mSprocket, wheel, MainTabFragment.this.getActivity());
			((TextView)getView().findViewById(R.id.compareValueRight5)).setText(mFormat.format(speed));
			
			time = Calculator.get1Every(speed);
			((TextView)getView().findViewById(R.id.compareValueRight6)).setText(timeToString(time));
			
			// Rewrites the right header so that it matches the gear the right column was computed
			// for.
			mCompareHeaderRight.setText(mChainring+"x"+mSprocket);
		}catch(NullPointerException e){
			
		}
		
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker's result code, not the request code, selects the fixed quantity; tire and
		// crank length lists and unknown codes leave mFixed as it was.
		switch (resultCode) {
		case Constants.TIME_LIST:
			mFixed = FixedType.TIME;
			break;
		case Constants.DISTANCE_LIST:
			mFixed = FixedType.DISTANCE;
			break;
		case Constants.CRANK_ROTATION_LIST:
			mFixed = FixedType.ROTATION;
			break;

		default:
			break;
		}

		// Refreshes the visible panel so that a newly picked tire, time, distance or rotation
		// count shows at once.
		if(mButtonGroup.getCheckedRadioButtonId()==R.id.mainTopButtonLeft)
			setLeftButtonView();
		else
			setRightButtonView();
		
		// A new tire changes the maximum speed, so the speed text is recomputed at the current bar
		// position.
		float speed = Calculator.getMaxSpeed(mChainring, mSprocket, GearData.getSelectetdTire(MainTabFragment.this.getActivity()).getLength(),MainTabFragment.this.getActivity())/mSpeedSeek.getMax()*mSpeedSeek.getProgress();
		mSpeedValue.setText(mFormatShort2.format(speed));
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	// short distances are shown in metres or feet and set mDistanceShort for the unit label
	private String distanceToString(float distance) {
		
		
		String s ="";
		if (Calculator.getUnit(getActivity()) == Calculator.UNIT_KMH) 
		{
			
			// Under 10 km the value is shown in whole metres: 2.345 km gives 2345.
			if(distance < 10){
				mDistanceShort = true;
				s = Math.round(distance*1000)+"";
			}
			else
			{
				mDistanceShort = false;
				s = mFormat.format(distance);
			}
		}
		else
		{
			// Miles are turned into feet for the test: 1.5 miles is 7920 ft, shown as 7920; 2
			// miles is 10560 ft, so it stays in miles as 2.00.
			if(distance*5280 < 10000){
				mDistanceShort = true;
				s = Math.round(distance*5280)+"";
			}
			else
			{
				mDistanceShort = false;
				s = mFormat.format(distance);
			}
		}
		return s;
	}
	
	/**
	 * Splits milliseconds into hours, minutes and seconds, each followed by its unit string;
	 * seconds always appear, and minutes appear when non-zero or when there are hours.
	 */
	private String timeToString(long timeMs) {
		
		String time = "";
		// For 3,725,000 ms: 3725 % 60 gives 5 seconds, 62 % 60 gives 2 minutes, and 1 hour.
		int seconds = (int) (timeMs / 1000) % 60;
		int minutes = (int) (timeMs / (1000 * 60) % 60);
    	int hours   = (int) (timeMs / (1000 * 60 * 60));	
    	if(hours>0)
    		time+=hours+getResources().getString(R.string.h)+" ";
    	// Zero minutes are still written when there are hours, so 3,605,000 ms shows 1 h, 0 m and
    	// 5 s, while 5,000 ms shows only the 5 s part.
    	if(minutes>0)
    		time+=minutes+getResources().getString(R.string.m)+" ";
    	else
    	if(hours>0)
    		time+=minutes+getResources().getString(R.string.m)+" ";
    	
    	time+=seconds+getResources().getString(R.string.s);
    	
		return time;
	}
	

	
	/**
	 * Callback for the hosting code, called with the new bar value whenever cadence changes
	 * outside of view setup.
	 */
	public interface onChangeCadenceListener{
		public void onChangeCadence(int cadence);
	}
}

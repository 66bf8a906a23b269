/*
 * Shows one tab of a gear chart as a table: a header row of chainring sizes, then one row per
 * sprocket whose cells hold a value computed for that sprocket and each chainring. Which value is
 * shown depends on the mode that newInstance puts in the arguments and onCreate reads back. Once
 * the view exists, onViewCreated wires the cadence seek bar and its plus and minus buttons in init
 * and draws the table. Every cadence change rebuilds the whole table through fillTable, which asks
 * getValue for each cell.
 */
package com.obravo.ui.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obravo.R;
import com.obravo.models.Chart;
import com.obravo.utils.Calculator;

import java.text.DecimalFormat;

public final class ChartContenetFragment extends Fragment {

    /**
     * Read from the arguments in onCreate and compared with the tab constants below in getValue
     * and onViewCreated.
     */
    private int mMode = 0; // tab index
    private static final int RATIO_TAB = 0;
    private static final int GAIN_TAB = 1;
    private static final int INCHES_TAB = 2;
    private static final int DEVEL_TAB = 3;
    private static final int SPEED_TAB = 4;

    /**
     * Key for mContent in the saved state; its presence also decides whether progress is restored.
     */
    private static final String KEY_CONTENT = "ChartContenetFragment:Content";

    private String mContent = "???";
    private SeekBar mSeek;
    private ImageButton mCadenceMinus;
    private ImageButton mCadencePlus;
    private Chart mChart;

    /**
     * onCreate reads the "mode" and "chart" arguments, so instances are created here: the pager
     * position becomes the mode and the chart is stored as a Parcelable.
     */
    public static ChartContenetFragment newInstance(int position, Chart chart) {
        ChartContenetFragment fragment = new ChartContenetFragment();
        Bundle args = new Bundle();
        args.putInt("mode", position);
        args.putParcelable("chart", chart);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        mMode = getArguments().getInt("mode");
        mChart = getArguments().getParcelable("chart");

        // Progress is read only when the content key is present; onSaveInstanceState writes both
        // together.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
            progress = savedInstanceState.getInt("progress");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.charts_content_fragment, container, false);


    }

    /**
     * Must run after the view exists, because fillTable finds the table and cadence label through
     * getView(); onViewCreated calls it with the new view.
     */
    private void init(final View view) {
        mSeek = (SeekBar) view.findViewById(R.id.cadenceSeekBar);
        mCadencePlus = (ImageButton) view.findViewById(R.id.cadencePlus);
        mCadenceMinus = (ImageButton) view.findViewById(R.id.cadenceMinus);
        // Draws the table once before any seek bar change happens.
        fillTable();


        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // A cadence under 2 is pushed back to 2. That setProgress fires this listener
                // again with 2, which then refills the table. For example, pressing minus at 2
                // briefly sets 1, and the bar ends at 2 with the table redrawn.
                if (progress < 2) {
                    mSeek.setProgress(2);
                } else {
                    fillTable();
                }
            }
        });

        mCadenceMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps go through setProgress, so the listener above handles the lower limit and
                // the redraw.
                mSeek.setProgress(mSeek.getProgress() - 1);
            }
        });

        mCadencePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeek.setProgress(mSeek.getProgress() + 1);
            }
        });
    }

    /**
     * Clears the table and rebuilds it from mChart. First comes a header row in the chart_row
     * layout that matches the chainring count (1 to 3), then one row in the same layout for each
     * sprocket. With any other chainring count, neither switch matches, _row stays null and
     * nothing is added. Without a chart, the table is left untouched.
     */
    private void fillTable() {

        if (mChart != null) {

            View view = this.getView();
            ViewGroup tableLayout = (ViewGroup) view.findViewById(R.id.chartTableLayout);
            TextView cadence = (TextView) view.findViewById(R.id.cadenceValue);
            TextView cadenceUnit = (TextView) view.findViewById(R.id.kmhAt);

            // The label next to the cadence follows the unit setting held by Calculator.
            if (Calculator.getUnit(getActivity()) == Calculator.UNIT_KMH) {
                cadenceUnit.setText(R.string.kmh_at);
            } else {
                cadenceUnit.setText(R.string.mph_at);
            }

            // All rows are removed first, because this runs again on each cadence change and would
            // otherwise stack copies of the table.
            tableLayout.removeAllViews();
            View _row = null;
            // Spaces pad the number, so progress 90 shows " 90 ".
            cadence.setText(" " + mSeek.getProgress() + " ");

            // get table header filed with chainrings...
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Header cells show the chainring sizes in list order, in a darker colour than the
            // value cells.
            switch (mChart.getChainrings().size()) {
                case 1:
                    _row = inflater.inflate(R.layout.chart_row1, tableLayout, false);
                    ((TextView) _row.findViewById(R.id.value1)).setText(""
                            + String.valueOf(mChart.getChainrings().get(0)));
                    ((TextView) _row.findViewById(R.id.value1))
                            .setTextColor(getResources().getColor(R.color.main_tab_dark_gray_text));
                    break;
                case 2:
                    _row = inflater.inflate(R.layout.chart_row2, tableLayout, false);
                    ((TextView) _row.findViewById(R.id.value1)).setText(""
                            + String.valueOf(mChart.getChainrings().get(0)));
                    ((TextView) _row.findViewById(R.id.value1))
                            .setTextColor(getResources().getColor(R.color.main_tab_dark_gray_text));
                    ((TextView) _row.findViewById(R.id.value2)).setText(""
                            + String.valueOf(mChart.getChainrings().get(1)));
                    ((TextView) _row.findViewById(R.id.value2))
                            .setTextColor(getResources().getColor(R.color.main_tab_dark_gray_text));
                    break;
                case 3:
                    _row = inflater.inflate(R.layout.chart_row3, tableLayout, false);
                    ((TextView) _row.findViewById(R.id.value1)).setText(""
                            + String.valueOf(mChart.getChainrings().get(0)));
                    ((TextView) _row.findViewById(R.id.value1))
                            .setTextColor(getResources().getColor(R.color.main_tab_dark_gray_text));
                    ((TextView) _row.findViewById(R.id.value2)).setText(""
                            + String.valueOf(mChart.getChainrings().get(1)));
                    ((TextView) _row.findViewById(R.id.value2))
                            .setTextColor(getResources().getColor(R.color.main_tab_dark_gray_text));
                    ((TextView) _row.findViewById(R.id.value3)).setText(""
                            + String.valueOf(mChart.getChainrings().get(2)));
                    ((TextView) _row.findViewById(R.id.value3))
                            .setTextColor(getResources().getColor(R.color.main_tab_dark_gray_text));
                    break;
            }

            // Only the header row shows its divider.
            if (_row != null) {
                _row.findViewById(R.id.headerDivider).setVisibility(View.VISIBLE);
                tableLayout.addView(_row);
            }

            // fill rows

            for (int i = 0; i < mChart.getSprockets().size(); i++) {

                // Uses the same layout choice as the header, so the cells line up under their
                // chainring: sprocketTitle holds the sprocket size and value1 to value3 hold the
                // results for chainrings 0 to 2.
                switch (mChart.getChainrings().size()) {

                    case 1:
                        _row = inflater.inflate(R.layout.chart_row1, tableLayout, false);
                        ((TextView) _row.findViewById(R.id.sprocketTitle)).setText(""
                                + String.valueOf(mChart.getSprockets().get(i)));

                        ((TextView) _row.findViewById(R.id.value1)).setText(getValue(
                                mChart.getSprockets().get(i), mChart.getChainrings().get(0)));
                        break;

                    case 2:
                        _row = inflater.inflate(R.layout.chart_row2, tableLayout, false);
                        ((TextView) _row.findViewById(R.id.sprocketTitle)).setText(""
                                + String.valueOf(mChart.getSprockets().get(i)));

                        ((TextView) _row.findViewById(R.id.value1)).setText(getValue(
                                mChart.getSprockets().get(i), mChart.getChainrings().get(0)));
                        ((TextView) _row.findViewById(R.id.value2)).setText(getValue(
                                mChart.getSprockets().get(i), mChart.getChainrings().get(1)));

                        break;

                    case 3:
                        _row = inflater.inflate(R.layout.chart_row3, tableLayout, false);
                        ((TextView) _row.findViewById(R.id.sprocketTitle)).setText(""
                                + String.valueOf(mChart.getSprockets().get(i)));

                        ((TextView) _row.findViewById(R.id.value1)).setText(getValue(
                                mChart.getSprockets().get(i), mChart.getChainrings().get(0)));
                        ((TextView) _row.findViewById(R.id.value2)).setText(getValue(
                                mChart.getSprockets().get(i), mChart.getChainrings().get(1)));
                        ((TextView) _row.findViewById(R.id.value3)).setText(getValue(
                                mChart.getSprockets().get(i), mChart.getChainrings().get(2)));
                        break;

                }

                if (_row != null) {
                    tableLayout.addView(_row);
                }
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Only speed values depend on cadence, so other tabs hide the cadence controls; init still
        // finds and wires them.
        if (mMode != SPEED_TAB) {
            view.findViewById(R.id.cadence_layout).setVisibility(View.GONE);
        }
        init(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
        // Falls back to the restored field when no seek bar exists, so a value read in onCreate
        // survives a second save.
        outState.putInt("progress", (mSeek != null) ? mSeek.getProgress() : progress);
    }

    /**
     * Cadence restored in onCreate; onSaveInstanceState writes it back when there is no seek bar.
     */
    int progress;

    /**
     * Formats one cell's value for the current mode with the pattern 0.00, so 2.9412 becomes
     * "2.94", with the separator taken from the default locale. The parameters arrive as sprocket
     * then chainring, but the Calculator calls take chainring first. The speed tab reads cadence
     * from the seek bar, so it depends on init having run. An unknown mode returns the raw pair,
     * so sprocket 17 with chainring 50 gives "17 50".
     */
    String getValue(int sprocket, int chainring) {
        String value;
        switch (mMode) {
            case RATIO_TAB:
                value = new DecimalFormat("0.00").format(Calculator.getGearRatio(chainring,
                        sprocket));
                break;

            case GAIN_TAB:
                value = new DecimalFormat("0.00").format(Calculator.getGainRatio(
                        Calculator.getGearRatio(chainring, sprocket), mChart.getTireLength(),
                        mChart.getCrankLength()));
                break;

            case INCHES_TAB:
                value = new DecimalFormat("0.00").format(Calculator.getInches(
                        Calculator.getGearRatio(chainring, sprocket), mChart.getTireLength()));
                break;
            case DEVEL_TAB:
                float dev = Calculator.getDev(
                        Calculator.getGearRatio(chainring, sprocket),
                        mChart.getTireLength(),
                        getActivity());
                value = new DecimalFormat("0.00").format(dev);
                break;

            case SPEED_TAB:
                value = new DecimalFormat("0.00").format(Calculator.getSpeed(mSeek.getProgress(),
                        chainring, sprocket, mChart.getTireLength(), getActivity()));
                break;

            default:
                value = sprocket + " " + chainring;
        }
        return value;
    }

    /**
     * Returns the seek bar's value, or 90 before init has created the seek bar.
     */
    public int getCadence() {
        return (mSeek != null) ? mSeek.getProgress() : 90;
    }

}

/*
 * Shows either organisation-wide or site-wide statistics: two counts, a list of top album titles
 * and a line chart of monthly visitors. onCreate styles the chart, reads the "siteStats" extra and
 * calls the matching MoveAPI loader. On success updateData fills the text views and builds the
 * chart from JSON. On failure a dialog is shown instead. MonthLabelFormatter turns each chart x
 * position back into the month label built for it in updateData.
 */
package com.quavefen.movecloser.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.util.MoveAPI;
import com.quavefen.movecloser.viewmodel.AlbumViewModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class OrgStatsActivity extends AppCompatActivity {

    LineChart mChart;
    TextView mGroupCommentsView;
    TextView mFriendsAddedView;
    TextView mTopAlbumsView;
    /**
     * Used only to turn album ids from the "top_albums" JSON into Album titles.
     */
    AlbumViewModel mViewModel;
    private AVLoadingIndicatorView mProgressView;
    /**
     * Set once in onCreate from the "siteStats" boolean extra, defaulting to false when there are
     * no extras. It picks the loader and the header text.
     */
    Boolean siteStats = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_stats);
        mViewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);

        mChart = findViewById(R.id.chart);
        // Styling is applied before any data exists, so updateData only has to supply entries, the
        // x range and the label formatter.
        setupChart();
        if (getIntent().getExtras()!=null && getIntent().getExtras().getBoolean("siteStats",false)) {
            siteStats = true;
        }
        mGroupCommentsView = findViewById(R.id.group_comments_text);
        mFriendsAddedView= findViewById(R.id.friends_added_text);
        mTopAlbumsView = findViewById(R.id.top_albums_text);
        mProgressView = findViewById(R.id.signup_progress);
        // The spinner stays visible until updateData or a failure handler hides it.
        mProgressView.smoothToShow();
        if (siteStats){
            TextView header = findViewById(R.id.header);
            header.setText("Site Stats");
            // Both branches share updateData on success. Only the loader and the header text
            // differ between them.
            MoveAPI.loadSiteStats(this, new ResultHandler<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    updateData(result);
                }

                @Override
                public void onFailure(Exception e) {
                    // On failure the stats views keep their layout defaults; the dialog's only
                    // button dismisses it.
                    mProgressView.smoothToHide();
                    AlertDialog alertDialog = new AlertDialog.Builder(OrgStatsActivity.this).create();
                    alertDialog.setTitle("Server not connectiong");
                    alertDialog.setMessage("There is an issue connecting to the server.  Please try again later");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            });
        } else {
            MoveAPI.loadOrgStats(this, new ResultHandler<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    updateData(result);
                }

                @Override
                public void onFailure(Exception e) {
                    mProgressView.smoothToHide();
                    AlertDialog alertDialog = new AlertDialog.Builder(OrgStatsActivity.this).create();
                    alertDialog.setTitle("Server not connectiong");
                    alertDialog.setMessage("There is an issue connecting to the server.  Please try again later");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            });
        }
    }

    public void back(View v){finish();}

    /**
     * Fills the screen from the stats JSON. Each numeric field is copied as text, top album ids
     * are resolved to titles, and monthly visitor counts are sorted by date and plotted.
     */
    private void updateData(JSONObject json){
        mProgressView.smoothToHide();
        // isNull is true both for a missing key and for JSON null, so either case leaves the
        // view's existing text in place.
        if (!json.isNull("num_group_comments")) {
            mGroupCommentsView.setText(json.optString("num_group_comments"));
        }
        if (!json.isNull("number_accepted_invites")) {
            mFriendsAddedView.setText(json.optString("number_accepted_invites"));
        }
        Iterator<String> iterator;
        // Each key of "top_albums" is an album id. Only the keys are read; the values under them
        // are ignored.
        iterator = json.optJSONObject("top_albums").keys();
        String topAlbums = "";
        while (iterator.hasNext()) {
            String albumId = iterator.next();
            // The key must be a decimal integer string, otherwise new Integer throws
            // NumberFormatException. With keys "12" and "7" the text becomes the two titles, each
            // followed by a newline, in key iteration order.
            Album topAlbum = mViewModel.findAlbum(new Integer(albumId));
            topAlbums += topAlbum.title + "\n";

        }
        mTopAlbumsView.setText(topAlbums);
        int monthCount = 0;
        // parser reads the MM/dd/yyyy keys of "monthly_visitors"; formatter turns each parsed date
        // into its abbreviated month name for the x-axis labels.
        SimpleDateFormat parser = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat formatter = new SimpleDateFormat("MMM");
        List<String> months = new ArrayList<String>();
        JSONObject monthlyVisitors = json.optJSONObject("monthly_visitors");
        List<Entry> data = new ArrayList<>();
        iterator = monthlyVisitors.keys();
        ArrayList<String> orderedKeysList = new ArrayList<>();
        while (iterator.hasNext()) {
            orderedKeysList.add(iterator.next());
        }
        // Puts the keys in calendar order. A pair where either key fails to parse compares as
        // equal, so such keys keep no defined position.
        Collections.sort(orderedKeysList, new Comparator<String>() {
            DateFormat f = new SimpleDateFormat("MM/dd/yyyy");

            @Override
            public int compare(String o1, String o2) {
                try {
                    Log.d("SORTING",o1 + " " + o2 + ":" + f.parse(o1).compareTo(f.parse(o2)));
                    return f.parse(o1).compareTo(f.parse(o2));
                } catch (ParseException e) {
                    return 0;
                }
            }
        });
        Iterator value = orderedKeysList.iterator();
        float maxValue = 0;
        // Each key that parses gets x = its 1-based position in sorted order, so three months plot
        // at x = 1, 2 and 3, with y taken from the key's value.
        while (value.hasNext()){
            try {
                String date = (String) value.next();
                months.add(formatter.format(parser.parse(date)));
                monthCount += 1;
                float n;
                n = new Float(monthlyVisitors.optDouble(date));
                if ( n > maxValue){
                    maxValue = n;
                }
                data.add(new Entry(monthCount,n));
            } catch (Exception e){
            }
            // This block runs once per key, rebuilding the axis and data set each time, so after
            // the last key the chart holds every entry. The range 0 to monthCount + 1 leaves one
            // empty slot on each side; three months give 0 to 4.
            XAxis xAxis = mChart.getXAxis();
            xAxis.setAxisMinimum(0);
            xAxis.setAxisMaximum(monthCount + 1);
            String[] monthLabels = months.toArray(new String[0]);
            // The label array is copied from months each pass, so the formatter's index i matches
            // the entry at x = i + 1.
            xAxis.setValueFormatter(new MonthLabelFormatter(monthLabels));

            // The empty label and white line and value colours match the white axis text set in
            // setupChart.
            LineDataSet dataSet = new LineDataSet(data,"");
            dataSet.setColor(Color.WHITE);
            dataSet.setValueTextColor(Color.WHITE);
            LineData lineData = new LineData(dataSet);
            mChart.setData(lineData);
            mChart.invalidate();
        }
    }

    /**
     * Sets chart behaviour and axis styling once, before data arrives: no dragging or pinch zoom,
     * but scaling is allowed. The x-axis sits at the bottom and only the left y-axis is shown,
     * both with white text and no grid lines.
     */
    private void setupChart(){
        Description description = new Description();
        description.setText("'");
        mChart.setDescription(description);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole numbers, which are the only positions where
        // entries sit and where the formatter has labels.
        xAxis.setGranularity(1f);
        // The right y-axis is disabled, so values are read only against the left axis styled
        // below.
        YAxis y = mChart.getAxisRight();
        y.setEnabled(false);
        y = mChart.getAxisLeft();
        y.setTextSize(10f);
        y.setTextColor(Color.WHITE);
        y.setDrawAxisLine(true);
        y.setDrawGridLines(false);

    }

    /**
     * Maps an x-axis value to the month label at position value - 1, the inverse of the 1-based x
     * numbering used in updateData.
     */
    public class MonthLabelFormatter implements IAxisValueFormatter{

        private String[] mMonthValues;

        public MonthLabelFormatter(String[] months){
            mMonthValues = months;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Truncation toward zero then minus one: 2.0 gives index 1, the second month, while
            // the padding slots 0 and monthCount + 1 fall outside the array and get "".
            int index = (int) value;
            index -= 1;
            if (index >= 0 && index < mMonthValues.length) {
                return mMonthValues[index];
            } else {
                return "";
            }
        }
    }
}

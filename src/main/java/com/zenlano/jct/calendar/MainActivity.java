/*
 * Shows a calendar picker covering one year back to one year ahead of now, with today preselected.
 * Picking a date puts its year, month, day of month and time in milliseconds into a result intent,
 * then closes the screen, so the values reach the caller only if it started this activity for a
 * result.
 */
package com.zenlano.jct.calendar;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.timessquare.CalendarPickerView;
import com.zenlano.shanghai.flight.FlightSearchActivity2;
import com.zenlano.shanghai.R;

import java.util.Calendar;
import java.util.Date;

import zenlano.kit.BaseActivity;

public class MainActivity extends BaseActivity implements CalendarPickerView.OnDateSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calender_activity_main);

        // Both range bounds are measured from the moment onCreate runs.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);

        CalendarPickerView calendar_view = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendar_view
                        .init(lastYear.getTime(), nextYear.getTime())
                        .withSelectedDate(new Date());

        calendar_view.setOnDateSelectedListener(this);
    }

    @Override
    public void onDateSelected(Date d) {
        Intent intent = new Intent(this, FlightSearchActivity2.class);
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        intent.putExtra("year", c.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so a date in March is sent as 2.
        intent.putExtra("month", c.get(Calendar.MONTH));
        intent.putExtra("date", c.get(Calendar.DATE));
        // Carries the selected date's exact instant alongside the split fields.
        intent.putExtra("timeMillis", c.getTimeInMillis());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDateUnselected(Date date) {
    }
}

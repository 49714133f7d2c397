/*
 * Drives the three wheels of a year-month-day picker. initDateTimePicker fills the year wheel from
 * START_YEAR up to the later of the given year and the current year, and the month wheel with 1 to
 * 12. It builds the day wheel through updateDays and hooks the year and month wheels so each
 * change rebuilds it. The wheels hold 0-based indexes, which getTime turns back into a date
 * string.
 */
package com.fenmelin.skyalbum.dialog.pickdate;

import android.app.Activity;
import android.view.View;

import com.fenmelin.skyalbum.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * The date picker inside a "timepicker" layout: three WheelViews, ids year, month and day. Years
 * run from 1900 to this year; the day wheel always has the days of the chosen month. Set
 * screenheight (pixels) before initDateTimePicker: the text size follows it.
 */
public class WheelMain {

    private static final int START_YEAR = 1900;

    private final WheelView wv_year, wv_month, wv_day;
    public int screenheight;

    public WheelMain(View view, Activity activity) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
    }

    /** month is 0-based, as Calendar.MONTH. */
    public void initDateTimePicker(int year, int month, int day) {
        wv_year.setAdapter(new NumberAdapter(START_YEAR, Math.max(year, Calendar.getInstance().get(Calendar.YEAR))));
        wv_year.setLabel("年");
        // The year is set before updateDays because the day count is read from this wheel. The
        // year wheel is not cyclic, so an index outside the range is clamped.
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month.setAdapter(new NumberAdapter(1, 12));
        wv_month.setCyclic(true);
        wv_month.setLabel("月");
        wv_month.setCurrentItem(month);
        // Runs before the listeners are added, so setting the month here triggers no rebuild. The
        // day index is set only after its adapter exists, since setCurrentItem ignores a wheel
        // with no items.
        updateDays();
        wv_day.setCyclic(true);
        wv_day.setLabel("日");
        wv_day.setCurrentItem(day - 1);
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wv_year.addChangingListener(listener);
        wv_month.addChangingListener(listener);
        if (screenheight > 0) {
            // The division comes first: a screenheight of 1920 gives 19 * 3 = 57 pixels.
            int textSize = screenheight / 100 * 3;
            wv_year.setTextSize(textSize);
            wv_month.setTextSize(textSize);
            wv_day.setTextSize(textSize);
        }
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time, so only year, month and day 1 are set: year index 100
        // and month 1 give February 2000, with 29 days. On a shorter month, setAdapter moves the
        // day index back onto the last day, so index 30 becomes 27 for February 2001.
        calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        wv_day.setAdapter(new NumberAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** The chosen date as yyyy-MM-dd. */
    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
                wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
    }

    private static class NumberAdapter implements WheelAdapter {
        private final int mMin, mMax;

        NumberAdapter(int min, int max) {
            mMin = min;
            mMax = max;
        }

        @Override
        public int getItemsCount() {
            // The range is inclusive: 1 to 12 gives 12 items, and index 0 shows "1".
            return mMax - mMin + 1;
        }

        @Override
        public String getItem(int index) {
            return String.valueOf(mMin + index);
        }

        @Override
        public int getMaximumLength() {
            return String.valueOf(mMax).length();
        }
    }
}

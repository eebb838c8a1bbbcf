/*
 * Builds a DAILY time series in which each value is placed by hour and minute on one fixed
 * reference day. Values from different real days therefore overlay on a single 24-hour axis. Every
 * call shares and mutates the same Calendar before delegating to the TimeSeriesData add methods.
 */
package com.hp.vse.ui.glib.datamodel;

import java.util.Calendar;
import java.util.List;

/**
 * Baseline data points in every defined span of time.  Each series represented as unique line.
 */
public class DailyBaselineData extends TimeSeriesData
{
    /**
     * After construction only HOUR_OF_DAY and MINUTE change; the date, seconds and milliseconds
     * stay fixed.
     */
    private Calendar myDayToUse;

    /** Constructor */
    public DailyBaselineData()
    {
        super(DAILY);
        myDayToUse = Calendar.getInstance();

        // set to Jan 1, 2004 midnight
        myDayToUse.set(Calendar.YEAR, 2004);
        myDayToUse.set(Calendar.MONTH, Calendar.JANUARY);
        myDayToUse.set(Calendar.DATE, 1);
        myDayToUse.set(Calendar.HOUR_OF_DAY, 0);
        myDayToUse.set(Calendar.MINUTE, 0);
        myDayToUse.set(Calendar.SECOND, 0);
        myDayToUse.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Minute comes before hour in the parameter list: (0, 30, 14, v) places v at 14:30. A default
     * lenient Calendar rolls overflow, so minute 75 with hour 1 gives 02:15.
     */
    public void addOneValue(int seriesIndex, int min, int hour, double value)
    {
        myDayToUse.set(Calendar.HOUR_OF_DAY, hour);
        myDayToUse.set(Calendar.MINUTE, min);
        addOneValue(seriesIndex, myDayToUse, value);
    }

    public void addOneValue(int seriesIndex, int min, int hour, Number value)
    {
        myDayToUse.set(Calendar.HOUR_OF_DAY, hour);
        myDayToUse.set(Calendar.MINUTE, min);
        addOneValue(seriesIndex, myDayToUse, value);
    }

    /**
     * The interval is in minutes; the superclass multiplies it by 60, so an interval of 15 spaces
     * values 900 seconds apart starting at hour:min.
     */
    public void addValues(int seriesIndex, int min, int hour, int interval, float[] values)
    {
        myDayToUse.set(Calendar.HOUR_OF_DAY, hour);
        myDayToUse.set(Calendar.MINUTE, min);
        addValues(seriesIndex, myDayToUse, interval, values);
    }

    public void addValues(int seriesIndex, int min, int hour, int interval, double[] values)
    {
        myDayToUse.set(Calendar.HOUR_OF_DAY, hour);
        myDayToUse.set(Calendar.MINUTE, min);
        addValues(seriesIndex, myDayToUse, interval, values);
    }

    public void addValues(int seriesIndex, int min, int hour, int interval, List values)
    {
        myDayToUse.set(Calendar.HOUR_OF_DAY, hour);
        myDayToUse.set(Calendar.MINUTE, min);
        addValues(seriesIndex, myDayToUse, interval, values);
    }
}

package com.hp.vse.ui.glib.datamodel;

/**
 * Time-based data set over regular spacing of time.
 */
public class RegularTimeData extends TimeSeriesData
{
    /** 
     * Constructor */
    public RegularTimeData()
    {
        // Time resolution defaults to MINUTES through the one-argument TimeSeriesData constructor.
        super(TIME_LINEAR);
    }

    /** Constructor */
    public RegularTimeData(int timeResolution)
    {
        super(TIME_LINEAR, timeResolution);
    }
}

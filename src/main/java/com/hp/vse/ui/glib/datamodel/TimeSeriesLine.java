package com.hp.vse.ui.glib.datamodel;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

/** 
 * One time series line: its samples, label, color, display type,
 * visibility and y-axis.
 */
public class TimeSeriesLine implements Cloneable {
	
    /**
     * Seconds.
     */
    public static final int SECONDS = 0;

    /**
     * Minutes.
     */
    public static final int MINUTES = 1;
    
    /**
     * The data.
     */
    private TimeSeries mySeriesData;

    /**
     * The line label.
     */
    private String myLabel = null;
    
    /**
     * The line color.
     */
    private Color myColor = null;

    /**
     * The line diplay type.
     */
    private int myLineType;

    /**
     * Is line visible.
     */
    private boolean myIsVisible = true; 

    /**
     * The y-axis object.
     */
    private YAxis myYAxis = null;
    
    /**
     * The data time resolution.
     */
    private int myTimeResolution;

    /**
     * Constructor.
     * @param label of the line.
     */
    TimeSeriesLine(String label) {
        // Samples default to minute resolution.
        this(label, MINUTES);
    }
    
    /**
     * Constructor.
     * @param label of the line.
     * @param timeResolution the time resolution. SECONDS or MINUTES.
     */
    TimeSeriesLine(String label, int timeResolution) {
        myTimeResolution = timeResolution;
        myLabel = label;
        // Any value other than MINUTES, including SECONDS and out-of-range values, gets second
        // periods; the raw value is still stored and later compared only against MINUTES.
        switch (timeResolution) {
        case MINUTES:
            // The period class fixed here must match the periods built in addOneValue and
            // getTimeList.
            mySeriesData = new TimeSeries(label, Minute.class);
        
            break;
        default:
            mySeriesData = new TimeSeries(label, Second.class);
            break;
        }
        myLineType = 0;
    }


    /**
     * Add one sample.
     * @param time at which to add value.
     * @param value to add.
     */
    void addOneValue(Calendar time, double value) {
        RegularTimePeriod period;
        if (myTimeResolution == MINUTES) {
            // Calendar.MONTH is zero-based and Minute takes months 1 to 12, hence the +1.
            period = new Minute(time.get(Calendar.MINUTE), time.get(Calendar.HOUR_OF_DAY), 
                         time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.MONTH) + 1, time.get(Calendar.YEAR));
        } else {
            // Same as the minute case, with the second field kept.
            period = new Second(time.get(Calendar.SECOND), time.get(Calendar.MINUTE), time.get(Calendar.HOUR_OF_DAY), 
                              time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.MONTH) + 1, time.get(Calendar.YEAR));
        }
        // addOrUpdate replaces any value already in the same period, so two samples in one minute
        // (or second) leave only the last.
        mySeriesData.addOrUpdate(period, value);
    }

    /**
     * Add one sample.
     * @param time at which to add value.
     * @param value to add.
     */
    void addOneValue(Calendar time, Number value) {
        RegularTimePeriod period;
        if (myTimeResolution == MINUTES) {
            // Calendar.MONTH is zero-based and Minute takes months 1 to 12, hence the +1.
            period = new Minute(time.get(Calendar.MINUTE), time.get(Calendar.HOUR_OF_DAY), 
                         time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.MONTH) + 1, time.get(Calendar.YEAR));
        } else {
            period = new Second(time.get(Calendar.SECOND), time.get(Calendar.MINUTE), time.get(Calendar.HOUR_OF_DAY), 
                              time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.MONTH) + 1, time.get(Calendar.YEAR));
        }
        mySeriesData.addOrUpdate(period, value);
    }

    /**
     * add values o samples from the array to the series data structure.
     * @param startTime time of the first sample.
     * @param samplePeriod difference to next sample.
     * @param values to add.
     */
    void addValues(Calendar startTime, int samplePeriod, double[] values) {
        
        // The time list always has exactly one period per value, which the assert below relies on.
        List timeList = getTimeList(startTime, samplePeriod, values.length); 
        assert timeList.size() == values.length;
        double previousSample = Double.NaN;
        for (int i = 0; i < timeList.size(); i++) {
            // A sample is skipped only when it equals both its neighbours, so a flat run keeps
            // just its first and last points. For example, 5,5,5,7 stores indexes 0, 2 and 3. The
            // NaN start always keeps index 0, and the last test short-circuits before values[i +
            // 1] runs past the end. An empty array adds nothing.
            if (i == timeList.size() - 1 || values[i] != previousSample || values[i] != values[i + 1]) {
                RegularTimePeriod time = (RegularTimePeriod)timeList.get(i);
                mySeriesData.addOrUpdate(time, values[i]);
            }
            previousSample = values[i];
        }
    }    
    
    /**
     * add values o samples from the array to the series data structure.
     * @param startTime time of the first sample.
     * @param samplePeriod difference to next sample.
     * @param values to add.
     */
    void addValues(Calendar startTime, int samplePeriod, float[] values) {
        
        List timeList = getTimeList(startTime, samplePeriod, values.length); 
        assert timeList.size() == values.length;
        float previousSample = Float.NaN;
        for (int i = 0; i < timeList.size(); i++) {
            // Same run-thinning rule as the double version: a sample equal to both neighbours is
            // dropped.
            if (i == timeList.size() - 1 || values[i] != previousSample || values[i] != values[i + 1]) {
                RegularTimePeriod time = (RegularTimePeriod)timeList.get(i);
                mySeriesData.addOrUpdate(time, values[i]);
            }
            previousSample = values[i];
        }
    }    

    /**
     * add values o samples from the array to the series data structure.
     * @param startTime time of the first sample.
     * @param samplePeriod difference to next sample.
     * @param values to add.
     */
    void addValues(Calendar startTime, int samplePeriod, List values) {
        
        List timeList = getTimeList(startTime, samplePeriod, values.size()); 
        assert timeList.size() == values.size();
        // Unlike the array versions, every element is stored with no thinning. Each element must
        // be a Number or the cast throws.
        for (int i = 0; i < timeList.size(); i++) {
            RegularTimePeriod time = (RegularTimePeriod)timeList.get(i);
            mySeriesData.addOrUpdate(time, (Number)values.get(i));
        }
    }    
   
    /**
     * Build time list.
     * @param startTime the first sample time.
     * @param samplePeriod between samples.
     * @param numOfSamples to be generated.
     * @return time list.
     */
    private List getTimeList(Calendar startTime, int samplePeriod, int numOfSamples) {
        
        // generate arraylist of timestamps
        List timeList = new Vector();
        int minutesIncr, secondsIncr;
        
        // initialize time values
        secondsIncr = samplePeriod;
        minutesIncr = 0;
        // In minute mode the start second is ignored.
        int sec = startTime.get(Calendar.SECOND);
        int min = startTime.get(Calendar.MINUTE);
        int hour = startTime.get(Calendar.HOUR_OF_DAY);
        Day day = new Day(startTime.get(Calendar.DAY_OF_MONTH), 
                                  startTime.get(Calendar.MONTH) + 1, 
                                  startTime.get(Calendar.YEAR));
        
        if (myTimeResolution == MINUTES) {
            // Integer division drops the remainder. A period of 90 steps by 1 minute, and a period
            // under 60 steps by 0, so every sample lands in the same minute and addOrUpdate keeps
            // only the last.
            minutesIncr = samplePeriod / 60;
            secondsIncr = 0;
        }
        
        for (int i = 0; i < numOfSamples; i++) {
            // build time list
            Minute time = new Minute(min, new Hour(hour, day)); 
            
            if (myTimeResolution == MINUTES) {
                timeList.add(time);
                min += minutesIncr;
            } else {
                timeList.add(new Second(sec, time));
                sec += secondsIncr;
                // A loop rather than one subtraction so periods of 60 seconds or more carry fully.
                // For example, 50 + 130 gives 2 minutes and sec 0.
                while (sec >= 60) {
                	min++;
                	sec = sec - 60;
                }
            }
            
            // Minutes carry into hours and hours into days. Day.next() handles month and year
            // ends, e.g. 23:59 plus one minute moves to 00:00 of the next day.
            while (min >= 60) {
                min -= 60;
                hour++;
                while (hour >= 24) {
                    hour -= 24;
                    day = (Day)day.next();
                }
            }
        }
        return timeList;
    }
    
    /** 
     * @return number of values in this line.
     */
    public int getNumOfValues() {
        return mySeriesData.getItemCount();
    }

    /**
     * Set the line diaply type.
     * @param type the line display type.
     */
    void setLineType(int type) {
        myLineType = type;
    }
    
    /**
     * Get the line display type.
     * @return the line display type.
     */
    public int getLineType() {
        return myLineType;
    }

    /**
     * Set the visibility of the line.
     * @param isVisible the visibility of the line. 
     */
    void setVisible(boolean isVisible) {
        myIsVisible = isVisible;
    }
    
    /**
     * Get the line visibility.
     * @return the line visibility. 
     */
    public boolean isVisible() {
        return myIsVisible;
    }

    /**
     * Get the line name.
     * @return the line name. 
     */
    public String getLabel() {
        return myLabel;
    }

    /**
     * Set the line name.
     * @param value the line name. 
     */
    void setLabel(String value) {
        myLabel = value;
        // Keeps the series name equal to the label, as set in the constructor.
        mySeriesData.setName(value);
    }

    /**
     * Set the line color.
     * @param value the line color. 
     */
    void setColor(Color value) {
        myColor = value;
    }

    /**
     * Get the line color.
     * @return the line color.. 
     */
    public Color getColor() {
        return myColor;
    }

    /**
     * Set history count, number of samples to retain.
     * @param historyCount number of samples to retain.
     */
    void setHistoryCount(int historyCount) {
        mySeriesData.setHistoryCount(historyCount);
    }
    
    /**
     * Get the series data object.
     * @return the series data.
     */
    public TimeSeries getSeries() {
        return mySeriesData;
    }

    /**
     * Set the line y-axis.
     * @param yaxis the y-axis class. 
     */
    void setYAxis(YAxis yaxis) {
        myYAxis = yaxis;
    }

    /**
     * Get the line y-axis.
     * @return the line y-axis.. 
     */
    public YAxis getYAxis() {
        return myYAxis;
    }

    /**
     * @return the first date in the series.
     */
    public Date getFirstDate() {
        if (mySeriesData.getItemCount() > 0) {
            // Start of the first period and end of the last, so the span covers the whole last
            // minute or second. Both return null for an empty series.
            return mySeriesData.getTimePeriod(0).getStart();
        }
        return null;
    }

    /**
     * @return the last date in the series.
     */
    public Date getLastDate() {
        if (mySeriesData.getItemCount() > 0) {
            return mySeriesData.getTimePeriod(mySeriesData.getItemCount() - 1).getEnd();
        }
        return null;
    }
    
    /** 
     * clone method.
     * @return a copy of this object.
     */
    public Object clone() {
        TimeSeriesLine n = null;
        
        try {
            // super.clone copies every field shallowly. The y-axis and the series are then
            // replaced by clones so the copy does not share those instances. Color and label stay
            // shared.
            n = (TimeSeriesLine) super.clone();
            n.myLabel = myLabel;
            n.myTimeResolution = myTimeResolution;
            n.myLineType = myLineType;
            n.myIsVisible = myIsVisible;
            n.setColor(myColor);
            // A null axis stays null from the shallow copy.
            if (myYAxis != null) {
                n.setYAxis((YAxis)myYAxis.clone());
            }
            n.mySeriesData = (TimeSeries)mySeriesData.clone();
        } catch (CloneNotSupportedException e) {
            n = null;
        }
        // Checked only with assertions enabled.
        assert n != null : "clone method in TimeSeriesLine failed.";
        return n;
    }    

}

package com.hp.vse.ui.glib.datamodel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * This is abstract class that serves as a base class for any continuous data series
 * that are time-based.
 */
public abstract class TimeSeriesData extends GraphData
{
    public final static int TIME_LINEAR = 0;
    public final static int DAILY = 1;
    public final static int WEEKLY = 2;
    public final static int REALTIME = 3;

    private List mySeriesData; // list of TimeSeriesLine
    /**
     * Every line created by addSeries takes this resolution.
     */
    private int myTimeResolution = TimeSeriesLine.MINUTES;
    /**
     * Set at construction; subclasses pass one of the four constants above.
     */
    protected int myProfileType = TIME_LINEAR;

    /** Constructor */
    TimeSeriesData(int profileType)
    {
        this(profileType, TimeSeriesLine.MINUTES);
    }

    /** Constructor */
    TimeSeriesData(int profileType, int timeResolution)
    {
        myProfileType = profileType;
        myTimeResolution = timeResolution;
        mySeriesData = new Vector();
    }

    /**
     * Add one more TimeSeriesLine.
     */
    public int addSeries(String label, YAxis yAxis)
    {
        TimeSeriesLine line = new TimeSeriesLine(label, myTimeResolution);
        mySeriesData.add(line);
        // The new line is always in range here, so its axis is registered and set; the returned
        // index is its position, e.g. 0 for the first series.
        setSeriesYAxis(mySeriesData.size() - 1, yAxis);
        return mySeriesData.size() - 1;
    }

    /** Set line type for a series */
    public void setLineType(int seriesIndex, int lineType)
    {
        assert (seriesIndex >= 0);
        // Out-of-range indexes are ignored by these setters.
        if (seriesIndex < mySeriesData.size())
        {
            TimeSeriesLine aline = (TimeSeriesLine) mySeriesData.get(seriesIndex);
            aline.setLineType(lineType);
        }
    }

    /**
     * Get one series
     */
    public TimeSeriesLine getOneSeries(int i)
    {
        assert (i >= 0);
        if (i < mySeriesData.size())
            return (TimeSeriesLine) mySeriesData.get(i);
        else
            return null;
    }

    /** Get series count */
    public int getSeriesCount()
    {
        return mySeriesData.size();
    }

    /** Set Color for the index-th series */
    public void setSeriesColor(int index, Color color)
    {
        assert (index >= 0);
        if (index < mySeriesData.size())
        {
            TimeSeriesLine aline = (TimeSeriesLine) mySeriesData.get(index);
            aline.setColor(color);
        }
    }

    /** Set the label for the index-th TimeSeriesLine */
    public void setSeriesLabel(int index, String label)
    {
        assert (index >= 0);
        if (index < mySeriesData.size())
        {
            TimeSeriesLine aline = (TimeSeriesLine) mySeriesData.get(index);
            aline.setLabel(label);
        }
    }

    /** Set a new history count */
    public void setAllSeriesHistoryCount(int historyCount)
    {
        for (int i = 0; i < mySeriesData.size(); i++)
        {
            TimeSeriesLine aline = (TimeSeriesLine) mySeriesData.get(i);
            aline.setHistoryCount(historyCount);
        }
    }

    /** Set a new history count */
    public void setSeriesHistoryCount(int index, int historyCount)
    {
        assert (index >= 0);
        if (index < mySeriesData.size())
        {
            TimeSeriesLine aline = (TimeSeriesLine) mySeriesData.get(index);
            aline.setHistoryCount(historyCount);
        }
    }

    /** Set the visibility for the index-th TimeSeriesLine */
    public void setSeriesVisible(int index, boolean on)
    {
        assert (index >= 0);
        if (index < mySeriesData.size())
        {
            TimeSeriesLine aline = (TimeSeriesLine) mySeriesData.get(index);
            aline.setVisible(on);
        }
    }

    /** Set the y axis for a series */
    public void setSeriesYAxis(int index, YAxis yaxis)
    {
        assert (index >= 0);

        if (index < mySeriesData.size())
        {
            // The axis joins the shared list only when the index names an existing series.
            addYAxis(yaxis);
            TimeSeriesLine aline = (TimeSeriesLine) mySeriesData.get(index);
            aline.setYAxis(yaxis);
        }
    }

    /**
     * Add one value to the series at the index-th position.
     */
    public void addOneValue(int seriesIndex, Calendar cal, double value)
    {
        assert (seriesIndex >= 0);

        // Uses get directly, so an index past the end throws instead of being ignored as in the
        // setters.
        TimeSeriesLine timeSeries = (TimeSeriesLine) mySeriesData.get(seriesIndex);
        timeSeries.addOneValue(cal, value);
    }

    /**
     * Add one value to the series at the index-th position.
     */
    public void addOneValue(int seriesIndex, Calendar cal, Number value)
    {
        assert (seriesIndex >= 0);

        TimeSeriesLine timeSeries = (TimeSeriesLine) mySeriesData.get(seriesIndex);
        timeSeries.addOneValue(cal, value);
    }

    /**
     * Add multiple values to the series at the index-th position.
     *
     * @param startDate: the beginning timeline.
     */
    public void addValues(int seriesIndex, Calendar startDate, int deltaInMin, double[] values)
    {
        assert (seriesIndex >= 0);
        // getOneSeries returns null past the end, so the index must name an existing series.
        TimeSeriesLine timeSeries = getOneSeries(seriesIndex);
        // deltaInMin is converted to seconds, e.g. 15 minutes becomes 900.
        timeSeries.addValues(startDate, deltaInMin * 60, values);
    }

    /**
     * Add multiple values to the series at the index-th position.
     *
     * @param startDate: the beginning timeline.
     */
    public void addValues(int seriesIndex, Calendar startDate, int deltaInMin, float[] values)
    {
        assert (seriesIndex >= 0);

        TimeSeriesLine timeSeries = getOneSeries(seriesIndex);
        timeSeries.addValues(startDate, deltaInMin * 60, values);
    }

    /**
     * Add multiple values to the series at the index-th position.
     *
     * @param startDate: the beginning timeline.
     */
    public void addValues(int seriesIndex, Calendar startDate, int deltaInMin, List values)
    {
        assert (seriesIndex >= 0);

        TimeSeriesLine timeSeries = getOneSeries(seriesIndex);
        timeSeries.addValues(startDate, deltaInMin * 60, values);
    }

    /**
     * Find the series index given the label
     */
    public int getSeriesIndex(String label)
    {
        int seriesIndex = -1;
        // Compares each line's label with equals, so a null label matches nothing and gives -1;
        // the first match wins.
        for (int i = 0; i < mySeriesData.size(); i++)
        {
            TimeSeriesLine line = getOneSeries(i);
            if (line.getLabel().equals(label))
            {
                seriesIndex = i;
                break;
            }
        }
        return seriesIndex;
    }

    /** Get the profile type */
    public int getProfileType()
    {
        return myProfileType;
    }

    /* Set the visibility for all the series */
    public void setAllSeriesVisible(boolean turnOn)
    {
        for (int i = 0; i < mySeriesData.size(); i++)
        {
            TimeSeriesLine line = (TimeSeriesLine) mySeriesData.get(i);
            line.setVisible(turnOn);
        }

    }

    /* Obtain a list of visible YAxes. */
    public List getVisibleYAxes()
    {
    	Vector visibleYAxes = new Vector();
    	// Each axis is listed once, in the order of the first visible series using it; hidden
    	// series and null axes are left out.
    	for (int i = 0; i < mySeriesData.size(); i++)
    	{
    		TimeSeriesLine line = (TimeSeriesLine) mySeriesData.get(i);
    		if (line.isVisible() == false)
    			continue;
    		
    		YAxis yaxis = line.getYAxis();
    		// contains uses equals, the same test as isYAxisIn.
    		if (yaxis != null && visibleYAxes.contains(yaxis) == false)
    			visibleYAxes.add(yaxis);
    	}
    	return visibleYAxes;
    }
    
    // Return a list of the earliest start and latest end dates of the visible series
    public List getStartEndDate()
    {
        java.util.List dateList = new java.util.ArrayList();
        Date startDate = null;
        Date endDate = null;

        // Start and end may come from different series; null dates from a series are skipped.
        for (int i = 0; i < getSeriesCount(); i++)
        {
            TimeSeriesLine oneSeries = getOneSeries(i);
            if (oneSeries.isVisible() == false)
                continue;

            Date nextStartDate = oneSeries.getFirstDate();
            Date nextEndDate = oneSeries.getLastDate();

            if (nextStartDate != null)
            {
                if (startDate == null || startDate.getTime() > nextStartDate.getTime())
                    startDate = nextStartDate;
            }
            if (nextEndDate != null)
            {
                if (endDate == null || endDate.getTime() < nextEndDate.getTime())
                    endDate = nextEndDate;
            }
        }
        // The list is empty, not null, when no visible series has dates; otherwise it holds
        // exactly start, then end.
        if (startDate != null && endDate != null)
        {
            dateList.add(startDate);
            dateList.add(endDate);
        }
        return dateList;
    }

    /** Deep copy */
    public Object clone()
    {
        // GraphData.clone already copies the Y axes; the series list is replaced so the copy does
        // not share lines.
        TimeSeriesData clone = (TimeSeriesData) super.clone();
        // super.clone already copied these fields; the assignments keep the values explicit.
        clone.myProfileType = myProfileType;
        clone.myTimeResolution = myTimeResolution;

        clone.mySeriesData = new Vector();
        for (int i = 0; i < mySeriesData.size(); i++)
        {
            TimeSeriesLine line = (TimeSeriesLine) mySeriesData.get(i);
            clone.mySeriesData.add(line.clone());
        }
        return clone;
    }
}

package com.hp.vse.ui.glib.datamodel;

import java.util.List;
import java.util.Vector;

/**
 * Base object for graph data model.
 */
public abstract class GraphData implements Cloneable
{
    private boolean myIsControlOn = false;// A flag indicates if the control is on.

    /** A list of YAxis structures
     */
    private List myYAxes;

    /** Constructor */
    GraphData()
    {
        myYAxes = new Vector();
    }

    /** Set the visibility for all the series */
    public abstract void setAllSeriesVisible(boolean turnOn);

    /**
     * Turn the Control on or off for this graph.
     */
    public void setControl(boolean isOn)
    {
        myIsControlOn = isOn;
    }

    /**
     * Is the Control on for this graph?
     */
    public boolean isControlOn()
    {
        return myIsControlOn;
    }

    /** Obtain the Y axes */
    public List getYAxisList()
    {
        // Returns the live list, not a copy.
        return myYAxes;
    }

    /** See if YAxis is in the list already */
    public boolean isYAxisIn(YAxis yaxis)
    {
        for (int i = 0; i < myYAxes.size(); i++)
        {
            YAxis oneYAxis = (YAxis) myYAxes.get(i);
            // Matches by YAxis.equals, not identity, so an equal axis counts as already present.
            if (oneYAxis.equals(yaxis))
                return true;
        }
        return false;
    }

    /** Add a YAxis if it's not in the list already */
    public void addYAxis(YAxis yaxis)
    {
        // Null axes are never added, and equal ones are added only once.
        if (yaxis == null || isYAxisIn(yaxis))
            return;

        myYAxes.add(yaxis);
    }

    /** Deep copy */
    public Object clone()
    {
        GraphData clone = null;
        try
        {
            // super.clone copies fields shallowly; the axis list is replaced below so the copy
            // does not share it.
            clone = (GraphData) super.clone();
            clone.myIsControlOn = myIsControlOn;

            clone.myYAxes = new Vector();
            for (int i = 0; i < myYAxes.size(); i++)
            {
                YAxis yaxis = (YAxis) myYAxes.get(i);
                clone.myYAxes.add(yaxis.clone());
            }
        } catch (CloneNotSupportedException e)
        {
            // GraphData implements Cloneable, so super.clone does not throw for this class.
            clone = null;
        }
        assert (clone != null) : "clone method in GraphData failed.";
        return clone;
    }
}

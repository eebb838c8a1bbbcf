/*
 * Holds one series' numeric values by category position, along with its label, color, Y axis and
 * visibility flag. CategoryData creates instances through the package-private constructor and
 * forwards its value setters here, while drawing code reads through the public getters. Values are
 * boxed Numbers in one list whose index is the category position, and gaps are padded with NaN.
 */
package com.hp.vse.ui.glib.datamodel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** The class controls how the data looks in a scatter chart.
 *  Accessor methods need to be public.
 *
 *  Series: keeps track of the data, label, visibility and color for a single Series set.
 */
public class CategorySeries
{
    private Color myColor = null;
    private YAxis myYAxis = null;
    private String myLabel;
    private ArrayList myValues;
    /**
     * New series start visible, whereas a new Category starts with its flag false.
     */
    private boolean myIsVisible = true;

    CategorySeries(String label)
    {
        myValues = new ArrayList();
        myLabel = label;
    }

    void setLabel(String label)
    {
        myLabel = label;
    }

    /**
     *  Get label string.
     */
    public String getLabel()
    {
        return myLabel;
    }

    /**
     * Past the end, the slots between the current size and itemIndex are padded with NaN before
     * appending. For example, size 2 and itemIndex 5 adds NaN at 2, 3 and 4, then the value at 5.
     */
    void setValue(int itemIndex, double value)
    {
        if (itemIndex < myValues.size())
            myValues.set(itemIndex, new Double(value));
        else
        {
            int nextPos = myValues.size();
            // Fill the hole with NANs
            for (int i = nextPos; i < itemIndex; i++)
                myValues.add(new Double(Double.NaN));

            myValues.add(new Double(value));
        }
    }

    void addValue(double value)
    {
        myValues.add(new Double(value));
    }

    void addValue(Number value)
    {
        myValues.add(value);
    }

    /**
     * Same padding rule as the double overload, but the Number is stored as given rather than
     * boxed anew.
     */
    void setValue(int itemIndex, Number value)
    {
        if (itemIndex < myValues.size())
            myValues.set(itemIndex, value);
        else
        {
            int nextPos = myValues.size();
            // Fill the hole with NANs
            for (int i = nextPos; i < itemIndex; i++)
                myValues.add(new Double(Double.NaN));

            myValues.add(value);
        }
    }

    /**
     * Writes consecutively from startPos through setValue, so a startPos beyond the end gets NaN
     * padding first.
     */
    void setValues(int startPos, double[] values)
    {
        for (int i = 0; i < values.length; i++)
            setValue(i + startPos, values[i]);
    }

    /**
     * Each float widens to double and goes through the double setValue.
     */
    void setValues(int startPos, float[] values)
    {
        for (int i = 0; i < values.length; i++)
            setValue(i + startPos, values[i]);
    }

    void addValues(float[] values)
    {
        for (int i = 0; i < values.length; i++)
            addValue(values[i]);
    }

    void addValues(double[] values)
    {
        for (int i = 0; i < values.length; i++)
            addValue(values[i]);
    }

    /**
     * Every element must be a Number, or the cast throws ClassCastException.
     */
    void setValues(int startPos, List values)
    {
        for (int i = 0; i < values.size(); i++)
            setValue(i + startPos, (Number) values.get(i));
    }

    void addValues(List values)
    {
        for (int i = 0; i < values.size(); i++)
            addValue((Number) values.get(i));
    }

    public int getValueSize()
    {
        return myValues.size();
    }

    /**
     * Indices at or past the end read as NaN instead of throwing, so a short series still lines up
     * with a longer category list.
     */
    public Number getValue(int i)
    {
        if (i < myValues.size())
            return (Number) myValues.get(i);
        else
            return new Double(Double.NaN);
    }

    void setYAxis(YAxis yaxis)
    {
        myYAxis = yaxis;
    }
    public YAxis getYAxis()
    {
        return myYAxis;
    }

    void setVisible(boolean b)
    {
        myIsVisible = b;
    }
    public boolean isVisible()
    {
        return myIsVisible;
    }

    void setColor(Color color)
    {
        myColor = color;
    }
    public Color getColor()
    {
        return myColor;
    }
}

package com.hp.vse.ui.glib.datamodel;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

/**
 * You can have many different matched sets of data, each with its own graph
 * shape: scatter, line, bar etc. Each set is called a Category, and you can
 * control the type of shape it is made of and the display order. These
 * category-shape pairs are called series. You have to make sure that each
 * category in each data series has the exact same label for this to work.
 */
public class CategoryData extends GraphData
{
    /**
     * Both lists are indexed by position, and nothing in this class removes entries, so an index
     * returned by addCategory or addSeries stays valid.
     */
    private List myCategorySeries, myCategoryItems;
    // This attribute tells if we are listing data series first, then the categories
    // for each category. If false, list the categories first, then each line.
    private boolean myIsGroupByCategory = true;

    /** Constructor */
    public CategoryData()
    {
        myCategorySeries = new Vector();
        myCategoryItems = new Vector();
    }

    /** Set the visibility for all the series */
    public void setAllSeriesVisible(boolean turnOn)
    {
        for (int i = 0; i < myCategorySeries.size(); i++)
            getOneSeries(i).setVisible(turnOn);
    }

    /** Set the visibility for all the categories */
    public void setAllCategoryVisible(boolean turnOn)
    {
        for (int i = 0; i < myCategoryItems.size(); i++)
            getOneCategory(i).setVisible(turnOn);
    }

    /**
     *  Add a category item.
     */
    public int addCategory(String label)
    {
        // The new index is the list size before adding, e.g. 0 for the first category.
        int aIndex = myCategoryItems.size();
        Category category = new Category(label);
        myCategoryItems.add(category);
        return aIndex;
    }

    /**
     * Add a data series.
     */
    public int addSeries(String label, YAxis yAxis)
    {
        // Add a new line
        int aIndex = myCategorySeries.size();
        CategorySeries series = new CategorySeries(label);

        // Add the Y axis
        addYAxis(yAxis);
        // addYAxis skips null and axes already registered, but the series keeps the axis it was
        // given either way.
        series.setYAxis(yAxis);

        myCategorySeries.add(series);
        return aIndex;
    }

    /** Find the category index given its label */
    public int getCategoryIndex(String label)
    {
        // Returns the first category with an equal label, or -1 when label is null or no category
        // has it.
        int categoryI = -1;
        if (label == null)
            return categoryI;

        for (int i = 0; i < myCategoryItems.size(); i++)
        {
            Category oneCategory = (Category) myCategoryItems.get(i);
            if (label.equals(oneCategory.getLabel()))
            {
                categoryI = i;
                break;
            }
        }
        return categoryI;
    }

    /**
     *  index: the item index in a series
     */
    public void setOneValue(int seriesIndex, int itemIndex, double value)
    {
        // An index past the end is ignored; a negative one trips the assert when assertions are
        // on.
        CategorySeries series = getOneSeries(seriesIndex);
        if (series != null)
            series.setValue(itemIndex, value);
    }

    /**
     *  index: the item index in a series
     */
    public void setOneValue(int seriesIndex, int itemIndex, Number value)
    {
        CategorySeries series = getOneSeries(seriesIndex);
        if (series != null)
            series.setValue(itemIndex, value);
    }

    /**
     * Appends to the end of the series, unlike setOneValue, which places the value by index.
     */
    public void addOneValue(int seriesIndex, double value)
    {
        CategorySeries series = getOneSeries(seriesIndex);
        if (series != null)
            series.addValue(value);
    }

    public void addOneValue(int seriesIndex, Number value)
    {
        CategorySeries series = getOneSeries(seriesIndex);
        if (series != null)
            series.addValue(value);
    }

    /** Set visibility for the index-th category item */
    public void setCategoryVisible(int index, boolean turnOn)
    {
        Category category = getOneCategory(index);
        if (category != null)
        {
            // Changing a category's visibility clears the group-by-category flag, while
            // setSeriesVisible sets it, so whichever was called last decides the listing order.
            setGroupbyCategory(false);
            category.setVisible(turnOn);
        }
    }

    /** Set Color for the index-th series */
    public void setSeriesColor(int seriesIndex, Color color)
    {
        CategorySeries series = getOneSeries(seriesIndex);
        if (series != null)
            series.setColor(color);
    }

    /** Set Color for the index-th category */
    public void setCategoryColor(int index, Color color)
    {
        Category category = getOneCategory(index);
        if (category != null)
            category.setColor(color);
    }

    /** Set visibility for the index-th series */
    public void setSeriesVisible(int index, boolean turnOn)
    {
        CategorySeries series = getOneSeries(index);
        if (series != null)
        {
            // Sets the flag that setCategoryVisible clears.
            setGroupbyCategory(true);
            series.setVisible(turnOn);
        }
    }

    /** Add multiple values to a series */
    public void addSeriesValues(int seriesIndex, double[] values)
    {
        // Negative indexes are caught only with assertions on; an index past the end does nothing.
        assert (seriesIndex >= 0);
        CategorySeries series = getOneSeries(seriesIndex);
        if (series != null)
            series.addValues(values);
    }

    /** Add multiple values to a series */
    public void addSeriesValues(int seriesIndex, float[] values)
    {
        assert (seriesIndex >= 0);
        CategorySeries series = getOneSeries(seriesIndex);
        if (series != null)
            series.addValues(values);
    }

    /** Replace multiple values of a series */
    public void setSeriesValues(int seriesIndex, int startPos, double[] values)
    {
        assert (seriesIndex >= 0);
        CategorySeries series = getOneSeries(seriesIndex);
        if (series != null)
            series.setValues(startPos, values);
    }

    /** Replace multiple values of a series */
    public void setSeriesValues(int seriesIndex, int startPos, float[] values)
    {
        assert (seriesIndex >= 0);
        CategorySeries series = getOneSeries(seriesIndex);
        if (series != null)
            series.setValues(startPos, values);
    }

    public void setSeriesValues(int seriesIndex, int startPos, List values)
    {
        assert (seriesIndex >= 0);
        CategorySeries series = getOneSeries(seriesIndex);
        if (series != null)
            series.setValues(startPos, values);
    }

    /** Add multiple values to a series */
    public void addSeriesValues(int seriesIndex, List values)
    {
        assert (seriesIndex >= 0);
        CategorySeries series = getOneSeries(seriesIndex);
        if (series != null)
            series.addValues(values);
    }

    /**
     * Find the series index given the label
     */
    public int getSeriesIndex(String label)
    {
        // Same rule as getCategoryIndex: the first match wins, and -1 is returned for null or
        // unknown labels.
        int seriesI = -1;
        if (label == null)
            return seriesI;

        for (int i = 0; i < myCategorySeries.size(); i++)
        {
            CategorySeries oneSeries = (CategorySeries) myCategorySeries.get(i);
            if (label.equals(oneSeries.getLabel()))
            {
                seriesI = i;
                break;
            }
        }
        return seriesI;
    }

    /**
     * Also changed as a side effect of setCategoryVisible and setSeriesVisible.
     */
    public void setGroupbyCategory(boolean flag)
    {
        myIsGroupByCategory = flag;
    }

    public boolean isGroupbyCategory()
    {
        return myIsGroupByCategory;
    }

    public int getCategoryCount()
    {
        return myCategoryItems.size();
    }

    public Category getOneCategory(int i)
    {
        // With assertions off, a negative index reaches Vector.get and throws
        // ArrayIndexOutOfBoundsException; an index past the end returns null instead.
        assert (i >= 0);
        if (i < myCategoryItems.size())
            return (Category) myCategoryItems.get(i);
        else
            return null; // index out of bound
    }

    public int getSeriesCount()
    {
        return myCategorySeries.size();
    }

    public CategorySeries getOneSeries(int i)
    {
        // Same bounds rule as getOneCategory.
        assert (i >= 0);
        if (i < myCategorySeries.size())
            return (CategorySeries) myCategorySeries.get(i);
        else
            return null; // index out of bound
    }

}

package com.hp.vse.ui.glib;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

/**
 * Parameter class to describe a Graph. Provides the configuration ("knobs") for the Graph.
 * <p>
 * This is a mutable class.
 */
public class GraphParameter implements Cloneable {

	/**
	 * Type codes accepted by setGraphType, which does no checking. No constant uses 2.
	 */
	public final static int LINE = 0;

	public final static int AREA = 1;

	public final static int BAR = 3;

	public final static int PIE = 4;

	private int myGraphType;

	/**
	 * The default title is a single space, not empty.
	 */
	private String myTitle = " ";

    private String myFilename;

	private List mySubTitles = new Vector();

	private String myDir;

	private String myXAxisLabel = "Time";

	private int myHeight = 300;

	private int myWidth = 400;

	private boolean myIsControlOn;

	private boolean myIsPointVisible;

	private Color myBackground = Color.GRAY;

	private Color myPlotBackground;

	private Color myPlotMarkBackground = Color.BLUE;

	// --------------------------------------------------------------------

	/** Creates a GraphParameter with simple properties. */
	public GraphParameter() {
		super();
		myPlotBackground = Color.WHITE;
		myDir = null;
        myFilename = null;
		myIsPointVisible = false;
		myGraphType = LINE;
		myIsControlOn = false;
	}

	/** Set the title. */
	public void setTitle(final String title) {
		myTitle = title;
	}

	/** @return the title. */
	public String getTitle() {
		return myTitle;
	}

	/**
	 * Add a sub title.
	 * @param subTitle 
	 */
	public void addSubTitle(final String subTitle) {
		if (subTitle != null)
			mySubTitles.add(subTitle);
	}

	/**
	 * Clears sub titles.
	 */
	public void clearSubTitles() {
		mySubTitles.clear();
	}

	/**
	 * Indicate if the controller is on or off.
	 * @param isControlOn
	 *            true if on.
	 */
	public void setControlOn(final boolean isControlOn) {
		this.myIsControlOn = isControlOn;
	}

	/**
	 * @return true if the controller is on.
	 */
	public boolean isControlOn() {
		return myIsControlOn;
	}

	/**
	 * Set the directory where the graphic file is stored.
	 * @param dir
	 *            The directory
	 */
	public void setDir(final String dir) {
		myDir = dir;
	}

	/**
	 * @return The directory where the graphic file is stored.
	 */
	public String getDir() {
		return myDir;
	}

    /**
     * Set the filename of the graphic file.
     * @param filename
     *            the filename
     */
    public void setFilename(final String filename) {
        myFilename = filename;
    }

    /**
     * @return The filename of the graphic file.
     */
    public String getFilename() {
        return myFilename;
    }

	/**
	 * Return the list of sub titles.
	 * @return the list of sub titles.
	 */
	public List getSubTitles() {
		// Returns the live list. Changes made through it change this object.
		return mySubTitles;
	}

	/**
	 * Set the size.
	 * @param width
	 *            The width of the graph. Must be greater than 80.
	 * @param height
	 *            The height of the graph. Must be greater than 50.
	 */
	public void setSize(final int width, final int height) {
		// Both limits must pass or neither value changes, with no error. setSize(80, 200) keeps
		// 400x300 because the width must exceed 80.
		if (height > 50 && width > 80) {
			myHeight = height;
			myWidth = width;
		}
	}

	/**
	 * @return The width of the graph.
	 */
	public int getWidth() {
		return myWidth;
	}

	/**
	 * @return The height of the graph.
	 */
	public int getHeight() {
		return myHeight;
	}

	/**
	 * @param xAxisLabel
	 *            The name of the X axis.
	 */
	public void setXAxisLabel(final String xAxisLabel) {
		myXAxisLabel = xAxisLabel;
	}

	/**
	 * @return The name of the X axis.
	 */
	public String getXAxisLabel() {
		return myXAxisLabel;
	}

	/**
	 * Set the background color to use on the graph.
	 * @param bg
	 *            The background color.
	 */
	public void setBackgroundColor(final Color bg) {
		myBackground = bg;
	}

	/**
	 * Get the current background color.
	 * @return The background color.
	 */
	public Color getBackgroundColor() {
		return myBackground;
	}

	/**
	 * Set the plot background color to use on the graph.
	 * @param pb
	 *            Plot background color.
	 */
	public void setPlotBackgroundColor(final Color pb) {
		myPlotBackground = pb;
	}

	/**
	 * Get the current plot background color. This color in used in the plotting area.
	 * @return Current plot background color.
	 */
	public Color getPlotBackgroundColor() {
		return myPlotBackground;
	}

	/**
	 * Set the mark plot background color to use on the graph.
	 * @param bm
	 *            Mark plot background color.
	 */
	public void setMarkPlotBackgroundColor(final Color bm) {
		myPlotMarkBackground = bm;
	}

	/**
	 * Get the current mark plot background color.
	 * @return Current mark plot background color.
	 */
	public Color getMarkPlotBackgroundColor() {
		return myPlotMarkBackground;
	}

	/**
	 * Show or hide the point of a line. This option is meaningfull if the graph type is LINE. Default is false
	 * (hidden).
	 * @param on
	 *            True to show the point of a line.
	 */
	public void setLinePointVisible(final boolean on) {
		myIsPointVisible = on;
	}

	/**
	 * @see #setLinePointVisible(boolean)
	 * @return True if the Point is visible.
	 */
	public boolean isLinePointVisible() {
		return myIsPointVisible;
	}

	/**
	 * @return The type of the graphic.
	 */
	public int getGraphType() {
		return myGraphType;
	}

	/**
	 * Set the type of the graphics: LINE, AREA, BAR or PIE.
	 * @param type
	 *            The type of the graphics.
	 */
	public void setGraphType(final int type) {
		myGraphType = type;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// super.clone copies every field shallowly. Only the subtitle list is then replaced, so
		// the clone and the original never share it. Colors and strings are immutable and are
		// shared. Since the class is Cloneable, the catch falls back to returning this.
		GraphParameter newObj = this;
		try {
			newObj = (GraphParameter) super.clone();
			newObj.setTitle(getTitle());
			newObj.mySubTitles = new Vector();
			newObj.clearSubTitles();
			for (int i = 0; i < mySubTitles.size(); i++) {
				newObj.addSubTitle((String) mySubTitles.get(i));
			}
			newObj.setBackgroundColor(myBackground);
			newObj.setPlotBackgroundColor(myPlotBackground);
			// Reapplying the size always passes, because the stored width and height already met
			// setSize's limits.
			newObj.setSize(myWidth, myHeight);
			newObj.setGraphType(myGraphType);
		} catch (CloneNotSupportedException e) {
			return newObj;
		}
		return newObj;
	}

    /**
     * Return the maximum number of data points that the graph can show. This number is related to the current option
     * settings of the graph.
     * @return The maximum number of data points that the graph can show.
     */
    public int getMaxDataPoints() {
        // Example: width 400 leaves 320, giving 160 points with points hidden or 80 with points
        // shown. Integer division, so the minimum width of 81 gives 0.
        int maxPoints = myWidth - 80;
        if (myIsPointVisible) {
            maxPoints /= 4;
        } else {
            maxPoints /= 2;
        }
        return maxPoints;
    }

}

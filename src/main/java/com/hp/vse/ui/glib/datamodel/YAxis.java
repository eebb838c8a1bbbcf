package com.hp.vse.ui.glib.datamodel;

/** 
 * This class describes one Y-axis: its label, short label, value range
 * and side.
 */
public class YAxis implements Cloneable {
    
    /**
     * Y axis label.
     */
    private String myLabel = "";
    
    /**
     * Short label to use in order to save space when line space is not enough.
     */
    private String myShortLabel;
    
    /**
     * The y min value.
     */
    private double myMinValue;
    
    /**
     * The y max value.
     */
    private double myMaxValue;
    
    /**
     * determines if axis is to be presented on the left side.
     */
    private boolean myIsLeft;
 
    /**
     * Constructor.
     */
    public YAxis() {
        myLabel = "";
        myShortLabel = null;
        myMinValue = 0;
        // Max starts as NaN, so every comparison against it is false until it is set. Min starts
        // at 0.
        myMaxValue = Double.NaN;
        myIsLeft = true;
    }
    
    /** 
     * Set y axis label.
     * @param label -the value to set. 
     */
    public void setLabel(String label) {
        myLabel = label;
    }
    
    /** 
     * Get y axis label.
     * @return the y axis label. 
     */
    public String getLabel() {
        return myLabel;
    }
    
    /** 
     * Set y axis short label. Used when there is limited place on the screen.
     * @param label -the value to set. 
     */
    public void setShortLabel(String label) {
        myShortLabel = label;
    }
    
    /** 
     * Get y axis short label.
     * @return the y axis short label. 
     */
    public String getShortLabel() {
        // With no short label set, the full label is used.
        if (myShortLabel == null) {
            return myLabel;
        }
        return myShortLabel;
    }
    
    /** 
     * Set y axis max.
     * @param max -the value to set. 
     */
    public void setYAxisMax(double max) {
        myMaxValue = max;
    }
    
    /** 
     * Get y axis max.
     * @return the y axis max. 
     */
    public double getYAxisMax() {
        return myMaxValue;
    }
    
    /** 
     * Set y axis min.
     * @param min -the value to set. 
     */
    public void setYAxisMin(double min) {
        myMinValue = min;
    }
    
    /** 
     * Get y axis min.
     * @return the y axis min. 
     */
    public double getYAxisMin() {
        return myMinValue;
    }

    /** 
     * Set y axis position.
     * @param isLeft -true if the axis is to be drawn on the left. 
     */
    public void setLeft(boolean isLeft) {
        myIsLeft = isLeft;
    }
    
    /** 
     * Is axis to be presented on the left.
     * @return the y axis position.
     */
    public boolean isLeft() {
        return myIsLeft;
    }

    /** 
     * This method is used for comparing two y-axis elemennts.
     * @return true if objects are equal. 
     */
    public boolean equals(Object obj) {
        // Exact class match, so a subclass instance is never equal to a YAxis.
        if (obj == null || (this.getClass() != obj.getClass()))
            return false;
        YAxis y1 = (YAxis) obj;
        // Only the labels are compared; range and side are ignored.
        if (!getLabel().equals(y1.getLabel()))
            return false;
        // Compares effective short labels, so a null short label equals one explicitly set to the
        // full label. For example, label "CPU" with no short label equals label "CPU" with short
        // label "CPU".
        return getShortLabel().equals(y1.getShortLabel());
    }

    /** 
     * Hash code matching equals: equal axes have equal labels.
     * @return the hash code of the label. 
     */
    public int hashCode() {
        return getLabel().hashCode();
    }
   
    /** 
     * clone method.
     * @return a copy of this object.
     */
    public Object clone() {
        YAxis n = null;
        
        try {
            // All fields are primitives or immutable Strings, so the copies share nothing mutable.
            n = (YAxis) super.clone();
            n.myLabel = myLabel;
            n.myShortLabel = myShortLabel;
            n.myMinValue = myMinValue;
            n.myMaxValue = myMaxValue;
            n.myIsLeft = myIsLeft;
        } catch (CloneNotSupportedException e) {
            n = null;
        }
        assert n != null : "clone method in YAxis failed.";
        return n;
    }
}

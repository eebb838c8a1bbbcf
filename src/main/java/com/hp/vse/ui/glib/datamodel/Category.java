package com.hp.vse.ui.glib.datamodel;

import java.awt.Color;

/** 
 * Data structure used in the CategoryData class.
 * Accessor methods need to be public.
 * 
 * Category: keeps track of the label, visibility and color for a single Category. 
 */
public class Category
{
	private String myLabel;
	/**
	 * Null until setColor is called.
	 */
	private Color myColor = null;
	/**
	 * Starts false, so a new category is hidden until setVisible(true) is called; a CategorySeries
	 * starts visible.
	 */
	private boolean myIsVisible;
	
	Category(String label)
	{
		setLabel(label);
	}
		
	void setLabel(String label) {
		myLabel = label;
	}
	public String getLabel() {
		return myLabel;
	}
	void setVisible(boolean b) {
		myIsVisible = b;
	}
	public boolean isVisible() {
		return myIsVisible;
	}
	void setColor(Color color) {
		myColor = color;
	}
	public Color getColor() {
		return myColor;
	}

}

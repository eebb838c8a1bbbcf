package com.hp.vse.ui.glib;

/**
 * Implemented by gadgets placed in a table cell, to give the value the cell is sorted by.
 */
public interface CellValue {

  public Comparable getCellValue();
}

package com.hp.vse.ui.glib;

/**
 * Fills a gadget when it is rendered.
 */
public interface Populater {

  public void populate(Gadget gadget);
}

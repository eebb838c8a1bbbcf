package com.hp.vse.ui.glib;

import java.io.IOException;

/**
 * Where a gadget writes its HTML.
 */
public interface GadgetWriter {

  public void print(String s) throws IOException;

  public void println(String s) throws IOException;
}

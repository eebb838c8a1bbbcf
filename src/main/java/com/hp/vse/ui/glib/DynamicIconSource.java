package com.hp.vse.ui.glib;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws the images that DynamicIconServlet serves. Each source is registered in REGISTRY under its
 * class name, the name DynamicIconG puts in the URL.
 */
public interface DynamicIconSource {

  public static final Map REGISTRY = Collections.synchronizedMap(new HashMap());

  /**
   * @param session the user's session, or null
   * @param parameters the request's parameter map
   * @return the image as PNG bytes
   */
  public byte[] create(GlibSession session, int width, int height, Map parameters);
}

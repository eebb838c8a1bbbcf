/*
 * Icon whose image URL points at the dynamic icon servlet, passing the name, source class name,
 * width and height as query parameters, with any extra params appended unchanged.
 */
package com.hp.vse.ui.glib;

public abstract class DynamicIconG extends IconG {

  protected DynamicIconG(Context context, String name, String alt, Class source, int width,
      int height, String params) {
    super(context, name, context.getContextPath() + DynamicIconServlet.PATH + "?"
        + DynamicIconServlet.NAME + "=" + name + "&" + DynamicIconServlet.SOURCE + "="
        + source.getName() + "&" + DynamicIconServlet.WIDTH + "=" + width + "&"
        + DynamicIconServlet.HEIGHT + "=" + height
        + (params != null ? ("&" + params) : ""), height, width, alt);
    assert DynamicIconSource.class.isAssignableFrom(source);
  }

}

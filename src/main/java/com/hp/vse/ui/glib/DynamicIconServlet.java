/*
 * Servlet that streams a PNG produced by a registered icon source, chosen by the source query
 * parameter and sized by the width and height parameters.
 */
package com.hp.vse.ui.glib;

import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DynamicIconServlet extends HttpServlet {

  public static final String PATH = "/dynicon";

  public static final String NAME = "name";

  public static final String SOURCE = "source";

  public static final String WIDTH = "width";

  public static final String HEIGHT = "height";

  static {
    // Run AWT headless on HP-UX
    String platform = System.getProperty("os.name");
    // The check runs once when the class loads, before any request renders an image.
    if (platform != null && platform.startsWith("HP-UX")) {
      System.setProperty("java.awt.headless", "true");
    }
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
      IOException {
    assert PATH.startsWith(request.getServletPath());
    GlibSession session = (GlibSession) request.getSession().getAttribute("VsSession");
    // Integer.parseInt throws NumberFormatException if either parameter is missing or not a
    // number.
    int width = Integer.parseInt(request.getParameter(WIDTH));
    int height = Integer.parseInt(request.getParameter(HEIGHT));
    String sourceName = request.getParameter(SOURCE);
    // Looked up by the value of the source parameter, which DynamicIconG fills with the source
    // class name.
    DynamicIconSource source = (DynamicIconSource) DynamicIconSource.REGISTRY.get(sourceName);
    byte[] image = source.create(session, width, height, request.getParameterMap());

    response.setContentType("image/png");
    // no-store tells clients not to cache the image, so each display requests it again.
    response.setHeader("cache-control", "no-store");
    OutputStream out = response.getOutputStream();
    try {
      out.write(image);
    } catch (IIOException e) {
    }
    out.close();
  }

}

/*
 * Serves a small demonstration page at /example with a name field, a Send button, a greeting and a
 * 16-by-16 square icon whose image is drawn on request. init registers SquareSource in
 * DynamicIconSource.REGISTRY under its class name. SquareIconG names that class and passes
 * colour=ff8000, and SquareSource reads that parameter back from the image request to paint a PNG.
 */
package com.hp.vse.ui.example;

import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DynamicIconG;
import com.hp.vse.ui.glib.DynamicIconSource;
import com.hp.vse.ui.glib.GlibController;
import com.hp.vse.ui.glib.GlibServlet;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The library's example caller: a page with a few gadgets and a dynamic icon, served at /example.
 */
public class ExampleServlet extends GlibServlet {

  public void init() {
    // This must run before any icon request, because sources are looked up in the shared registry
    // by the class name that DynamicIconG puts in the URL; this one instance serves every such
    // request.
    DynamicIconSource.REGISTRY.put(SquareSource.class.getName(), new SquareSource());
  }

  protected String getServletPath() {
    return "/example";
  }

  protected Class getControllerClass() {
    return ExampleController.class;
  }

  public static class ExampleController extends GlibController {
    public PageG createPage(Context context, GlibSession session) throws IOException {
      PageG page = new PageG(context, "example", "Example");
      page.makeForm();
      page.setBanner1("Example");
      LayoutG layout = new LayoutG(context, "layout", 2);
      TextEditG name = new TextEditG(context, "name", "Name", 20, 40);
      layout.setCell(0, 0, name);
      layout.setCell(0, 1, new ButtonG(context, "send", ButtonG.Type.GENERIC, "send.pressed=yes", "Send"));
      // The field is read after it is built, so it holds the value posted with this request: an
      // empty or absent name gives the prompt, and a posted "Ann" gives "Hello, Ann.".
      String greeting = name.get() == null || name.get().length() == 0
          ? "Enter a name." : "Hello, " + name.get() + ".";
      layout.setCell(1, 0, new StringG(context, "greeting", greeting));
      layout.setCell(1, 1, new SquareIconG(context, "square", "ff8000"));
      page.setContents(layout);
      return page;
    }
  }

  /** Shows the square that SquareSource draws. */
  public static class SquareIconG extends DynamicIconG {
    public SquareIconG(Context context, String name, String colour) {
      super(context, name, "square", SquareSource.class, 16, 16, "colour=" + colour);
    }
  }

  /** Draws a square filled with the colour given as the parameter colour (hex RGB). */
  public static class SquareSource implements DynamicIconSource {
    public byte[] create(GlibSession session, int width, int height, Map parameters) {
      String[] colour = (String[]) parameters.get("colour");
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      // The colour is hex RGB parsed with radix 16, so "ff8000" gives 0xff8000, which then fills
      // every pixel of the width-by-height image.
      g.setColor(new Color(Integer.parseInt(colour[0], 16)));
      g.fillRect(0, 0, width, height);
      g.dispose();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try {
        ImageIO.write(image, "png", out);
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
      return out.toByteArray();
    }
  }
}

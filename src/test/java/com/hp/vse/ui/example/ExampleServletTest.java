/*
 * Starts the web application once for the class and drives /example through a script-running
 * browser. It checks that the page renders its form, that a posted name comes back in the
 * greeting, and that the square icon's URL returns the PNG that SquareSource draws.
 */
package com.hp.vse.ui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.WebTestServer;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlImage;
import org.htmlunit.html.HtmlPage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExampleServletTest {
  private static WebTestServer server;

  @BeforeClass
  public static void start() throws Exception {
    server = new WebTestServer().start();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  @Test
  public void pageHoldsTheFormFieldsGadgetsAndLoadScript() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage page = browser.getPage(server.url("/example"));
      assertEquals("Example", page.getTitleText());
      // The form named mainForm must hold these inputs; selectionField is SelectionG.NAME.
      for (String field : new String[] {"formCommand", "actionField", "pgVer", "selectionField"}) {
        assertNotNull(field, page.getFormByName("mainForm").getInputByName(field));
      }
      assertNotNull(page.getElementById("name"));
      assertTrue(page.asXml().contains("selectionEndBulkUpdates"));

      // Typing a name and pressing Send posts the form; the next page greets that name.
      page.getFormByName("mainForm").getInputByName("name").setValue("Ann");
      // Clicking Send submits the form and returns the page built for that post, whose greeting
      // comes from the name just set.
      HtmlPage next = page.getElementByName("send").click();
      assertTrue(next.asNormalizedText(), next.asNormalizedText().contains("Hello, Ann."));
      // An empty name asks for one again.
      next.getFormByName("mainForm").getInputByName("name").setValue("");
      next = next.getElementByName("send").click();
      assertTrue(next.asNormalizedText(), next.asNormalizedText().contains("Enter a name."));
    }
  }

  @Test
  public void dynamicIconUrlReturnsThePngItsSourceDraws() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage page = browser.getPage(server.url("/example"));
      HtmlImage icon = (HtmlImage) page.getElementById("square");
      String src = icon.getSrcAttribute();
      // The src begins with the /app context path, which url() already adds, so that prefix is cut
      // off before the GET.
      WebTestServer.Response png = server.get(src.substring("/app".length()));
      assertEquals(200, png.status);
      assertEquals("image/png", png.contentType);
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.body));
      assertEquals(16, image.getWidth());
      // The centre pixel, with its alpha byte masked off, must equal the ff8000 that SquareIconG
      // passes.
      assertEquals(0xff8000, image.getRGB(8, 8) & 0xffffff);
    }
  }
}

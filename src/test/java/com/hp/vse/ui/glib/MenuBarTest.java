/*
 * Checks, in an HtmlUnit browser, the menu bar that MenuManager builds from a properties file for
 * container type disk. The tests cover labels, which items and submenus exist, how menus open, how
 * the current selection of typed objects enables items, and where a clicked item goes. The menu
 * page is served under /menu. A plain TargetServlet under /target prints the ids parameter, so a
 * followed action shows what was selected. Enabled state is read through the page's
 * isMenuItemEnabled script, and the selection is changed through selectionAdd and selectionSet.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.WebTestServer;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actions.GoToSelectionAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.actionviews.SelectionActionView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menu bar of menubartest/menu.properties, for container type "disk": File (menubar00) holds
 * Open (menubar0000, several disks), Show (menubar0001, one disk), a TBA item (menubar0002) and
 * the submenu New (menubar0003) with a disabled view (menubar000300). The Archive submenu and the
 * Tools menu hold only a "tape" view, which is left out, so they are dropped.
 */
public class MenuBarTest {
  private static WebTestServer server;

  public static class MenuServlet extends GlibServlet {
    protected String getServletPath() {
      return "/menu";
    }

    protected Class getControllerClass() {
      return MenuController.class;
    }
  }

  public static class MenuController extends GlibController {
    public PageG createPage(Context context, GlibSession session) {
      PageG page = new PageG(context, "menu", "Menu");
      page.makeForm();
      // The string array lists the container types the menu is built for; only "disk" is given
      // here.
      page.setContents(MenuManager.create(context, "menubartest/menu.properties", new String[] {"disk"}));
      return page;
    }
  }

  /** The page the actions go to: it shows the ids it was given. */
  public static class TargetServlet extends HttpServlet {
    /**
     * Echoes the ids parameter as plain page text, so the test reads "ids=d1,d2" from the page.
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
      resp.setContentType("text/html");
      resp.getWriter().print("<html><body>ids=" + req.getParameter("ids") + "</body></html>");
    }
  }

  public static class OpenView extends SelectionActionView {
    public OpenView(Context context) {
      // %f is replaced by the selected ids. The only difference from ShowView is the true third
      // argument; the tests show Open enabled for two disks and Show needing exactly one.
      super("Open", "open", "Select disks",
          new GoToSelectionAction("target?ids=%f", new String[] {"disk"}, true, false));
    }
  }

  public static class ShowView extends SelectionActionView {
    public ShowView(Context context) {
      super("Show", "show", "Select one disk",
          new GoToSelectionAction("target?ids=%f", new String[] {"disk"}, false, false));
    }
  }

  public static class TapeView extends SelectionActionView {
    public TapeView(Context context) {
      super("Eject", "eject", "Select tapes",
          new GoToSelectionAction("target?ids=%f", new String[] {"tape"}, true, false));
    }
  }

  public static class LockedView extends ActionView {
    public LockedView(Context context) {
      // A plain action view, disabled from the start. Its reason shows as the item's title.
      super("Locked", "locked", new GoToAction("target?ids=locked"));
      setEnabled(false);
      setDisabledReason("Needs a licence");
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    server = new WebTestServer().add("/menu", MenuServlet.class)
        .add("/target", TargetServlet.class).start();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  private static boolean enabled(HtmlPage page, String id) {
    // Asks the page's own script, so the answer reflects the selection state held in the browser.
    return (Boolean) page.executeJavaScript("isMenuItemEnabled('" + id + "')").getJavaScriptResult();
  }

  @Test
  public void menuFileGivesLocalizedMenusAndTbaItemRunsNothing() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      List<String> asked = new ArrayList<String>();
      // add returns true, so every confirm box is recorded and answered yes.
      browser.setConfirmHandler((p, message) -> asked.add(message));
      HtmlPage page = browser.getPage(server.url("/menu"));
      HtmlElement file = page.getHtmlElementById("menubar00_trigger");
      HtmlElement newMenu = page.getHtmlElementById("menubar0003_trigger");
      assertEquals("File", file.getFirstChild().getNodeValue());
      assertEquals("New", newMenu.getFirstChild().getNodeValue());
      // No fifth File item and no second menu exist, since the Archive submenu and the Tools menu
      // were dropped.
      assertNull(page.getElementById("menubar0004_trigger"));
      assertNull(page.getElementById("menubar01_trigger"));

      // The menus open on a click, the submenu when pointed at.
      HtmlElement print = page.getHtmlElementById("menubar0002_aTag");
      HtmlElement locked = page.getHtmlElementById("menubar000300_aTag");
      assertEquals("TBA Print...", print.getTextContent());
      assertFalse(print.isDisplayed());
      file.click();
      assertTrue(print.isDisplayed());
      assertFalse(locked.isDisplayed());
      // The New submenu opens on pointing, while File needed a click.
      newMenu.mouseOver();
      assertTrue(locked.isDisplayed());

      // The TBA item asks, runs nothing even when confirmed, and closes the menu.
      assertSame(page, print.click());
      assertEquals(Arrays.asList("Not implemented yet."), asked);
      assertSame(page, browser.getCurrentWindow().getEnclosedPage());
      assertFalse(print.isDisplayed());
    }
  }

  @Test
  public void selectionViewsAreEnabledBySelectionOfTheirTypes() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage page = browser.getPage(server.url("/menu"));
      assertFalse(enabled(page, "menubar0000"));
      assertFalse(enabled(page, "menubar0001"));
      assertTrue(enabled(page, "menubar0002"));
      assertFalse(enabled(page, "menubar000300"));
      assertEquals("Select disks", page.getHtmlElementById("menubar0000_aTag").getAttribute("title"));
      assertEquals("Needs a licence", page.getHtmlElementById("menubar000300_aTag").getAttribute("title"));

      // The arguments are an id, an empty second field, the object's types and a label.
      page.executeJavaScript("selectionAdd('d1', '', ['disk'], 'Disk 1')");
      assertTrue(enabled(page, "menubar0000"));
      assertTrue(enabled(page, "menubar0001"));
      page.executeJavaScript("selectionAdd('d2', '', ['disk'], 'Disk 2')");
      assertTrue(enabled(page, "menubar0000"));
      // Two disks enable Open but not Show, which takes one.
      assertFalse(enabled(page, "menubar0001"));
      assertEquals("Select one disk", page.getHtmlElementById("menubar0001_aTag").getAttribute("title"));
      // A tape in the selection disables Open as well.
      page.executeJavaScript("selectionAdd('t1', '', ['tape'], 'Tape 1')");
      assertFalse(enabled(page, "menubar0000"));
      assertFalse(enabled(page, "menubar000300"));
    }
  }

  @Test
  public void clickedItemGoesToItsPageWithTheSelectedIds() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage page = browser.getPage(server.url("/menu"));
      // Entries are separated by "/" and their fields by ";": id, an empty field, type and label,
      // as in selectionAdd.
      page.executeJavaScript("selectionSet('d1;;disk;Disk 1/d2;;disk;Disk 2')");
      page.getHtmlElementById("menubar00_trigger").click();

      // Show takes one disk, so it is disabled and its click runs nothing.
      assertSame(page, page.getHtmlElementById("menubar0001_aTag").click());
      HtmlPage next = page.getHtmlElementById("menubar0000_aTag").click();
      // The target shows both ids joined by a comma in selection order.
      assertEquals("ids=d1,d2", next.asNormalizedText());
    }
  }
}

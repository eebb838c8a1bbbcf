/*
 * Checks tables, add-on lists, detail tables, tabs, text, links and icons by serving each nested
 * controller class under /t/<ClassName> and driving the pages with HtmlUnit. Controllers write
 * what they read from a request into the static map seen, and tests read it back after a post.
 * They also inspect the DOM and run page script or condition script directly. The map is shared by
 * all tests, so a value can remain from an earlier request unless a test removes it first. The
 * server starts once before all tests and stops after them.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.WebTestServer;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.conditions.IsEmptyAddonListGTable;
import com.hp.vse.ui.conditions.IsFullAddonListGTable;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTable;
import org.htmlunit.html.HtmlTableDataCell;
import org.htmlunit.html.HtmlTableRow;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Tables, lists, tabs, text, links and icons on pages served by a GlibServlet. */
public class TableTabTextTest {
  /**
   * Started once in start, stopped in stop, and used by every test for URLs and plain requests.
   */
  private static WebTestServer server;

  /** What the controllers saw on the last request. */
  static final Map<String, Object> seen = new ConcurrentHashMap<String, Object>();

  /** Serves /t/Name with the controller class Name below. */
  public static class TestServlet extends GlibServlet {
    protected String getServletPath() {
      return "/t";
    }

    protected Class getControllerClass(String path) {
      try {
        // Drops the leading slash and loads the nested class, so "/Table" resolves to
        // TableTabTextTest$Table; an unknown name is rethrown unchecked.
        return Class.forName(TableTabTextTest.class.getName() + "$" + path.substring(1));
      } catch (ClassNotFoundException e) {
        throw new RuntimeException(e);
      }
    }
  }

  static PageG page(Context c, Gadget... gadgets) {
    // Every page gets the same title, so these tests check the DOM or seen instead of the title.
    return WebTestServer.page(c, "Page", gadgets);
  }

  public static class Table extends GlibController {
    public PageG createPage(Context c, GlibSession s) {
      ColumnTableG hosts = new ColumnTableG(c, "hosts", 2);
      hosts.setTableHeaders(new String[] {"Name", "Load"});
      hosts.setCheckboxes(true);
      hosts.setModifySelection(true);
      // Rows are added as beta, alpha, Gamma, yet the test expects them shown as alpha, beta,
      // Gamma.
      for (String[] r : new String[][] {{"beta", "3"}, {"alpha", "1"}, {"Gamma", "2"}}) {
        // The text reads "3 jobs", but the cell value is the integer 3, so sorting the Load column
        // orders rows by 1, 2, 3 and gives alpha, Gamma, beta.
        StringG load = new StringG(c, "load" + r[1], r[1] + " jobs");
        load.setCellValue(Integer.valueOf(r[1]));
        // Arguments after the cells are id, guid, type list and label, which appear in the
        // selection string as "beta;g-beta;host;beta host".
        hosts.addRow(new Object[] {r[0], load}, r[0], "g-" + r[0], Arrays.asList("host"),
            r[0] + " host");
      }
      ColumnTableG others = new ColumnTableG(c, "others", 1);
      others.setTableHeaders(new String[] {"Other"});
      others.setRadioButtons(true);
      // With setOnClick, picking the radio button submits the page at once, which the test relies
      // on when it re-reads the current window.
      others.setOnClick(true);
      others.addRow(new Object[] {"x"}, "x");
      // Links the two tables so that a selection in one clears the other, which the test sees as
      // hosts being empty after x is picked.
      ColumnTableG.makeSelectionMutuallyExclusive(new ColumnTableG[] {hosts, others});
      ColumnTableG empty = new ColumnTableG(c, "empty", 1);
      empty.setTableHeaders(new String[] {"None"});
      empty.setEmptyStr("No rows");
      // Scrolling wraps the table in the "empty_scrollingTableDiv" element that the test reads the
      // empty message from.
      empty.setScrolling(true, 100);
      // Records what the request carried before the page is rendered for the test to compare.
      seen.put("hosts", hosts.getSelection());
      seen.put("objects", hosts.getSelectedObjects());
      seen.put("others", others.getSelection());
      seen.put("selectionField", String.valueOf(SelectionG.getValue(c)));
      return page(c, hosts, others, empty);
    }
  }

  public static class Addon extends GlibController {
    public PageG createPage(Context c, GlibSession s) {
      PageG page = page(c);
      TextEditG name = new TextEditG(c, "name", "Name", 10, 20);
      TextEditG port = new TextEditG(c, "port", "Port", 5, 5);
      // Only the clear parameter empties the host table, and it does so before the list reads its
      // data.
      if (c.getProperty("clear") != null) {
        AddonListG.setTableData(c, "hosts", new String[0][]);
      }
      AddonListG list = new AddonListG(c, "hosts", new AddonListG.Col[] {
          new AddonListG.ColByInput("Name", name), new AddonListG.ColByInput("Port", port)},
          true, AddonListG.MODE_5_BUTTON);
      List<String> rows = new ArrayList<String>();
      // Each row is a String[]; a row "alpha" with port "81" is stored as "[alpha, 81]", and the
      // whole list as "[[alpha, 81]]".
      for (Object row : list.getTableData()) {
        rows.add(Arrays.asList((String[]) row).toString());
      }
      seen.put("data", rows.toString());
      // A list whose rows each hold the host list, encoded with a pipe between cells.
      TextEditG group = new TextEditG(c, "group", "Group", 10, 20);
      // The Hosts column holds an entire host list, encoded with "|" between cells, so one host
      // row shows as "alpha|81".
      AddonListG groups = new AddonListG(c, "groups", new AddonListG.Col[] {
          new AddonListG.ColByInput("Group", group),
          new AddonListG.ColByAddonList("Hosts", list, "|")}, true, AddonListG.MODE_5_BUTTON);
      // Decodes column 1 of each group row into two-cell rows; with several groups only the last
      // is kept, and with none the previous value stays in seen.
      for (Object row : groups.getTableData()) {
        seen.put("decoded", Arrays.deepToString(
            AddonListG.decodeTableData(((String[]) row)[1], 2, "|")));
      }
      FlowLayoutG flow = new FlowLayoutG(c, "form");
      for (Gadget g : new Gadget[] {name, port, list, group, groups}) {
        flow.addChild(g);
      }
      // The buttons and hidden inputs of both lists go into the same flow as the inputs, after all
      // the editing gadgets.
      for (AddonListG l : new AddonListG[] {list, groups}) {
        for (Gadget g : new Gadget[] {l.getAddButton(), l.getRemoveButton(), l.getEditButton(),
            l.getUpdateButton(), l.getResetButton()}) {
          flow.addChild(g);
        }
        for (Object hidden : l.getHiddenInputs()) {
          flow.addChild((Gadget) hidden);
        }
      }
      page.setContents(flow);
      return page;
    }
  }

  public static class Detail extends GlibController {
    public PageG createPage(final Context c, GlibSession s) {
      DetailTableG info = new DetailTableG(c, "info");
      info.setCaption("Host");
      // The populater fills the table with a Name row and then the nested Disks table; the test
      // expects the third row to carry the sub-heading class.
      info.setPopulate(new Populater() {
        public void populate(Gadget g) {
          DetailTableG disks = new DetailTableG(c, "disks");
          disks.setCaption("Disks");
          disks.addRow("sda", new StringG(c, "sda", "10 GB"));
          ((DetailTableG) g).addRow("Name", "alpha");
          ((DetailTableG) g).add(disks);
        }
      });
      UnorderedListG list = new UnorderedListG(c, "services", "Services");
      // One element is plain text and one a gadget; the test expects both as items of the list.
      list.appendListElement("ssh");
      list.appendListElement(new StringG(c, "http", "http"));
      // The empty "none" table comes first, so info and the list are the second and third flow
      // items, and the list is found as flow_item3.
      return page(c, new DetailTableG(c, "none"), info, list);
    }
  }

  public static class Tabs extends GlibController {
    public PageG createPage(final Context c, GlibSession s) {
      // Both values are read before the TabG is built; on the post that switches tabs the new tab
      // is "details" while the selected one is still "general".
      seen.put("newTab", String.valueOf(TabG.getNewlySelectedTab(c, "tabs")));
      seen.put("tab", String.valueOf(TabG.getSelectedTab(c, "tabs")));
      TabG tabs = new TabG(c, "tabs");
      tabs.setPopulater(new Populater() {
        public void populate(Gadget g) {
          ((TabG) g).addTab("general", "General", null, new StringG(c, "p1", "General pane"));
          ((TabG) g).addTab("details", "Details", "More", new StringG(c, "p2", "Details pane"));
        }
      });
      return page(c, tabs);
    }
  }

  public static class Text extends GlibController {
    public PageG createPage(Context c, GlibSession s) {
      // Bold and error together render as p.errorTextBold > b around the tooltip span, as the test
      // selector shows.
      StringG str = new StringG(c, "str", "Disk");
      str.setBold(true);
      str.setError(true);
      str.setTooltip("Disk state");
      // The line break and the word break fall between the appended parts, so the markup reads
      // "Disk<br/>full<wbr/>!" once spans and whitespace are removed.
      str.addLineBreak();
      str.append("full");
      str.addWordBreak();
      str.append("!");
      // The text is set only when the populater runs, and the test finds "filled in".
      StringG filled = new StringG(c, "filled", new Populater() {
        public void populate(Gadget g) {
          ((StringG) g).setStr("filled in");
        }
      });
      // The href is used as written, with no context path added.
      LinkG link = new LinkG(c, "link", "/app/help.html", "Help");
      link.setTitle("Opens help");
      LinkG go = new LinkG(c, "go", new ActionView("Go", "Goes on",
          new SimpleNotifier("document.getElementById('go').title = 'gone'"), null));
      IconG icon = new IconG(c, "icon", IconG.getImagePath(c, "status_normal_13.gif"), 13, 13,
          "fine");
      ColumnTableG edits = new ColumnTableG(c, "edits", 1);
      edits.setTableHeaders(new String[] {"Value"});
      // Rows are added with values 3, 1, 2, and the test expects the inputs to come out as e1, e2,
      // e3, sorted by their cell values.
      for (int i : new int[] {3, 1, 2}) {
        TextEditG edit = new TextEditG(c, "e" + i, "", 5, 5);
        edit.setCellValue(Integer.valueOf(i));
        edits.addRow(new Object[] {edit});
      }
      // The test counts three word-break elements in the breakable string "abcdefg".
      return page(c, str, filled, new BreakableStringG(c, "brk", "abcdefg", null, 3), link, go,
          icon, new StatusIconG(c, "status", StatusIconG.StatusType.CRITICAL), edits);
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    // Only the /t servlet is mounted; the icon image is still fetched from /images.
    server = new WebTestServer().add("/t/*", TestServlet.class).start();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  /** The texts of one column of a table's body rows. */
  static String column(HtmlPage p, String table, int cell) {
    // Keeps only rows whose first cell is a data cell, so header rows are skipped; cell 0 of the
    // hosts table holds the check box, so names are in cell 1.
    List<String> texts = new ArrayList<String>();
    for (HtmlTableRow row : ((HtmlTable) p.getElementById(table)).getRows()) {
      if (row.getCell(0) instanceof HtmlTableDataCell) {
        texts.add(row.getCell(cell).asNormalizedText());
      }
    }
    return texts.toString();
  }

  static String value(HtmlPage p, String id) {
    // Throws if the id is absent or does not belong to an input.
    return ((HtmlInput) p.getElementById(id)).getValue();
  }

  static HtmlElement input(HtmlPage p, String selector) {
    // Takes the first element matching the CSS selector.
    return (HtmlElement) p.querySelector(selector);
  }

  static HtmlPage current(WebClient browser) {
    // After a form is submitted the window holds a new page, so the old HtmlPage no longer shows
    // the server's answer.
    return (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
  }

  @Test
  public void columnTableSortsByHeaderClickAndPostsTheSelection() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage p = browser.getPage(server.url("/t/Table"));
      assertEquals("[alpha, beta, Gamma]", column(p, "hosts", 1));
      assertTrue(p.getElementById("empty_scrollingTableDiv").asNormalizedText().endsWith("No rows"));

      // Header column 1 is Load; the first click sorts ascending by cell value and the second
      // click descending.
      HtmlElement load = (HtmlElement) p.querySelector("#hosts th[colIndex='1']");
      load.click();
      assertEquals("[alpha, Gamma, beta]", column(p, "hosts", 1));
      load.click();
      assertEquals("[beta, Gamma, alpha]", column(p, "hosts", 1));
      // The sort order is kept in a hidden input as "column;direction", here column 1 descending.
      assertEquals("1;D", value(p, "hosts.sortOrder"));
      assertTrue(load.getAttribute("class").contains("sortedDescending"));

      // Toggle all, then uncheck two: the page selection holds the one object left.
      input(p, "#hosts_headerButton").click();
      // Objects in the selection field are separated by "/", so three selected rows give three
      // parts.
      assertEquals(3, value(p, "selectionField").split("/").length);
      input(p, "input[value=alpha]").click();
      input(p, "input[value=Gamma]").click();
      assertEquals("beta;g-beta;host;beta host", value(p, "selectionField"));

      // Posts the form, so the server sees beta as the only checked row.
      p.executeJavaScript("doPageRefresh()");
      p = current(browser);
      assertEquals(Arrays.asList("beta"), seen.get("hosts"));
      SelectedObject o = (SelectedObject) ((Collection) seen.get("objects")).iterator().next();
      assertEquals("beta host", o.getLabel());
      assertEquals("g-beta", o.getGuid());
      assertEquals("beta;g-beta;host;beta host", seen.get("selectionField"));
      // The server sorts by the posted order, the load cells by their cell values.
      assertEquals("[beta, Gamma, alpha]", column(p, "hosts", 1));
      assertEquals("beta;g-beta;host;beta host", value(p, "selectionField"));

      // Selecting in the other table clears this one and submits (setOnClick).
      input(p, "input[value=x]").click();
      p = current(browser);
      assertEquals(Arrays.asList("x"), seen.get("others"));
      // Selecting x cleared the hosts table before the submit, so the server sees an empty
      // selection.
      assertEquals(Arrays.asList(), seen.get("hosts"));
      assertEquals("", seen.get("selectionField"));
    }
  }

  @Test
  public void addonListAddsEditsRemovesRowsAndPostsThem() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage p = browser.getPage(server.url("/t/Addon"));
      // Nothing is selected, so Remove stays disabled.
      assertTrue(((HtmlInput) p.getElementById("hosts_rmBttn")).isDisabled());
      // Each add reads the two inputs and then clears them, which the check of an empty name below
      // confirms.
      for (String[] row : new String[][] {{"alpha", "80"}, {"beta", "8080"}}) {
        ((HtmlInput) p.getElementByName("name")).setValue(row[0]);
        ((HtmlInput) p.getElementByName("port")).setValue(row[1]);
        input(p, "#hosts_addBttn").click();
      }
      assertEquals("[alpha, beta]", column(p, "hosts", 1));
      assertEquals("[80, 8080]", column(p, "hosts", 2));
      assertEquals("", value(p, "name"));

      // Edit loads the selected row into the inputs, Update writes them back.
      input(p, "#hosts input[value='0']").click();
      input(p, "#hosts_editBttn").click();
      assertEquals("alpha", value(p, "name"));
      ((HtmlInput) p.getElementByName("port")).setValue("81");
      input(p, "#hosts_updBttn").click();
      assertEquals("[81, 8080]", column(p, "hosts", 2));

      // Selects and removes row 1, which is beta.
      input(p, "#hosts input[value='1']").click();
      input(p, "#hosts_rmBttn").click();
      assertEquals("[alpha]", column(p, "hosts", 1));
      input(p, "#hosts input[value='0']").click();
      assertFalse(((HtmlInput) p.getElementById("hosts_rmBttn")).isDisabled());
      // emit produces the condition as script, which is evaluated here against the live page; one
      // row left means not empty.
      assertEquals(false, p.executeJavaScript(new IsEmptyAddonListGTable("hosts").emit())
          .getJavaScriptResult());
      // With a limit of 1, the single remaining row makes the table full.
      assertEquals(true, p.executeJavaScript(new IsFullAddonListGTable("hosts", 1).emit())
          .getJavaScriptResult());

      ((HtmlInput) p.getElementByName("name")).setValue("x");
      // Reset clears the inputs without touching the rows.
      input(p, "#hosts_resetBttn").click();
      assertEquals("", value(p, "name"));

      p.executeJavaScript("doPageRefresh()");
      p = current(browser);
      // Only the row left after the removal is posted, with its updated port 81.
      assertEquals("[[alpha, 81]]", seen.get("data"));
      assertEquals("[81]", column(p, "hosts", 2));

      // A row kept with an empty cell edits as an empty field, then goes again.
      ((HtmlInput) p.getElementByName("name")).setValue("eps");
      input(p, "#hosts_addBttn").click();
      p.executeJavaScript("doPageRefresh()");
      p = current(browser);
      assertEquals("[[alpha, 81], [eps, ]]", seen.get("data"));
      input(p, "#hosts input[value='1']").click();
      ((HtmlInput) p.getElementByName("port")).setValue("x");
      input(p, "#hosts_editBttn").click();
      assertEquals("eps", value(p, "name"));
      assertEquals("", value(p, "port"));
      assertFalse(((HtmlInput) p.getElementById("hosts_updBttn")).isDisabled());
      input(p, "#hosts_resetBttn").click();
      input(p, "#hosts_rmBttn").click();
      assertEquals("[alpha]", column(p, "hosts", 1));

      // Adding a group takes the encoded host rows and clears them; Edit brings them back.
      ((HtmlInput) p.getElementByName("group")).setValue("web");
      // Adding a group encodes every host row into its Hosts cell and then empties the host list.
      input(p, "#groups_addBttn").click();
      assertEquals("[alpha|81]", column(p, "groups", 2));
      assertEquals(true, p.executeJavaScript("isEmptyAddonListGTable('hosts')")
          .getJavaScriptResult());
      input(p, "#groups input[value='0']").click();
      input(p, "#groups_editBttn").click();
      assertEquals("[alpha]", column(p, "hosts", 1));
      input(p, "#groups_updBttn").click();
      p.executeJavaScript("doPageRefresh()");
      // The update is posted, and decoding the group's Hosts cell into two-cell rows gives back
      // the original row.
      assertEquals("[[alpha, 81]]", seen.get("decoded"));
    }
  }

  @Test
  public void addonListGroupKeepsAHostWhoseLastCellIsEmpty() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage p = browser.getPage(server.url("/t/Addon"));
      ((HtmlInput) p.getElementByName("name")).setValue("alpha");
      input(p, "#hosts_addBttn").click();
      ((HtmlInput) p.getElementByName("group")).setValue("web");
      input(p, "#groups_addBttn").click();
      p.executeJavaScript("doPageRefresh()");
      // The decoded row still has two cells, the second empty, even though the encoded text ends
      // with the separator.
      assertEquals("[[alpha, ]]", seen.get("decoded"));
    }
  }

  @Test
  public void addonListTakesAnEmptyTableSetByTheServer() throws Exception {
    // Removed first so that a value left by another test cannot satisfy the check.
    seen.remove("data");
    // A plain request with no browser, so the server-side clear is the only thing that changes the
    // list.
    assertEquals(200, server.get("/t/Addon?clear=yes").status);
    assertEquals("[]", seen.get("data"));
  }

  @Test
  public void detailTableAndListShowTheirRows() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage p = browser.getPage(server.url("/t/Detail"));
      List<DomElement> tables = new ArrayList<DomElement>();
      for (DomNode t : p.querySelectorAll("table.detailTable")) {
        tables.add((DomElement) t);
      }
      // An empty detail table renders a single non-breaking space, and the next check proves it is
      // not escaped twice.
      assertEquals("\u00a0", tables.get(0).getTextContent());
      assertFalse(p.asXml().contains("&amp;nbsp;"));
      // The nested Disks table's text follows the Name row within the outer table's text.
      assertEquals("Host\nName\talpha\n \nDisks\nsda\t10 GB", tables.get(1).asNormalizedText());
      assertEquals("detailTableSubHeading",
          ((HtmlTable) tables.get(1)).getRow(2).getAttribute("class"));
      assertEquals("Services\nssh\nhttp", p.getElementById("flow_item3").asNormalizedText());
      assertEquals(2, p.querySelectorAll("#flow_item3 ul li").size());
    }
  }

  @Test
  public void clickingATabPostsItAndShowsItsPane() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage p = browser.getPage(server.url("/t/Tabs"));
      assertTrue(p.asNormalizedText().contains("General pane"));
      ((HtmlElement) p.querySelector("div.tabOff a")).click();
      p = current(browser);
      assertEquals("details", seen.get("newTab"));
      assertEquals("general", seen.get("tab"));
      assertEquals("Details", p.querySelector("div.tabOn").getTextContent());
      assertTrue(p.asNormalizedText().contains("Details pane"));
      p.executeJavaScript("doPageRefresh()");
      // On the next post the selected tab is the one chosen before, now "details".
      assertEquals("details", seen.get("tab"));
    }
  }

  @Test
  public void textLinksAndIconsRender() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage p = browser.getPage(server.url("/t/Text"));
      DomElement error = p.querySelector("#flow_item1 p.errorTextBold > b > span[title='Disk state']");
      // The regex strips whitespace and span tags, leaving only the bold text's breaks.
      assertEquals("Disk<br/>full<wbr/>!", error.asXml().replaceAll("\\s|<span[^>]*>|</span>", ""));
      assertEquals("filled in", p.getElementById("flow_item2").asNormalizedText());
      assertEquals(3, p.querySelectorAll("#flow_item3 wbr").size());
      DomElement link = p.getElementById("link");
      assertEquals("/app/help.html", link.getAttribute("href"));
      assertEquals("Opens help", link.getAttribute("title"));
      HtmlElement go = (HtmlElement) p.getElementById("go");
      assertEquals("Go", go.asNormalizedText());
      go.click();
      assertEquals("gone", go.getAttribute("title"));
      assertEquals("fine", p.getElementById("icon").getAttribute("title"));
      DomElement status = p.getElementById("status");
      // The icon path carries the /app context path.
      assertEquals("/app/images/status_critical_13.gif", status.getAttribute("src"));
      assertEquals("Critical", status.getAttribute("title"));
      WebTestServer.Response gif = server.get("/images/status_critical_13.gif");
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(gif.body));
      // Masking with 0xffffff drops the alpha byte, so only the RGB of the top-left pixel is
      // compared.
      assertEquals(0xff0000, image.getRGB(0, 0) & 0xffffff);
      // Text edits in a table sort by their cell values.
      List<String> names = new ArrayList<String>();
      // Reads the text inputs' names in document order, which is the order the table shows them
      // in.
      for (DomNode e : p.querySelectorAll("#edits input[type=text]")) {
        names.add(((DomElement) e).getAttribute("name"));
      }
      assertEquals("[e1, e2, e3]", names.toString());
    }
  }
}

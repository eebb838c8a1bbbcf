/*
 * Runs GlibServlet pages in an embedded WebTestServer and drives them with HtmlUnit browsers,
 * checking each page's title for what the server saw. Requests under /t go to TestServlet, which
 * looks up a controller class in CONTROLLERS. The profile editor path goes to ProfileServlet,
 * which always answers with ProfileController. Each controller builds a page whose title echoes
 * request parameters, page version, session attributes or the selection. The tests load a page,
 * click named buttons or run page script, and compare the resulting title or URL. The server is
 * shared by every test: it is started once before them all and stopped once after them.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.CpProfilePageInterface;
import com.hp.vse.ui.WebTestServer;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.CallAction;
import com.hp.vse.ui.actions.CompoundAction;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actions.GoToSelectionAction;
import com.hp.vse.ui.actions.LocalCallAction;
import com.hp.vse.ui.actions.LocalCallDoubleSelectionExplicitAction;
import com.hp.vse.ui.actions.LocalCallImplicitSelectionAction;
import com.hp.vse.ui.actions.LocalCallSelectionAction;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.actions.ReturnAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.AddSelectionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pages, actions and the selection, driven through GlibServlet in a browser. Each page shows in
 * its title what the server saw for the request.
 */
public class PageActionSelectionTest {
  /**
   * Set by start and stopped by stop, so every test relies on start having run first.
   */
  private static WebTestServer server;
  /**
   * Keys are the part of the path after the servlet path, so a request for /t/state looks up
   * "/state"; a path not listed gives null from the map.
   */
  private static final Map<String, Class<?>> CONTROLLERS = new HashMap<String, Class<?>>();

  static {
    CONTROLLERS.put("/state", StateController.class);
    CONTROLLERS.put("/actions", ActionsController.class);
    CONTROLLERS.put("/callee", CalleeController.class);
    CONTROLLERS.put("/select", SelectController.class);
    CONTROLLERS.put("/persist", PersistController.class);
    CONTROLLERS.put("/refresh", RefreshController.class);
    CONTROLLERS.put("/links", LinksController.class);
    CONTROLLERS.put("/target", TargetController.class);
    CONTROLLERS.put("/radio", RadioController.class);
    CONTROLLERS.put("/held", HeldController.class);
    CONTROLLERS.put("/quote", QuoteController.class);
  }

  /** Serves the controllers above under /t/<name>. */
  public static class TestServlet extends GlibServlet {
    protected String getServletPath() {
      return "/t";
    }

    /**
     * Returns null for any path not put into CONTROLLERS in the static block.
     */
    protected Class getControllerClass(String path) {
      return CONTROLLERS.get(path);
    }
  }

  /** Stands in for the profile editor at CpProfilePageInterface.SERVLET_PATH. */
  public static class ProfileServlet extends GlibServlet {
    /**
     * Returns the same path that start mounts this servlet under.
     */
    protected String getServletPath() {
      return CpProfilePageInterface.SERVLET_PATH;
    }

    /**
     * Takes no path, so this servlet names one controller class for every request it serves.
     */
    protected Class getControllerClass() {
      return ProfileController.class;
    }
  }

  /**
   * Every page here carries a title, and the tests read that title back with getTitleText.
   */
  static PageG page(Context c, String title, Gadget... children) {
    return WebTestServer.page(c, title, children);
  }

  static Gadget button(Context c, String name, Notifier n) {
    // The name is passed as both arguments, and the tests find the button with getElementByName,
    // so the name given here must match the name a test clicks.
    return new NotifierButtonG(c, name, name, n);
  }

  static Gadget button(Context c, String name, Action a) {
    // Wraps the action in an ActionNotifier, so clicking the button performs the action.
    return button(c, name, new ActionNotifier(a));
  }

  static Notifier pick(String id) {
    // The selection has no guid and type "node", so pick("n1") shows up in a selection string as
    // "n1;;node;Node n1", as the persistent-selection test expects.
    return new AddSelectionNotifier(id, null, Arrays.asList("node"), "Node " + id);
  }

  static String show(Context c, String... names) {
    // Builds space-separated name=value pairs; an absent parameter prints as "null", so show(c,
    // "via", "ids") for ?via=goto gives "via=goto ids=null".
    StringBuilder b = new StringBuilder();
    for (String name : names) {
      // The separator is empty while the builder is still empty, so only the second and later
      // pairs get a leading space.
      b.append(b.length() == 0 ? "" : " ").append(name).append('=').append(c.getParameter(name));
    }
    return b.toString();
  }

  /**
   * The visit count lives in the session and the request count in this controller instance; the
   * test expects a second browser to start both at 1.
   */
  public static class StateController extends GlibController {
    /**
     * Counts createPage calls on this instance; it is pre-incremented in the title, so the first
     * request shows requests=1.
     */
    private int requests;

    public PageG createPage(Context c, GlibSession s) {
      GlibSessionImpl session = (GlibSessionImpl) s;
      Integer visits = (Integer) session.getAttribute("visits");
      // A null attribute on the first visit becomes 1; the assignment inside the call also updates
      // the local the title prints.
      session.setAttribute("visits", visits = visits == null ? 1 : visits + 1);
      // The mode value is the one the edit or view button sets through its "mode.value=..."
      // command, and it is null before either is pressed.
      String title = "v=" + c.getVersion() + " note=" + c.getProperty("note") + " mode="
          + Gadget.get(c, "mode", "value") + " visits=" + visits + " requests=" + ++requests;
      return page(c, title, new TextEditG(c, "note", "Note", 20, 40),
          new ButtonG(c, "edit", ButtonG.Type.GENERIC, "mode.value=edit", "edit"),
          new ButtonG(c, "view", ButtonG.Type.GENERIC, "mode.value=view", "view"));
    }
  }

  /** Appends its text to the session's "notes" attribute. */
  public static class NoteAction extends Action {
    /**
     * The string appended to the session's notes when the action is performed.
     */
    private String text;

    public NoteAction() {
    }

    public NoteAction(String text) {
      this.text = text;
    }

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }

    /**
     * Joins notes with "|" after the first one, so performing "Grüße" and then "→ ok" stores
     * "Grüße|→ ok", which TargetController prints as notes=.
     */
    public void perform(Context context, GlibSession session) {
      GlibSessionImpl s = (GlibSessionImpl) session;
      Object notes = s.getAttribute("notes");
      s.setAttribute("notes", notes == null ? text : notes + "|" + text);
    }
  }

  public static class ActionsController extends GlibController {
    public PageG createPage(Context c, GlibSession s) {
      // The two notes come first and the local go-to is added last, so both notes are already in
      // the session when the target page is built.
      CompoundAction compound = new CompoundAction(new NoteAction("Gr\u00fc\u00dfe"),
          new NoteAction("\u2192 ok"));
      compound.addAction(new LocalGoToAction("/t/target?via=compound"));
      // The "answer" parameter is null until the callee returns with answer=42.
      return page(c, "actions " + show(c, "answer"),
          button(c, "goto", new GoToAction(c.getContextPath() + "/t/target?via=goto")),
          button(c, "local", new LocalGoToAction("/t/target?via=local")),
          button(c, "call", new LocalCallAction("/t/callee")),
          button(c, "compound", compound));
    }
  }

  public static class CalleeController extends GlibController {
    public void update(Context c, GlibSession s) {
      // ReturnAction hands these parameters back to the caller, whose title then reads "actions
      // answer=42".
      c.setReturnParameters("answer=42");
    }

    public PageG createPage(Context c, GlibSession s) {
      return page(c, "callee", button(c, "back", new ReturnAction()));
    }
  }

  public static class SelectController extends GlibController {
    public PageG createPage(Context c, GlibSession s) {
      // Both implicit selections are added on every build: host7 is of type node and g5 of type
      // group, so only host7 can fill the node placeholder.
      c.addImplicitSelection(new SelectedObject("host7", null, new String[] {"node"}, "Host 7"));
      c.addImplicitSelection(new SelectedObject("g5", null, new String[] {"group"}, "Group 5"));
      String[] node = {"node"};
      // Built like the "call" action but flagged as a large selection, which the test expects to
      // move the ids out of the URL.
      LocalCallSelectionAction large = new LocalCallSelectionAction("/t/target?ids=%f", node, true, false);
      large.setLargeSelection(true);
      return page(c, "select",
          button(c, "pick", new CompoundNotifier(new Notifier[] {pick("n1"), pick("n2")})),
          button(c, "goto", new GoToSelectionAction(c.getContextPath() + "/t/target?ids=%f", node, true, false)),
          button(c, "call", new LocalCallSelectionAction("/t/target?ids=%f", node, true, false)),
          button(c, "large", large),
          button(c, "implicit", new LocalCallImplicitSelectionAction("/t/target?ids=%f", node, false, false)),
          button(c, "double", new LocalCallDoubleSelectionExplicitAction("/t/target?ids=%f&group=%F",
              node, new String[] {"group"}, true, false)));
    }
  }

  public static class PersistController extends GlibController implements PersistentSelection {
    /**
     * Implementing PersistentSelection is what the test sees as isPersistentSelection() being
     * true; this returns null without looking at the selection.
     */
    public Collection validateSelection(Context c, GlibSession s) {
      return null;
    }

    public PageG createPage(Context c, GlibSession s) {
      // Before any pick the selection string is empty; afterwards it is "id;guid;type;label" for
      // each object.
      return page(c, "persistent=" + c.isPersistentSelection() + " selection="
          + ((GlibSessionImpl) s).getSelectionString(), button(c, "pick", pick("n1")));
    }
  }

  public static class RefreshController extends GlibController {
    public PageG createPage(Context c, GlibSession s) {
      PageG page = page(c, "v=" + c.getVersion() + " note=" + c.getProperty("note"),
          new TextEditG(c, "note", "Note", 20, 40));
      // Refreshes after one second; the test waits for the refresh and expects the typed note at
      // version 1, which shows that the refresh posts the form.
      page.setPageRefresh(true);
      page.setPageRefreshSeconds(1);
      return page;
    }
  }

  public static class LinksController extends GlibController {
    public PageG createPage(Context c, GlibSession s) {
      // Each URL comes from the profile page's UrlGenerator; the test expects them to land on
      // /cp/profileEditor with the matching workload, system and metric query.
      return page(c, "links",
          button(c, "w", new LocalGoToAction(CpProfilePageInterface.UrlGenerator.genForWorkload("web"))),
          button(c, "wm", new LocalGoToAction(CpProfilePageInterface.UrlGenerator.genForWorkload("web", "cpu"))),
          button(c, "s", new LocalGoToAction(CpProfilePageInterface.UrlGenerator.genForSystem("s1"))),
          button(c, "sm", new LocalGoToAction(CpProfilePageInterface.UrlGenerator.genForSystem("s1", "disk"))));
    }
  }

  public static class ProfileController extends GlibController {
    public PageG createPage(Context c, GlibSession s) {
      // Prints only the three parameters that the generated URLs can set.
      return page(c, "profile " + show(c, "workload", "system", "metric"));
    }
  }

  /** A radio group whose hidden '#IGNORE#' input comes before its buttons, as in ColumnTableG. */
  public static class RadioController extends GlibController {
    public PageG createPage(Context c, GlibSession s) {
      RadioButtonGroupG group = new RadioButtonGroupG(c, "g");
      // A property with no values gives null, which Arrays.toString prints as "null"; after
      // choosing b the test expects "g=[b]". The hidden option is placed before the buttons.
      return page(c, "g=" + Arrays.toString(c.getPropertyValues("g")), group.getHiddenOption(),
          group.newButton("a", "a", ""), group.newButton("b", "b", ""),
          new ButtonG(c, "send", ButtonG.Type.GENERIC, "send.x=1", "send"));
    }
  }

  /** Keeps one instance of each action and performs it on every request that names it in "go". */
  public static class HeldController extends GlibController implements PersistentSelection {
    /**
     * Filled once per controller instance and reused on later requests, so a second request
     * performs the very same action object.
     */
    private final Map<String, GoToAction> held = new HashMap<String, GoToAction>();

    public Collection validateSelection(Context c, GlibSession s) {
      return null;
    }

    public PageG createPage(Context c, GlibSession s) throws IOException {
      // The actions are built on the first request rather than at field initialisation, because
      // the CallAction and GoToSelectionAction URLs need the request's context path.
      if (held.isEmpty()) {
        held.put("local", new LocalGoToAction("/t/target?via=local"));
        held.put("localcall", new LocalCallAction("/t/target?via=localcall"));
        held.put("call", new CallAction(c.getContextPath() + "/t/target?via=call"));
        held.put("sel", new GoToSelectionAction(c.getContextPath() + "/t/target?via=sel&ids=%f",
            new String[] {"node"}, true, false));
      }
      // A missing or unknown "go" parameter makes get return null, and the call then throws; no
      // page is returned, and the test expects the browser to end on the target the action names.
      held.get(c.getParameter("go")).perform(c, s);
      return null;
    }
  }

  /** A button that asks with an apostrophe in the question, then fills the note with two lines. */
  public static class QuoteController extends GlibController {
    public PageG createPage(Context c, GlibSession s) {
      // The confirmation text contains an apostrophe and the field value a newline, so both must
      // survive being written into page script.
      return page(c, "quote", new TextAreaG(c, "note", "Note", 30, 3), button(c, "fill",
          new ConditionalNotifier(new Confirmation("Don't you want two lines?"),
              new SetFieldValueNotifier("note", "one\ntwo"))));
    }
  }

  public static class TargetController extends GlibController {
    public PageG createPage(Context c, GlibSession s) {
      // Echoes the three parameters the actions may set, plus the notes that NoteAction left in
      // the session.
      return page(c, "target " + show(c, "via", "ids", "group") + " notes="
          + ((GlibSessionImpl) s).getAttribute("notes"));
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    // The profile servlet is mounted at the same SERVLET_PATH it reports from getServletPath.
    server = new WebTestServer().add("/t/*", TestServlet.class)
        .add(CpProfilePageInterface.SERVLET_PATH, ProfileServlet.class).start();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  private static HtmlPage click(HtmlPage page, String button) throws Exception {
    // HtmlUnit's getElementByName throws if no element has that name, so a misnamed button fails
    // the test at this line.
    return page.getElementByName(button).click();
  }

  @Test
  public void pageKeepsItsStateAcrossPostsInOneSession() throws Exception {
    // Two clients keep separate cookies, so they are two HTTP sessions.
    try (WebClient browser = WebTestServer.browser(); WebClient other = WebTestServer.browser()) {
      HtmlPage page = browser.getPage(server.url("/t/state"));
      assertEquals("v=0 note=null mode=null visits=1 requests=1", page.getTitleText());
      // The first page is version 0, and its form already carries pgVer 1, the version the next
      // post will create.
      assertEquals("1", page.getFormByName("mainForm").getInputByName("pgVer").getValue());

      // The typed note comes back as a request parameter, the button's formCommand as mode.value.
      page.getFormByName("mainForm").getInputByName("note").setValue("kept");
      // The click posts the typed note together with the button's mode command.
      page = click(page, "edit");
      assertEquals("v=1 note=kept mode=edit visits=2 requests=2", page.getTitleText());
      page = click(page, "view");
      assertEquals("v=2 note=kept mode=view visits=3 requests=3", page.getTitleText());

      // An earlier pgVer brings back that version's state.
      page = browser.getPage(server.url("/t/state?pgVer=1"));
      // Note and mode come back from version 1, but visits and requests keep counting to 4 because
      // they are session and controller counters, not page state.
      assertEquals("v=1 note=kept mode=edit visits=4 requests=4", page.getTitleText());

      // Another HTTP session has its own GlibSession, controller and page versions.
      page = other.getPage(server.url("/t/state"));
      assertEquals("v=0 note=null mode=null visits=1 requests=1", page.getTitleText());
    }
  }

  @Test
  public void buttonsPostTheirActions() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      String actions = server.url("/t/actions");
      // Each case reloads /t/actions, so no button is clicked on a page left over from another
      // case.
      HtmlPage page = click(browser.getPage(actions), "goto");
      assertEquals("target via=goto ids=null group=null notes=null", page.getTitleText());
      page = click(browser.getPage(actions), "local");
      assertEquals("target via=local ids=null group=null notes=null", page.getTitleText());

      // The call passes the caller's page, and ReturnAction goes back with the return parameters.
      page = click(browser.getPage(actions), "call");
      assertEquals("callee", page.getTitleText());
      // The context path is /app, so the caller's path "/app/t/actions" travels URL-encoded in
      // returnUrlField.
      assertTrue(page.getUrl().toString(), page.getUrl().toString().endsWith("/app/t/callee?returnUrlField=%2Fapp%2Ft%2Factions"));
      page = click(page, "back");
      assertEquals("actions answer=42", page.getTitleText());

      // The compound runs its actions in order; their non-ASCII text survives Action.decode.
      page = click(browser.getPage(actions), "compound");
      assertEquals("target via=compound ids=null group=null notes=Gr\u00fc\u00dfe|\u2192 ok",
          page.getTitleText());
    }
  }

  @Test
  public void anActionPerformedAgainGoesWhereItWentTheFirstTime() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      // The controller performs the same instances in both rounds; a call adds one returnUrlField.
      for (String go : new String[] {"local", "localcall", "call", "sel"}) {
        // Each action runs once with n1 and then again with n2; the "sel" check proves the reused
        // action takes the current request's selection.
        for (String id : new String[] {"n1", "n2"}) {
          // %3B is an encoded ';', so selectionField decodes to "n1;;node;N": id, empty guid, type
          // and label.
          HtmlPage page = browser.getPage(server.url("/t/held?go=" + go + "&selectionField=" + id + "%3B%3Bnode%3BN"));
          assertEquals(go, "target via=" + go + " ids=" + (go.equals("sel") ? id : "null")
              + " group=null notes=null", page.getTitleText());
          // Splitting the query on "returnUrlField" gives 2 parts when the name occurs once and 1
          // when it is absent; the "call" and "localcall" cases expect exactly one occurrence.
          assertEquals(go, go.endsWith("call") ? 2 : 1, page.getUrl().getQuery().split("returnUrlField").length);
        }
      }
    }
  }

  @Test
  public void scriptStringsKeepTheirApostrophesAndLineBreaks() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      final List<String> asked = new ArrayList<String>();
      // The handler records each question and returns the result of List.add, which is true, so
      // the confirmation is accepted.
      browser.setConfirmHandler((p, question) -> asked.add(question));
      HtmlPage page = click(browser.getPage(server.url("/t/quote")), "fill");
      assertEquals(Arrays.asList("Don't you want two lines?"), asked);
      // getValue is the page's own script function; it must return the two lines joined by a real
      // newline.
      assertEquals("one\ntwo", page.executeJavaScript("getValue('note')").getJavaScriptResult());
    }
  }

  @Test
  public void selectionActionsPutTheSelectionIntoTheUrl() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      String select = server.url("/t/select");
      String[][] cases = {
        {"goto", "target via=null ids=n1,n2 group=null"},
        {"call", "target via=null ids=n1,n2 group=null"},
        // A large selection stays in the session; SEL_PARAM_NAMES gives it back to the target.
        {"large", "target via=null ids=n1,n2 group=null"},
        {"double", "target via=null ids=n1,n2 group=g5"},
      };
      for (String[] c : cases) {
        // Each case reloads the page and picks n1 and n2 before clicking the action under test.
        HtmlPage page = click(click(browser.getPage(select), "pick"), c[0]);
        assertEquals(c[0], c[1] + " notes=null", page.getTitleText());
        if (c[0].equals("large")) {
          // The whole query must match, so parameters in another order or an extra parameter fail
          // the test.
          assertTrue(page.getUrl().getQuery(),
              page.getUrl().getQuery().matches("ids=x&returnUrlField=.*&SEL_PARAM_NAMES=ids"));
        }
      }

      // Without an explicit selection, the implicit one the page was given is taken.
      HtmlPage page = click(browser.getPage(select), "implicit");
      assertEquals("target via=null ids=host7 group=null notes=null", page.getTitleText());
    }
  }

  @Test
  public void persistentSelectionIsPostedAndSeenByTheNextPage() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage page = browser.getPage(server.url("/t/persist"));
      assertEquals("persistent=true selection=", page.getTitleText());
      click(page, "pick");
      // The pick is posted in the background; waiting up to 5000 ms lets it reach the server
      // before the page is reloaded.
      browser.waitForBackgroundJavaScript(5000);

      page = browser.getPage(server.url("/t/persist"));
      assertEquals("persistent=true selection=n1;;node;Node n1", page.getTitleText());
      // The reloaded page's script also reports n1 as selected, with its empty guid passed as ''.
      assertEquals(Boolean.TRUE, page.executeJavaScript("isSelected('n1', '', ['node'], 'Node n1')").getJavaScriptResult());
    }
  }

  @Test
  public void pageRefreshRepostsTheForm() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage page = browser.getPage(server.url("/t/refresh"));
      assertEquals("v=0 note=null", page.getTitleText());
      page.getFormByName("mainForm").getInputByName("note").setValue("typed");
      // Polls up to 50 times at 100 ms, about five seconds in all, and stops as soon as the
      // refresh has put a new page in the window.
      for (int i = 0; i < 50 && browser.getCurrentWindow().getEnclosedPage() == page; i++) {
        browser.waitForBackgroundJavaScript(100);
      }
      page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
      assertEquals("v=1 note=typed", page.getTitleText());
    }
  }

  @Test
  public void profileEditorUrlsReachTheEditor() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      String[][] cases = {
        {"w", "?workload=web", "workload=web system=null metric=null"},
        {"wm", "?workload=web&metric=cpu", "workload=web system=null metric=cpu"},
        {"s", "?system=s1", "workload=null system=s1 metric=null"},
        {"sm", "?system=s1&metric=disk", "workload=null system=s1 metric=disk"},
      };
      for (String[] c : cases) {
        HtmlPage page = click(browser.getPage(server.url("/t/links")), c[0]);
        // The whole URL must match, so the generated link must land on the editor's path with
        // exactly this query.
        assertEquals(server.url("/cp/profileEditor" + c[1]), page.getUrl().toString());
        assertEquals("profile " + c[2], page.getTitleText());
      }
    }
  }

  @Test
  public void radioGroupValueSkipsTheIgnoreInput() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage page = browser.getPage(server.url("/t/radio"));
      // Before any choice the group's value is empty; the hidden '#IGNORE#' input placed first
      // does not count as a chosen button.
      assertEquals("", page.executeJavaScript("getValue('g')").getJavaScriptResult());
      page.executeJavaScript("setValue('g', 'b')");
      assertEquals("b", page.executeJavaScript("getValue('g')").getJavaScriptResult());
      // Posting the form after the script choice sends only "b" for g.
      assertEquals("g=[b]", click(page, "send").getTitleText());
    }
  }
}

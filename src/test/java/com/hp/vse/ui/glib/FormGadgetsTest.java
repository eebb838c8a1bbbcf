/*
 * Drives gadget pages in an HtmlUnit browser against a WebTestServer, and checks both what each
 * page renders and what the server reads back from a post. One controller picks the page from the
 * last part of the script name under /app/forms/, and any other name gives a caller page whose
 * buttons open the others through a local call. While building a page, its builder or its actions
 * write what they read from the request into the static seen map. A test then posts from the
 * browser and reads seen. The map is shared by all tests, and each test reads only keys that its
 * own page or actions write.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.WebTestServer;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.LocalCallAction;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ChangeAttributeNotifier;
import com.hp.vse.ui.styles.Dimension;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomAttr;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextArea;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Forms, buttons, dialogs, the wizard, the refresh gadget and the containers, on pages served by a
 * GlibServlet and driven in a browser.
 */
public class FormGadgetsTest {
  /**
   * Started once for the whole class, so every test shares one server and its session handling.
   */
  private static WebTestServer server;

  /** What the server read on the latest request, by name. */
  static final Map<String, String> seen = Collections.synchronizedMap(new HashMap<String, String>());

  /** Serves the pages below under /forms/NAME. */
  public static class FormsServlet extends GlibServlet {
    protected String getServletPath() {
      return "/forms";
    }

    protected Class getControllerClass() {
      return FormsController.class;
    }
  }

  /** Records the posted field "value" under its name when it runs. */
  public static class RecordAction extends Action {
    /**
     * The key in seen under which perform stores the posted value.
     */
    private String name;

    public RecordAction() {
    }

    public RecordAction(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    /**
     * Reads the request property "value", so the dialog's text edit and the wizard's first step,
     * both named "value", feed it. If nothing was posted, null is stored.
     */
    public void perform(Context context, GlibSession session) {
      seen.put(name, context.getProperty("value"));
    }
  }

  public static class FormsController extends GlibController {
    public PageG createPage(Context c, GlibSession session) {
      // Strips the fixed prefix, so /app/forms/inputs gives "inputs" and /app/forms/caller gives
      // "caller".
      String name = c.getScriptName().substring("/app/forms/".length());
      if (name.equals("inputs")) {
        return inputs(c);
      } else if (name.equals("dialog")) {
        // The apply and ok actions record under "apply" and "ok". "dialogHelp" is what the help
        // test finds in the help window's URL.
        DialogG dialog = new DialogG(c, "dlg", "Dialog", new RecordAction("apply"),
            new RecordAction("ok"), "dialogHelp");
        dialog.setContents(new TextEditG(c, "value", "Value", 20, 40));
        return dialog;
      } else if (name.equals("wizard")) {
        return wizard(c);
      } else if (name.equals("refresh")) {
        return refresh(c);
      } else if (name.equals("containers")) {
        return containers(c);
      }
      // Any unmatched name, "caller" among them, gets this page. The dialog's cancel button, the
      // wizard's cancel button and the close button all lead back here.
      PageG page = page(c, "Caller");
      LayoutG links = new LayoutG(c, "links", 3);
      // Only these three are linked; the refresh and containers tests load their pages by URL.
      String[] callees = {"inputs", "dialog", "wizard"};
      for (int i = 0; i < callees.length; i++) {
        // The button ids are "to_" plus the page name, which is what call() clicks.
        links.setCell(0, i, new NotifierButtonG(c, "to_" + callees[i], callees[i],
            new ActionNotifier(new LocalCallAction("/forms/" + callees[i]))));
      }
      page.setContents(links);
      return page;
    }
  }

  /**
   * Every page here is made a form, which the tests look up under the name mainForm.
   */
  private static PageG page(Context c, String title) {
    PageG page = new PageG(c, "page", title);
    page.makeForm();
    return page;
  }

  /**
   * Reads each gadget's posted value into seen before the page is laid out. So seen always holds
   * what arrived with the request that built this page, and on a first GET it holds what the
   * gadgets report with nothing posted.
   */
  private static PageG inputs(Context c) {
    TextEditG text = new TextEditG(c, "text", "Text", 20, 40);
    CheckBoxGroupG boxes = new CheckBoxGroupG(c, "boxes", "Boxes", false);
    RadioButtonGroupG radio = new RadioButtonGroupG(c, "radio", "Radio", true);
    SelectG select = new SelectG(c, "select", "Select", 1);
    SelectG multi = new SelectG(c, "multi", "Multi", 3, true);
    // Every group gets A, B and C with values a, b and c, so index 1 is b and index 2 is c. The
    // test's clicks on boxes.1 and boxes.2 give "[b, c]", and its click on radio.1 gives "b".
    for (String v : new String[] {"a", "b", "c"}) {
      boxes.newButton(v.toUpperCase(), v, "");
      radio.newButton(v.toUpperCase(), v, "");
      select.addOption(v.toUpperCase(), v);
      multi.addOption(v.toUpperCase(), v);
    }
    HiddenInputG hidden = new HiddenInputG(c, "hidden", "first");
    // Month 0 is January, so the default is 2024-01-02 03:00. The 900 is a step in seconds, 15
    // minutes.
    DateSelectG when = new DateSelectG(c, "when", "When", new GregorianCalendar(2024, 0, 2, 3, 0), 900);
    // 03:20:30 does not fall on a 15 minute step; the test expects it kept as 03:15:00.
    DateSelectG late = new DateSelectG(c, "late", "Late", new GregorianCalendar(2024, 0, 2, 3, 20, 30), 900);

    seen.put("text", text.get());
    seen.put("area", TextAreaG.getText(c, "area"));
    seen.put("box", "" + CheckBoxG.isSelected(c, "box"));
    // Sorted so that the recorded text does not depend on the order the values come back in.
    String[] checked = boxes.getValues();
    Arrays.sort(checked);
    seen.put("boxes", Arrays.toString(checked));
    seen.put("radio", radio.getValue());
    seen.put("select", select.getValue());
    seen.put("multi", multi.getValue());
    seen.put("hidden", hidden.getValue());
    // Null means no time was posted for "when", which is the case on a first GET.
    Calendar time = DateSelectG.getUserSelectedTime(c, "when");
    seen.put("when", time == null ? null
        : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time.getTime()));
    // The send button posts send.pressed=yes, and this reads that pair back as "yes".
    seen.put("send", Gadget.get(c, "send", "pressed"));
    // "late" is never changed by the test, so this records its rounded default.
    seen.put("late", new SimpleDateFormat("HH:mm:ss").format(late.getSelectedTime().getTime()));

    ButtonGroupG group = new ButtonGroupG(c, "group");
    // The Fill button sets the text field's value attribute to "filled" without the server reading
    // it.
    group.addButton(new NotifierButtonG(c, "fill", "Fill", new ChangeAttributeNotifier("text", "value", "filled")));
    group.addButton(new CloseButtonG(c, "inputs"));
    // One gadget per row of the one-column layout, in this order.
    Gadget[] rows = {text, new TextAreaG(c, "area", "Area", 30, 3), new CheckBoxG(c, "box", "Box"), boxes,
        radio, select, multi, hidden, when, late, new ButtonG(c, "send", ButtonG.Type.GENERIC, "send.pressed=yes", "Send"),
        group};
    LayoutG layout = new LayoutG(c, "form", 1);
    for (int i = 0; i < rows.length; i++) {
      layout.setCell(i, 0, rows[i]);
    }
    PageG page = page(c, "Inputs");
    page.setContents(layout);
    return page;
  }

  /**
   * c is final because the anonymous validator below reads the request through it.
   */
  private static PageG wizard(final Context c) {
    WizardG wizard = new WizardG(c, "wiz", "Wizard", "Three steps", new RecordAction("finish"));
    // An empty or missing name gives one error, and the test expects the wizard to stay on step
    // one and show that error.
    wizard.newStep("one", "Name", new TextEditG(c, "value", "Name", 20, 40)).setValidator(
        new WizardStepValidator() {
          public ArrayList getValidationErrors() {
            ArrayList errors = new ArrayList();
            String value = c.getProperty("value");
            if (value == null || value.length() == 0) {
              errors.add("Enter a name");
            }
            return errors;
          }
        });
    wizard.newStep("two", "Check", new StringG(c, "second", "Second step"));
    CheckBoxG agree = new CheckBoxG(c, "agree", "Agree");
    // The Finish button starts disabled; ticking agree enables it in the browser through this
    // notifier.
    agree.addSelectNotifier(wizard.getEnableFinishNotifier());
    LayoutG last = new LayoutG(c, "last", 3);
    // Hide and Show switch the wizard's button row off and on in the browser.
    last.setRow(0, new Gadget[] {agree,
        new NotifierButtonG(c, "hide", "Hide", wizard.getHideButtonsNotifier()),
        new NotifierButtonG(c, "show", "Show", wizard.getShowButtonsNotifier())});
    wizard.newStep("three", "Finish", last);
    // Disabled here, so the finish step needs the agree box before Finish can be pressed.
    wizard.disableFinishButton(true);
    return wizard;
  }

  private static PageG refresh(Context c) {
    // Recorded before building, so a refresh repost shows whether the note's value came along.
    seen.put("refresh", c.getProperty("value"));
    RefreshPageG refresher = new RefreshPageG(c, "refresher");
    // Month 5 is June, and the page is expected to show it as "Jun 15, 2020".
    refresher.setLastRefresh(new GregorianCalendar(2020, 5, 15, 12, 0).getTime());
    LayoutG layout = new LayoutG(c, "layout", 2);
    layout.setRow(0, new Gadget[] {new TextEditG(c, "value", "Note", 20, 40), refresher});
    PageG page = page(c, "Refresh");
    page.setContents(layout);
    return page;
  }

  private static PageG containers(Context c) {
    // The tray posts its open or closed state as tray.h_h1. After the tray is closed and the page
    // posted, the test expects "hidden" here.
    seen.put("tray", c.getProperty("tray.h_h1"));
    c.addError("First line\nSecond line");
    // An error that is only a newline; the test expects it to add no line to the error list.
    c.addError("\n");
    LayoutG layout = new LayoutG(c, "layout", 2);
    layout.makeFieldSet("Fields");
    layout.setRow(0, new Gadget[] {new HeaderG(c, "header", "Header", 2), new HrG(c, "hr")});
    // A spacer 10 wide and 1 high, which the test reads back as 10x1.
    layout.setCell(1, 1, new SpacerG(c, "spacer", 10, 1));
    LayoutG hidden = new LayoutG(c, "hidden", 1);
    // Puts the layout in a div with id hidden_div, which the test expects not to be displayed.
    hidden.addDiv(true);
    hidden.setCell(0, 0, new StringG(c, "hiddentext", "Hidden text"));
    FlowLayoutG flow = new FlowLayoutG(c, "flow");
    flow.addChild(new StringG(c, "f1", "Flow one"));
    flow.addChild(new StringG(c, "f2", "Flow two"));
    PanelG panel = new PanelG(c, "panel", flow);
    panel.setPadding(Insets.even(4));
    panel.setBorder(Insets.even(2));
    CardDeckG deck = new CardDeckG(c, "deck");
    deck.newCard("card1").setCell(0, 0, new StringG(c, "c1", "First card"));
    CardDeckG.CardG card2 = deck.newCard("card2");
    card2.setCell(0, 0, new StringG(c, "c2", "Second card"));
    // With card2 on top, "Second card" is shown and "First card" is not.
    deck.setTopCard(card2);
    // The scroll region is 120 pixels high. The command preview is expected to show "[host]:",
    // each argument, and a line ending in a backslash after "-l".
    Gadget[] rows = {layout, hidden, panel,
        new ScrollableRegionG(c, "scroll", deck, 120),
        new TrayContainerG(c, "tray", "Tray", new StringG(c, "traytext", "Tray contents")),
        new PopupContentG(c, "pop", new StringG(c, "popcontrol", "Hover me"),
            new StringG(c, "poptext", "Popup text")),
        new IframeG(c, "frame", "50", "100", "about:blank"),
        new CommandPreviewG(c, "cmd", "Runs:", "host", new ArrayList(Arrays.asList("ls", "-l", "/tmp")))};
    LayoutG inner = new LayoutG(c, "inner", 1);
    for (int i = 0; i < rows.length; i++) {
      inner.setCell(i, 0, rows[i]);
    }
    // The pane holds the errors and the Post button. Its gap below the errors is expected to be 1
    // wide and 10 high.
    ContentPaneG pane = new ContentPaneG(c, "pane");
    pane.setContents(inner);
    ButtonGroupG buttons = new ButtonGroupG(c, "buttons");
    buttons.addButton(new ButtonG(c, "post", ButtonG.Type.GENERIC, "post.pressed=yes", "Post"));
    pane.setButtonGroup(buttons);
    PageG page = page(c, "Containers");
    page.setBanner1("Container page");
    page.setBanner2("All the containers");
    page.setContents(pane);
    return page;
  }

  @BeforeClass
  public static void start() throws Exception {
    // The wildcard sends every page name under /forms to the one servlet.
    server = new WebTestServer().add("/forms/*", FormsServlet.class).start();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  /** Opens a page from the caller page through its CallAction button. */
  private static HtmlPage call(WebClient browser, String name) throws IOException {
    HtmlPage caller = browser.getPage(server.url("/forms/caller"));
    return caller.getHtmlElementById("to_" + name).click();
  }

  private static HtmlPage click(HtmlPage page, String id) throws IOException {
    return page.getHtmlElementById(id).click();
  }

  @Test
  public void formInputsArePostedAndReadBackOnTheNextRequest() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage page = call(browser, "inputs");
      HtmlForm form = page.getFormByName("mainForm");
      // The browser fills in every input first; one press of send posts them together.
      form.getInputByName("text").setValue("typed");
      ((HtmlTextArea) page.getHtmlElementById("area")).setText("one\ntwo");
      page.getHtmlElementById("box").click();
      page.getHtmlElementById("boxes.1").click();
      page.getHtmlElementById("boxes.2").click();
      page.getHtmlElementById("radio.1").click();
      ((HtmlSelect) page.getHtmlElementById("select")).setSelectedAttribute("c", true);
      ((HtmlSelect) page.getHtmlElementById("multi")).setSelectedAttribute("a", true);
      ((HtmlSelect) page.getHtmlElementById("multi")).setSelectedAttribute("c", true);
      ((HtmlInput) page.getHtmlElementById("hidden")).setValue("second");
      // Read back as 2025-03-04, so the text box takes month before day. The hour stays at the
      // default's 03:00.
      form.getInputByName("when_dateTextBox").setValue("03/04/2025");
      // Horizontal radio buttons sit side by side in the cell, not each in its own div.
      assertEquals("td", page.getHtmlElementById("radio.0").getParentNode().getNodeName());

      page = click(page, "send");
      assertEquals("yes", seen.get("send"));
      assertEquals("typed", seen.get("text"));
      assertEquals("one\ntwo", seen.get("area"));
      assertEquals("true", seen.get("box"));
      assertEquals("[b, c]", seen.get("boxes"));
      assertEquals("b", seen.get("radio"));
      assertEquals("c", seen.get("select"));
      assertEquals("a,c", seen.get("multi"));
      assertEquals("second", seen.get("hidden"));
      assertEquals("2025-03-04 03:00", seen.get("when"));
      assertTrue(((HtmlCheckBoxInput) page.getHtmlElementById("box")).isChecked());

      // Changing a time select posts the page at once.
      HtmlSelect hour = (HtmlSelect) page.getHtmlElementById("when_hourSelect");
      // Changing the hour posts the page, and the returned page is the reply to that post. Hour 7
      // with the posted date gives 2025-03-04 07:00.
      page = (HtmlPage) hour.setSelectedAttribute("7", true);
      assertEquals("2025-03-04 07:00", seen.get("when"));
      // Both choices of the multi-select list are shown again and posted again.
      assertEquals(2, ((HtmlSelect) page.getHtmlElementById("multi")).getSelectedOptions().size());
      assertEquals("a,c", seen.get("multi"));

      // Fill works in the browser, and the field shows "filled" on the same page.
      page = click(page, "fill");
      assertEquals("filled", page.getFormByName("mainForm").getInputByName("text").getValue());
      // The close button's id is the name given to CloseButtonG plus "_closeButton".
      page = click(page, "inputs_closeButton");
      assertEquals("Caller", page.getTitleText());
    }
  }

  @Test
  public void dateSelectRoundsItsDefaultDownToTheGranularity() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage page = call(browser, "inputs");
      // 03:20:30 with a 15 minute step: the time kept is 03:15:00 ...
      assertEquals("03:15:00", seen.get("late"));
      // ... and the minute list shows it selected.
      HtmlSelect minute = (HtmlSelect) page.getHtmlElementById("late_minuteSelect");
      assertEquals("15", minute.getSelectedOptions().get(0).getValueAttribute());
    }
  }

  @Test
  public void dialogOkAndApplyRunTheirActionsAndCancelReturns() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      // Error statuses are loaded as pages instead of thrown, so opening the help window cannot
      // abort the test; only its URL is checked.
      browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
      HtmlPage page = call(browser, "dialog");
      page.getFormByName("mainForm").getInputByName("value").setValue("applied");
      // Apply runs its action and stays on the dialog.
      page = click(page, "vse_dialog_apply_button");
      assertEquals("applied", seen.get("apply"));
      assertEquals("Dialog", page.getTitleText());

      page.getFormByName("mainForm").getInputByName("value").setValue("confirmed");
      page = click(page, "vse_dialog_ok_button");
      assertEquals("confirmed", seen.get("ok"));

      // Help opens in the window named glibHelp, not in the current one.
      click(page, "vse_dialog_help_button");
      String help = browser.getWebWindowByName("glibHelp").getEnclosedPage().getUrl().toString();
      assertTrue(help, help.contains("dialogHelp"));

      page = click(page, "vse_dialog_cancel_button");
      assertEquals("Caller", page.getTitleText());
    }
  }

  @Test
  public void wizardValidatesStepsAndFinishesOrCancels() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage page = call(browser, "wizard");
      assertTrue(page.asNormalizedText().contains("Step 1 of 3: Name"));
      // The first step has no Previous button.
      assertNull(page.getElementById("wiz_previous"));

      // The validator's error keeps the user on the step and is shown.
      page = click(page, "wiz_next");
      assertTrue(page.asNormalizedText().contains("Step 1 of 3: Name"));
      assertTrue(page.asNormalizedText().contains("Enter a name"));
      page.getFormByName("mainForm").getInputByName("value").setValue("Ann");
      page = click(page, "wiz_next");
      assertTrue(page.asNormalizedText().contains("Step 2 of 3: Check"));
      // Going back keeps the name typed on step one.
      page = click(page, "wiz_previous");
      assertEquals("Ann", page.getFormByName("mainForm").getInputByName("value").getValue());
      // Two Next presses, from step one to two and then to three.
      page = click(click(page, "wiz_next"), "wiz_next");
      assertTrue(page.asNormalizedText().contains("Step 3 of 3: Finish"));
      // The last step has no Next button.
      assertNull(page.getElementById("wiz_next"));

      HtmlInput finish = (HtmlInput) page.getHtmlElementById("vse_wizard_finish_button");
      assertTrue(finish.isDisabled());
      page.getHtmlElementById("agree").click();
      // The button object is the same element, so its state changes in place without a reload.
      assertFalse(finish.isDisabled());
      page.getHtmlElementById("hide").click();
      assertFalse(page.getHtmlElementById("wiz_buttonslayout").isDisplayed());
      page.getHtmlElementById("show").click();
      assertTrue(finish.isDisplayed());

      // Finish runs the wizard's action, which reads "value" as posted from step one and records
      // "Ann".
      page = finish.click();
      assertEquals("Ann", seen.get("finish"));
      page = click(page, "vse_dialog_cancel_button");
      assertEquals("Caller", page.getTitleText());
    }
  }

  @Test
  public void refreshShowsTheLastUpdateAndRepostsThePage() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage page = browser.getPage(server.url("/forms/refresh"));
      String text = page.asNormalizedText();
      assertTrue(text, text.contains("Last update:") && text.contains("Jun 15, 2020"));
      page.getFormByName("mainForm").getInputByName("value").setValue("kept");
      // The refresh button posts the whole form, so the note typed beforehand reaches the server.
      page = click(page, "refresher_Button");
      assertEquals("kept", seen.get("refresh"));
      assertTrue(page.asNormalizedText().contains("Last update:"));
    }
  }

  @Test
  public void containersRenderAndTheTrayKeepsItsStateAcrossAPost() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage page = browser.getPage(server.url("/forms/containers"));
      String text = page.asNormalizedText();
      // Banners, the two-line error, header, flow, top card, tray, popup control, command preview
      // and button text must all appear.
      for (String shown : new String[] {"Container page", "All the containers", "First line\nSecond line",
          "Header", "Flow one", "Second card", "Tray contents", "Hover me", "[host]:", "-l \\", "/tmp", "Post"}) {
        assertTrue(shown, text.contains(shown));
      }
      assertFalse(text.contains("First card"));
      // An error of a newline alone shows no line.
      assertEquals(1, page.querySelector("#pageErrorList").querySelectorAll("p").size());
      assertEquals("Fields", ((HtmlElement) page.getFirstByXPath("//fieldset/legend")).asNormalizedText());
      assertTrue(page.getFirstByXPath("//hr") != null);
      // A spacer is as wide and as high as asked; the pane's gap below the errors is 10 high.
      HtmlElement spacer = page.getHtmlElementById("spacer");
      HtmlElement gap = page.getHtmlElementById("pane.errorsSep");
      assertEquals("10x1 1x10", spacer.getAttribute("width") + "x" + spacer.getAttribute("height") + " "
          + gap.getAttribute("width") + "x" + gap.getAttribute("height"));
      assertTrue(page.getFirstByXPath("//iframe[@src='about:blank']") != null);
      assertFalse(page.getHtmlElementById("hidden_div").isDisplayed());
      assertFalse(page.getHtmlElementById("busydiv").isDisplayed());
      assertEquals("panelG", page.getHtmlElementById("panel").getAttribute("class"));
      String panelStyle = page.getHtmlElementById("panel").getAttribute("style");
      // Even sides write border-width alone, so the border style stays as the class sets it.
      assertTrue(panelStyle, panelStyle.contains("padding:4px;") && panelStyle.contains("border-width:2px;"));
      assertTrue(page.getHtmlElementById("scroll").getAttribute("style")
          .contains("overflow: auto;  width: 98%; height: 120px;"));
      // Every image is fetched. The /app prefix is cut because server.get takes paths without it,
      // so "/app/x.gif" is asked for as "/x.gif".
      for (Object src : page.getByXPath("//img/@src")) {
        String path = ((DomAttr) src).getValue().substring("/app".length());
        assertEquals(path, 200, server.get(path).status);
      }

      HtmlElement popup = page.getHtmlElementById("pop.hidden");
      assertFalse(popup.isDisplayed());
      // The popup shows while the pointer is over its control and hides again on mouse out.
      page.getHtmlElementById("pop").mouseOver();
      assertTrue(popup.isDisplayed());
      page.getHtmlElementById("pop").mouseOut();
      assertFalse(popup.isDisplayed());

      // The tray starts open. Its button closes it in the browser, and the post afterwards must
      // keep it closed.
      assertTrue(page.getHtmlElementById("tray.panel").isDisplayed());
      page.getHtmlElementById("tray.b").click();
      assertFalse(page.getHtmlElementById("tray.panel").isDisplayed());
      page = click(page, "post");
      assertEquals("hidden", seen.get("tray"));
      assertFalse(page.getHtmlElementById("tray.panel").isDisplayed());
      // After the post, the tray button shows the image the test expects for the closed state.
      assertTrue(page.getHtmlElementById("tray.b_innerImg").getAttribute("src")
          .endsWith("/icon_tray_contract_u.gif"));
      page.getHtmlElementById("tray.b").click();
      assertTrue(page.getHtmlElementById("tray.panel").isDisplayed());
    }
  }

  @Test
  public void aWidthIsWrittenOverADefaultThatSetsOnlyTheHeight() {
    // The second Dimension is the default; only what it does not already set is written, so a 10px
    // width over a 5px-height default gives width:10px; alone.
    assertEquals("width:10px;", Dimension.width(Length.pixels(10)).toStyleString(Dimension.height(Length.pixels(5))));
  }
}

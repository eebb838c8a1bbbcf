/*
 * Renders each kind of graph and meter through ChartServlet in an embedded server and inspects the
 * output. gadget() builds one gadget for each value of the job request parameter, and render()
 * loads that page, follows the graph's img src and decodes the 500-by-300 PNG. The pixel helpers
 * is, runs, columns, fill, span and tallest then measure where each pure colour lands. Graphs
 * write their files into a charttest directory under src/main/webapp, which start creates and stop
 * empties and removes, together with the sequence file when this run created it.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.WebTestServer;
import com.hp.vse.ui.glib.datamodel.CategoryData;
import com.hp.vse.ui.glib.datamodel.DailyBaselineData;
import com.hp.vse.ui.glib.datamodel.RegularTimeData;
import com.hp.vse.ui.glib.datamodel.TimeSeriesData;
import com.hp.vse.ui.glib.datamodel.TimeSeriesLine;
import com.hp.vse.ui.glib.datamodel.WeeklyBaselineData;
import com.hp.vse.ui.glib.datamodel.YAxis;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Graphs rendered on a page in the embedded container, their PNG read back; meters' markup.
 */
public class ChartTest {
  private static final File WEBAPP = new File("src/main/webapp");
  /**
   * The directory the graphs save into; parameter() points every graph here, and render() expects
   * img sources under /app/charttest.
   */
  private static final File DIR = new File(WEBAPP, "charttest");
  private static final File SEQUENCE = new File(WEBAPP, "filesequence.prop");
  /**
   * Records whether the sequence file existed before the tests ran, so that stop deletes it only
   * if the graphs created it.
   */
  private static boolean sequenceWasThere;
  private static WebTestServer server;

  public static class ChartServlet extends GlibServlet {
    protected String getServletPath() {
      return "/charts";
    }

    protected Class getControllerClass() {
      return ChartController.class;
    }
  }

  /** Builds the page for the request's job parameter. */
  public static class ChartController extends GlibController {
    /**
     * The job parameter picks the gadget; an unknown or absent job gives null contents.
     */
    public PageG createPage(Context context, GlibSession session) {
      PageG page = new PageG(context, "charts", "Charts");
      page.setContents(gadget(context, context.getParameter("job")));
      return page;
    }
  }

  /**
   * Every graph is 500 by 300 pixels and saved in charttest; render() asserts both dimensions.
   */
  static GraphParameter parameter(int type) {
    GraphParameter p = new GraphParameter();
    p.setGraphType(type);
    p.setDir("charttest");
    p.setSize(500, 300);
    p.setTitle("T");
    return p;
  }

  static YAxis axis(String label, double max, boolean left) {
    YAxis a = new YAxis();
    a.setLabel(label);
    a.setYAxisMax(max);
    a.setLeft(left);
    return a;
  }

  static Calendar at(int day, int hour) {
    Calendar c = Calendar.getInstance();
    c.clear();
    // clear() runs first so that the fields not set here, such as milliseconds, are zero and two
    // calls with the same day and hour give equal times.
    c.set(2024, Calendar.MARCH, day, hour, 0, 0);
    return c;
  }

  /**
   * Adds 60 samples starting at 10:00 on day 1, alternating value and value+0.1 (m % 2 is 0 or 1),
   * so the line is not perfectly flat. The returned series index lets callers set its line type or
   * hide it.
   */
  static int line(TimeSeriesData data, String label, YAxis axis, Color colour, double value) {
    int i = data.addSeries(label, axis);
    data.setSeriesColor(i, colour);
    double[] values = new double[60];
    for (int m = 0; m < values.length; m++) {
      values[m] = value + m % 2 * 0.1;
    }
    data.addValues(i, at(1, 10), 1, values);
    return i;
  }

  static Gadget gadget(Context context, String job) {
    if ("line".equals(job)) {
      TimeLineGraphG g = new TimeLineGraphG(context, "g");
      RegularTimeData data = new RegularTimeData();
      YAxis a = axis("A", 10, true);
      YAxis b = axis("B", 1000, false);
      line(data, "a1", a, Color.GREEN, 2);
      // Two series sit on the left axis (0..10) and two on the right axis (0..1000); a2 gets line
      // type 2, and the cyan series is hidden, so no cyan may appear.
      data.setLineType(line(data, "a2", a, Color.YELLOW, 8), 2);
      line(data, "b1", b, Color.BLUE, 400);
      line(data, "b2", b, Color.MAGENTA, 600);
      data.setSeriesVisible(line(data, "hidden", a, Color.CYAN, 5), false);
      g.setData(data);
      g.setParameter(parameter(GraphParameter.LINE));
      g.setViewTime(at(1, 9).getTime(), at(1, 11).getTime());
      // The mark starts 1,800,000 ms (30 minutes) after 10:00 and ends 2,700,000 ms (45 minutes)
      // after it, i.e. 10:30 to 10:45, inside the 9:00 to 11:00 view.
      g.setMarkTimeStart(new Date(at(1, 10).getTimeInMillis() + 1800000));
      g.setMarkTimeEnd(new Date(at(1, 10).getTimeInMillis() + 2700000));
      g.setHasSeperateLine(true);
      return g;
    }
    if ("area".equals(job)) {
      TimeLineGraphG g = new TimeLineGraphG(context, "g");
      DailyBaselineData data = new DailyBaselineData();
      int i = data.addSeries("day", axis("Load", 100, true));
      data.setSeriesColor(i, Color.BLUE);
      // 24 values alternate 50 and 50.1 on a 0..100 axis, so the area should fill about half the
      // plot.
      data.addValues(i, 0, 0, 60, new double[] {50, 50.1, 50, 50.1, 50, 50.1, 50, 50.1, 50, 50.1,
          50, 50.1, 50, 50.1, 50, 50.1, 50, 50.1, 50, 50.1, 50, 50.1, 50, 50.1});
      g.setData(data);
      g.setParameter(parameter(GraphParameter.AREA));
      return g;
    }
    if ("weekly".equals(job)) {
      final TimeLineGraphG g = new TimeLineGraphG(context, "g");
      g.setParameter(parameter(GraphParameter.LINE));
      // The data is attached only in the populater, which runs when the gadget is rendered, so the
      // gadget holds no data at construction.
      g.setPopulate(new Populater() {
        public void populate(Gadget gadget) {
          WeeklyBaselineData data = new WeeklyBaselineData();
          int i = data.addSeries("week", axis("Load", 10, true));
          data.setSeriesColor(i, Color.BLUE);
          // Calendar.SUNDAY to Calendar.SATURDAY gives seven iterations, one sample per day of the
          // week.
          for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            data.addOneValue(i, 0, 12, day, day);
          }
          ((TimeLineGraphG) gadget).setData(data);
        }
      });
      return g;
    }
    if ("bar".equals(job) || "pie".equals(job)) {
      CategoryGraphG g = new CategoryGraphG(context, "g");
      CategoryData data = new CategoryData();
      data.addCategory("c1");
      data.addCategory("c2");
      YAxis y = axis("Y", 100, true);
      Color[] colours = {Color.BLUE, Color.CYAN, Color.MAGENTA};
      // Series indexes are taken as the loop counter, so this relies on addSeries handing out 0, 1
      // and 2 in order; each series is 50 in both categories.
      for (int s = 0; s < colours.length; s++) {
        data.addSeries("s" + s, y);
        data.setSeriesColor(s, colours[s]);
        data.addSeriesValues(s, new double[] {50, 50});
      }
      // Series 1 (cyan) is hidden; the bar and pie tests assert that no cyan column appears.
      data.setSeriesVisible(1, false);
      g.setData(data);
      g.setParameter(parameter("bar".equals(job) ? GraphParameter.BAR : GraphParameter.PIE));
      return g;
    }
    if ("uncoloured".equals(job) || "unwritten".equals(job)) {
      CategoryGraphG g = new CategoryGraphG(context, "g");
      CategoryData data = new CategoryData();
      data.addCategory("c1");
      YAxis y = axis("Y", 100, true);
      for (int s = 0; s < 2; s++) {
        data.addSeries("s" + s, y);
        data.addSeriesValues(s, new double[] {50});
      }
      // Only series 1 gets a colour, so series 0 falls back to the chart's default paint.
      data.setSeriesColor(1, Color.MAGENTA);
      g.setData(data);
      g.setParameter(parameter(GraphParameter.BAR));
      if ("unwritten".equals(job)) {
        // This directory is never created, so saving the chart cannot succeed and the page must
        // report the failure.
        g.getParameter().setDir("missing");
      }
      return g;
    }
    if ("control".equals(job)) {
      GraphControlG c = new GraphControlG(context, "c");
      c.setViewStart(new Date(60000));
      c.setViewEnd(new Date(120000));
      c.setZoomButtons();
      // The page shows the view start in milliseconds as it stands after the control is built, so
      // the test can check what a request value did to it.
      return new StringG(context, "view", c.getViewStart().getTime() + "");
    }
    if ("meters".equals(job)) {
      LayoutG layout = new LayoutG(context, "layout", 1);
      MeterG m1 = new MeterG(context, "m1", true);
      // With a yellow threshold of 70 and a value of 72 at width 100, the test expects a 72-wide
      // yellow bar and a 28-wide white space.
      m1.setThreshold(MeterG.YELLOW_THRESHOLD, 70);
      m1.setValue(72);
      m1.setWidth(100);
      m1.setLabel("CPU");
      layout.setCell(0, 0, m1);
      MeterG m2 = new MeterG(context, "m2", true);
      // A value of 195 of a maximum of 200 is expected to give a red bar, a 97 gap and the text
      // 195.
      m2.setMax(200);
      m2.setValue(195);
      m2.setUnits(" MB");
      m2.setLowerScale(true);
      layout.setCell(1, 0, m2);
      DoubleMeterG m3 = new DoubleMeterG(context, "m3");
      m3.setWidth(100);
      m3.setValue(30);
      m3.setSecondValue(60);
      m3.setShowPercent(true);
      layout.setCell(2, 0, m3);
      return layout;
    }
    if ("dynamic".equals(job)) {
      DynamicLineG g = new DynamicLineG(context, "g");
      RegularTimeData data = new RegularTimeData(TimeSeriesLine.SECONDS);
      int i = data.addSeries("now", axis("Y", 100, true));
      data.setSeriesColor(i, Color.BLUE);
      Calendar time = Calendar.getInstance();
      time.add(Calendar.SECOND, -600);
      // time starts 600 seconds ago and advances one second per sample; the first 500 samples are
      // 80, the last 100 alternate 20 and 21.
      for (int s = 0; s < 600; s++, time.add(Calendar.SECOND, 1)) {
        data.addOneValue(i, time, s < 500 ? 80 : 20 + s % 2);
      }
      g.setData(data);
      g.setParameter(parameter(GraphParameter.LINE));
      // Only the last 60 seconds should show, and these hold only the low values.
      g.setTimeLength(60);
      return g;
    }
    return null;
  }

  @BeforeClass
  public static void start() throws Exception {
    // This is checked before the server starts, since rendering graphs may create the file.
    sequenceWasThere = SEQUENCE.exists();
    DIR.mkdirs();
    server = new WebTestServer().add("/charts", ChartServlet.class).start();
  }

  /** Stops the server and removes the charts and the sequence file the graphs wrote. */
  @AfterClass
  public static void stop() throws Exception {
    server.stop();
    // listFiles returns null when the directory is missing, which ends the loop at once.
    File[] files = DIR.listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      files[i].delete();
    }
    DIR.delete();
    if (!sequenceWasThere) {
      SEQUENCE.delete();
    }
  }

  static HtmlPage page(WebClient browser, String job) throws Exception {
    return browser.getPage(server.url("/charts?job=" + job));
  }

  /** GETs a URL the page names and reads the image it returns. */
  static BufferedImage image(String src) throws Exception {
    WebTestServer.Response r = server.get(src.substring("/app".length()));
    assertEquals(src, 200, r.status);
    return ImageIO.read(new ByteArrayInputStream(r.body));
  }

  /** Renders the job's graph on a page and reads back the PNG its img names. */
  static BufferedImage render(String job) throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      String src = page(browser, job).getElementById("g_img").getAttribute("src");
      // The img id comes from the gadget name g used by every graph job.
      assertTrue(src, src.startsWith("/app/charttest/graphchart"));
      BufferedImage image = image(src);
      assertEquals(500, image.getWidth());
      assertEquals(300, image.getHeight());
      return image;
    }
  }

  /** True when the pixel is the pure colour c drawn at least half covering a light ground. */
  static boolean is(BufferedImage image, int x, int y, Color c) {
    int p = image.getRGB(x, y);
    int[] pc = {(p >> 16) & 255, (p >> 8) & 255, p & 255};
    int[] cc = {c.getRed(), c.getGreen(), c.getBlue()};
    for (int i = 0; i < 3; i++) {
      // A full channel (255) must read at least 200 and an empty one at most 140. For Color.BLUE,
      // a half blend with white of about (128,128,255) passes, while (150,150,255) fails.
      if (cc[i] == 255 ? pc[i] < 200 : pc[i] > 140) {
        return false;
      }
    }
    return true;
  }

  /** For each column, the longest vertical run of the colour. */
  static int[] runs(BufferedImage image, Color c) {
    int[] runs = new int[image.getWidth()];
    for (int x = 0; x < runs.length; x++) {
      for (int y = 0, run = 0; y < image.getHeight(); y++) {
        // A pixel of any other colour resets the run, so only unbroken vertical stretches count.
        run = is(image, x, y, c) ? run + 1 : 0;
        runs[x] = Math.max(runs[x], run);
      }
    }
    return runs;
  }

  static int max(int[] runs) {
    int max = 0;
    for (int run : runs) {
      max = Math.max(max, run);
    }
    return max;
  }

  /** The first column with the longest run. */
  static int tallest(int[] runs) {
    int x = 0;
    // The loop always stops, because the maximum is itself an element of the array.
    while (runs[x] < max(runs)) {
      x++;
    }
    return x;
  }

  /** The number of columns holding the colour: a line across the plot, not a legend swatch. */
  static int columns(BufferedImage image, Color c) {
    int n = 0;
    for (int run : runs(image, c)) {
      n += run > 0 ? 1 : 0;
    }
    return n;
  }

  /** In column x, the share of the plot (the colour plus the white plot ground) the colour fills. */
  static double fill(BufferedImage image, int x, Color c) {
    int colour = 0;
    int ground = 0;
    for (int y = 0; y < image.getHeight(); y++) {
      colour += is(image, x, y, c) ? 1 : 0;
      // Only pure white counts as ground, so axes, grid lines and anti-aliased edges count towards
      // neither total; a column with neither gives 0/0, i.e. NaN, which fails any range check.
      ground += (image.getRGB(x, y) & 0xffffff) == 0xffffff ? 1 : 0;
    }
    return colour / (double) (colour + ground);
  }

  /** The first and last x of the colour in the row where it is most common. */
  static int[] span(BufferedImage image, Color c) {
    // The starting width is -1, so the first row wins even when it holds no match and gives
    // {-1,-1}; an image without the colour therefore returns {-1,-1}.
    int[] best = {0, -1};
    for (int y = 0; y < image.getHeight(); y++) {
      int first = -1;
      int last = -1;
      for (int x = 0; x < image.getWidth(); x++) {
        if (is(image, x, y, c)) {
          first = first < 0 ? x : first;
          last = x;
        }
      }
      if (last - first > best[1] - best[0]) {
        best = new int[] {first, last};
      }
    }
    return best;
  }

  @Test
  public void timeLineDrawsEachSeriesAgainstItsYAxisInTheViewRange() throws Exception {
    BufferedImage image = render("line");
    // The view runs 9:00 to 11:00 and the samples 10:00 to 11:00: each line fills the right half.
    // The second series on the right axis (600 of 1000) is drawn against it; on the left axis
    // (0..10) it would be out of sight.
    for (Color c : new Color[] {Color.GREEN, Color.YELLOW, Color.BLUE, Color.MAGENTA}) {
      int[] span = span(image, c);
      // With the view from 9:00 to 11:00 across the plot, a line starting at 10:00 begins a little
      // past x = 200 and ends past x = 400.
      assertTrue(c + " " + span[0], span[0] > 200 && span[0] < 280);
      assertTrue(c + " " + span[1], span[1] > 400);
    }
    assertEquals(0, columns(image, Color.CYAN));
    // The separate line at the mark start (10:30), and the marked interval's tint after it up to
    // the mark end (10:45), before the view end.
    int[] red = runs(image, Color.RED);
    assertTrue(max(red) > 150);
    int x = 0;
    // x becomes the first column with a red run of at least 150 pixels: the separate line at
    // 10:30.
    while (red[x] < 150) {
      x++;
    }
    // Green starts at 10:00 and x sits at 10:30, so half that distance is 15 minutes. The probes
    // at x - quarter/2, x + quarter/2 and x + 3·quarter/2 fall at about 10:22, 10:37 and 10:52,
    // and only the middle one lies in the 10:30 to 10:45 tint.
    int quarter = (x - span(image, Color.GREEN)[0]) / 2;
    for (int dx : new int[] {-quarter / 2, quarter / 2, quarter * 3 / 2}) {
      int p = image.getRGB(x + dx, 100);
      assertEquals(dx + " " + Integer.toHexString(p), dx > 0 && dx < quarter,
          (p & 255) > ((p >> 16) & 255) + 20);
    }
  }

  @Test
  public void areaChartSpansTheDayUpToItsYAxisMax() throws Exception {
    BufferedImage image = render("area");
    // More than 350 of the 500 columns must hold blue.
    assertTrue(columns(image, Color.BLUE) > 350);
    // 50 of a 0..100 axis: the area fills half the plot's height.
    double fill = fill(image, 125, Color.BLUE);
    assertTrue("" + fill, fill > 0.4 && fill < 0.6);
  }

  @Test
  public void weeklySamplesFromThePopulaterLandOnSevenDays() throws Exception {
    // One sample a day, Sunday to Saturday: the line runs across the week.
    assertTrue(columns(render("weekly"), Color.BLUE) > 350);
  }

  @Test
  public void barChartDrawsVisibleSeriesInThePlotInTheirColours() throws Exception {
    BufferedImage image = render("bar");
    for (Color c : new Color[] {Color.BLUE, Color.MAGENTA}) {
      // Each bar is measured at its tallest column, the middle of the bar rather than an edge or a
      // legend swatch.
      int x = tallest(runs(image, c));
      // 50 of a 0..100 axis: the bar fills half the plot's height.
      double fill = fill(image, x, c);
      assertTrue(c + " " + fill, fill > 0.4 && fill < 0.6);
    }
    assertEquals(0, columns(image, Color.CYAN));
  }

  @Test
  public void barChartGivesAColourToItsOwnSeriesAfterAnUncolouredOne() throws Exception {
    BufferedImage image = render("uncoloured");
    // The first series takes the chart's first default paint (a red); the second is the magenta
    // bar to its right.
    int red = tallest(runs(image, Color.RED));
    int magenta = tallest(runs(image, Color.MAGENTA));
    assertTrue(red + " " + magenta, red > 0 && magenta > red);
  }

  @Test
  public void barChartThatCannotBeSavedShowsAnError() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      DomElement errors = page(browser, "unwritten").getElementById("pageErrorList");
      // The error list may be absent, so a null is checked before its text is read.
      assertTrue("" + errors, errors != null && errors.asNormalizedText().contains("Unable to write"));
    }
  }

  @Test
  public void graphControlKeepsTheViewStartForNonNumericText() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      // c_viewS=abc is sent with the control job; the shown start must remain 60000.
      HtmlPage page = browser.getPage(server.url("/charts?job=control&c_viewS=abc"));
      String text = page.asNormalizedText();
      assertTrue(text, text.contains("60000"));
    }
  }

  @Test
  public void pieChartDrawsRoundSections() throws Exception {
    BufferedImage image = render("pie");
    // A bar's columns are all as tall; a half disc's columns shrink towards its edge.
    for (Color c : new Color[] {Color.BLUE, Color.MAGENTA}) {
      Set heights = new HashSet();
      for (int run : runs(image, c)) {
        // Runs of 10 pixels or fewer are ignored; more than 20 distinct heights remain only if the
        // section edges are curved.
        if (run > 10) {
          heights.add(run);
        }
      }
      assertTrue(c + " " + heights, heights.size() > 20);
    }
    assertEquals(0, columns(image, Color.CYAN));
  }

  @Test
  public void dynamicLineShowsTheLastSecondsOnly() throws Exception {
    BufferedImage image = render("dynamic");
    // The last minute holds only the low values: a line across the plot with no step in it.
    assertTrue(columns(image, Color.BLUE) > 350);
    // Every blue vertical run stays under 10 pixels, so the drop from 80 to 20 is not drawn.
    assertTrue(max(runs(image, Color.BLUE)) < 10);
  }

  @Test
  public void metersShowValueAsBarWidthAndThresholdColour() throws Exception {
    try (WebClient browser = WebTestServer.browser()) {
      HtmlPage page = page(browser, "meters");
      String[][] bars = {
        // id, width, image, colour
        {"m1_bar", "72", "yellow.jpg", "ffff00"},
        {"m1_space", "28", "white.jpg", "ffffff"},
        {"m2_bar", "46", "red.jpg", "ff0000"},
        {"m3_bar", "30", "blue.jpg", "0000ff"},
      };
      for (String[] bar : bars) {
        DomElement img = page.getElementById(bar[0]);
        assertEquals(bar[0], bar[1], img.getAttribute("width"));
        String src = img.getAttribute("src");
        assertEquals("/app/images/" + bar[2], src);
        // Pixel (0,0) of each image must be within 16 of the expected value in every channel,
        // which allows for JPEG compression.
        int rgb = image(src).getRGB(0, 0);
        for (int shift = 0; shift < 24; shift += 8) {
          int want = Integer.parseInt(bar[3], 16) >> shift & 255;
          assertTrue(bar[2], Math.abs((rgb >> shift & 255) - want) < 16);
        }
      }
      String text = page.asNormalizedText();
      assertTrue(text, text.contains("CPU"));
      assertTrue(text, text.contains("72%"));
      // The width attribute may carry a percent sign, which is stripped before comparing.
      assertEquals("97", page.getElementById("m2_lgap").getAttribute("width").replace("%", ""));
      assertEquals("195", page.getElementById("m2_valtext").asNormalizedText());
      assertTrue(text, text.contains("30/60%"));
    }
  }
}

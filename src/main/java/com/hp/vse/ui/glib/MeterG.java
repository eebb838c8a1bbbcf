/*
 * Renders a horizontal bar meter as an HTML table whose bar length shows where value lies between
 * min and max. Callers set range, value, layout flags and thresholds, then call emit. emit turns
 * the value into a percentage of the range, splits the pixel width between a bar image and a space
 * image, and picks the bar image from the thresholds. It then writes an optional label, the value
 * text, and either a row with the value below the bar or a scale row showing min, value and max.
 * The Comparable cell value is stored separately and never read by emit.
 */
package com.hp.vse.ui.glib;

import java.io.IOException;
import java.text.NumberFormat;

public class MeterG extends Gadget implements CellValue {
    public static final String YELLOW_THRESHOLD = "yellow";
    public static final String RED_THRESHOLD = "red";
    public static final String GREEN_THRESHOLD = "green";

    private float                min         = 0.00f;
    private float                max         = 100.00f;
    private float                value       = 0.00f;
    private String               units       = "%";
    /**
     * Null until set or until the first emit, which fills it with the context locale's instance
     * and keeps it for every later emit.
     */
    NumberFormat myNumberFormat;
    private String               label       = null;
    private int                  width       = 48;
    /**
     * Pixel height used for both the bar image and the space image.
     */
    int                  height      = 10;
    /**
     * Adds a scale row under the bar with min, value and max, but emit only writes that row when
     * showValueBelow is false.
     */
    boolean                      lowerScale  = false;
    boolean                      showValueBelow  = false;
    boolean                      showValue   = true;
    boolean                      showValueAsFloat = false;
    private boolean              enabled     = true;

    /**
     * Null unless the thresholds constructor is used. emit takes the first entry whose value is at
     * most the percentage, so entries must run in descending order: at 80 percent, red (95) fails
     * and yellow (75) matches, giving "yellow.jpg".
     */
    Threshold[]                  thresholds;
    /**
     * Held only for getCellValue; it has no effect on the drawn meter.
     */
    private Comparable myCellValue = null;

    public MeterG(Context context, String name) {
        super(context, name);
    }

    /**
     * Installs red at 95, yellow at 75 and green at 0, in the descending order that emit's
     * first-match scan relies on.
     */
    public MeterG(Context context, String name, boolean withThresholds) {
        super(context, name);

        thresholds = new Threshold[3];
        thresholds[0] = new Threshold(RED_THRESHOLD, 95.00f);
        thresholds[1] = new Threshold(YELLOW_THRESHOLD, 75.00f);
        thresholds[2] = new Threshold(GREEN_THRESHOLD, 0.00f);
    }

    public void setNumberFormat(NumberFormat numberFormat) {
      myNumberFormat = numberFormat;
    }
    
    public NumberFormat getNumberFormat() {
      return myNumberFormat;
    }

    /**
     * The int and float setters write the same float fields, so either accessor pair reads what
     * the other wrote.
     */
    public void setMin(int num) {
        min = num;
    }

    /**
     * The cast truncates toward zero, so a min of 2.7 reads back as 2.
     */
    public int getMin() {
        return (int) min;
    }

    public void setMax(int num) {
        max = num;
    }

    public int getMax() {
        return (int) max;
    }

    public void setMin(float num) {
        min = num;
    }

    public float getMinFloat() {
        return min;
    }

    public void setMax(float num) {
        max = num;
    }

    public float getMaxFloat() {
        return max;
    }
    
    public void setValue(float num) {
        value = num;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String newLabel) {
        label = newLabel;
    }

    public void setLowerScale(boolean d) {
        lowerScale = d;
    }

    public void setShowValueBelow(boolean d) {
        showValueBelow = d;
    }

    public void setShowValue(boolean d) {
        showValue = d;
    }

    public void setShowValueAsFloat(boolean d) {
        showValueAsFloat = d;
    }

    /**
     * Finds the threshold by name, and the value is a percentage of the range rather than a raw
     * reading. It needs the thresholds constructor, because a null array throws
     * NullPointerException. With assertions off, an unknown name is ignored.
     */
    public void setThreshold(String name, float value) {
        assert thresholds != null;

        for (int i = 0; i < thresholds.length; i++)
            if (thresholds[i].name.equals(name)) {
                thresholds[i].value = value;
                return;
            }

        assert false;
    }

    public void setWidth(int pixels) {
        width = pixels;
    }

    public int getWidth() {
        return width;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnits() {
        return units;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The name doubles as the base name of the bar image file, and the value is a percentage of
     * the min to max range.
     */
    class Threshold {
        String name;
        float  value;

        public Threshold(String n, float v) {
            name = n;
            value = v;
        }
    }

    public void emit(GadgetWriter out) throws IOException {
        String name = getName();
        Context context = getContext();
        
        // If max equals min, percent becomes NaN (value at min) or Infinity (value above). The int
        // casts turn NaN into 0 and Infinity into Integer.MAX_VALUE, and the clamps below bring
        // both into range.
        assert max >= min;
        // A value below min is drawn as an empty bar. A value above max is not reduced here: its
        // percentage goes past 100 and is clamped later, and exceedsMax switches the bar to red.
        float valueForBar = value < min ? min : value;
        boolean exceedsMax = valueForBar > max;

        // With min 0, max 200, value 50 and width 48: percent 25, pctLeftGap 25, barWidth 12,
        // spaceWidth 36, pctRightGap 75.
        float percent = (valueForBar - min) / (max - min) * 100;
        int pctLeftGap = (int) percent;
        // The left gap never drops below 1 percent, even at or below min, nor above 100 percent.
        if (pctLeftGap < 1) pctLeftGap = 1;
        if (pctLeftGap > 100) pctLeftGap = 100;
        
        // Clamped to the range 0 to width, so the bar and space images together always fill
        // exactly width pixels.
        int barWidth = (int) (percent * width / 100);
        if (barWidth < 0) barWidth = 0;
        if (barWidth > width) barWidth = width;

        // The two gap percentages add up to 100 and set where the value text sits in the scale
        // row, roughly under the end of the bar.
        int pctRightGap = 100 - pctLeftGap;
        int spaceWidth = width - barWidth;

        String coreClass, valClass, scaleClass, spaceImage, barImage;
        if (enabled) {
            coreClass = "meterCore";
            valClass = "meterValue";
            scaleClass = "meterScaleValue";
            spaceImage = IconG.getImagePath(context, "white.jpg");
            barImage = IconG.getImagePath(context, "blue.jpg");

            // Thresholds are consulted only when the meter is enabled, using the unclamped
            // percent.
            if (thresholds != null) {
                for (int i = 0; i < thresholds.length; i++) {
                    if (percent >= thresholds[i].value) {
                        barImage = IconG.getImagePath(context, thresholds[i].name  + ".jpg");
                        break;
                    }
                }
            }
        } else {    // disabled
            coreClass = "meterCoreDisabled";
            valClass = "meterValueDisabled";
            scaleClass = "meterScaleValueDisabled";
            spaceImage = IconG.getImagePath(context, "spacer.gif");
            barImage = IconG.getImagePath(context, "grey.jpg");
        }

        out.println("<table class=\"meter\" cellspacing=\"0\">");
        out.println("<tr>");

        if (label != null) {
            out.print("  <th>");
            out.print(label);
            out.println("</th>");
        }

        // This empty cell stands over the min column of the scale row, so the bar lines up with
        // the middle scale cell.
        if (lowerScale && showValueBelow == false)
            out.println("  <td></td>");

        // Applied after the enabled check, so an overflowing disabled meter also shows red.jpg
        // instead of grey.
        if (exceedsMax)
            barImage = IconG.getImagePath(context, "red.jpg");

        out.println("  <td>");
        out.println("");
        out.println("    <table class=\"" + coreClass + "\" cellspacing=\"0\">");
        out.println("    <tr>");
        out.print  ("      <td nowrap=\"true\"><img border=\"0\"" +
                                                  " id=\"" + name + "_bar\"" +
                                                  " width=\"" + barWidth + "\"" +
                                                  " height=\"" + height + "\"" +
                                                  " src=\"" + barImage + "\"" +
                                                  " />");

        out.println(  "<img border=\"0\"" +
                                                  " id=\"" + name + "_space\"" +
                                                  " width=\"" + spaceWidth + "\"" +
                                                  " height=\"" + height + "\"" +
                                                  " src=\"" + spaceImage + "\"" +
                                                  " /></td>  ");
        
        out.println("    </tr>");
        out.println("    </table>");
        out.println("  </td>");

        // Created once and cached, so a locale change in the context after the first emit is not
        // picked up.
        if (myNumberFormat == null) {
          myNumberFormat = NumberFormat.getInstance(context.getLocale());
        }
        
        String valString;
        String minString;
        String maxString;
        
        // In integer mode the long cast truncates before formatting, so 74.9 shows as 74.
        if (showValueAsFloat) {
          valString = myNumberFormat.format(value);
          minString = myNumberFormat.format(min);
          maxString = myNumberFormat.format(max);
        } else {
          valString = myNumberFormat.format((long)value);
          minString = myNumberFormat.format((long)min);
          maxString = myNumberFormat.format((long)max);
        }

        // Lower-scale mode takes priority over showValue: the value then appears in the scale row,
        // and this empty cell stands over the max column.
        if (lowerScale && showValueBelow == false) {
            out.println("  <td></td>");
        } else if (showValue && showValueBelow == false) {
            out.println("  <td id=\"" + name + "_valtext\" class=\"" + valClass + "\">" + 
                        valString + units + "</td>");
        }

        out.println("</tr>");
        out.println("");

        // The three branches on the value text exclude one another, so the name_valtext cell
        // appears at most once. The value goes below the bar, or in the scale row, or beside the
        // bar when showValue is set.
        if (showValueBelow) {

          out.println("<tr>");

          // Empty cell under the label column, keeping the value under the bar column.
          if (label != null)
            out.println("  <td ></td>");

          out.println("  <td id=\"" + name + "_valtext\" class=\"" + valClass + "\">" + 
                      valString + units + "</td>");
          out.println("</tr>");

        } else if (lowerScale) {

          out.println("<tr class=\"meterScale\">");

          if (label != null)
            out.println("  <td ></td>");

          // Min is right-aligned against the left end of the bar, and max is left-aligned against
          // its right end.
          out.println("  <td class=\"meterScale\" align=\"right\">" + minString + "</td>");

          out.println("  <td class=\"meterScale\">");
          out.println("    <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
          out.println("    <tr>");
          out.println("      <td id=\"" + name + "_lgap\" width=\"" + pctLeftGap + "%\"></td>");
          out.println("      <td id=\"" + name + "_valtext\" class=\"" + scaleClass + "\" align=\"center\">" + valString + "</td>");
          out.println("      <td id=\"" + name + "_rgap\" width=\"" + pctRightGap + "%\"></td>");
          out.println("    </tr>");
          out.println("    </table>");
          out.println("");
          out.println("  </td>");
          out.println("  <td class=\"meterScale\" align=\"left\">" + maxString + "</td>");

          out.println("</tr>");
        }

        out.println("");
        out.println("</table>");
    }

    public void setCellValue(Comparable aValue) {
      myCellValue = aValue;
      
    }

    public Comparable getCellValue() {
        return myCellValue;
    }
}

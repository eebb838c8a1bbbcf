/*
 * Renders a horizontal meter as an HTML table whose bar is built from images: a segment up to the
 * primary value, a second segment up to the second value, then a filler. emit clips both values to
 * the min–max range and turns them into percentages of that range, then into pixel widths. It
 * writes the bar row, followed by either a value row or a scale row, as the inherited flags
 * decide.
 */
package com.hp.vse.ui.glib;

import java.io.IOException;
import java.text.NumberFormat;

public class DoubleMeterG extends MeterG {
  private float mySecondValue = 0.0f;

  private boolean showPercent;

  public DoubleMeterG(Context context, String name) {
    super(context, name);
  }

  public void setShowPercent(boolean isShowPercent) {
    showPercent = isShowPercent;
  }

  public void setSecondValue(float secondValue) {
    // A NaN second value falls back to zero.
    if (!Float.isNaN(secondValue)) {
      mySecondValue = secondValue;
    } else {
      mySecondValue = 0.0f;
    }
  }

  public float getSecondValue() {
    return mySecondValue;
  }

  public void emit(GadgetWriter writer) throws IOException {
    String name = getName();

    assert (getMaxFloat() >= getMinFloat());
    // Percent mode changes the meter's state: the maximum stays 100 and float formatting stays on
    // after this call returns.
    if (showPercent) {
      setMax(100);
      showValueAsFloat = true;
    }

    float fMaxVal = getMaxFloat(), fMinVal = getMinFloat();
    float fVal1 = Math.max(Math.min(getValue(), fMaxVal), fMinVal);
    // fVal2 never falls below fVal1, so the second segment has no negative length; with range
    // 0..100, value 30 and second value 50, the percentages below come out as 30, 20 and free 20.
    float fVal2 = Math.max(fVal1, Math.min(mySecondValue, fMaxVal));

    // calculate in percent
    float fEffPercent1 = (fVal1 - fMinVal) / (fMaxVal - fMinVal) * 100;
    float fEffPercent2 = (fVal2 - fVal1) / (fMaxVal - fMinVal) * 100;
    // This uses the unclipped second value, so a second value above the maximum can push
    // fEffPercent1 + fFreePercent past 100.
    float fFreePercent = (mySecondValue - fVal1) / (fMaxVal - fMinVal) * 100;

    int scale1 = (int) fEffPercent1;
    int scale2 = (int) fEffPercent2;
    int minGap = 1;
    if (scale1 < minGap) {
      scale1 = minGap;
    }
    // Pixel width of the first segment, clipped to 0..getWidth(); 30 percent of width 200 gives
    // 60.
    int eff1 = (int) (fEffPercent1 * getWidth() / 100);
    if (eff1 < 0) {
      eff1 = 0;
    }
    if (eff1 > getWidth()) {
      eff1 = getWidth();
    }

    // From here minGap holds the second segment's percentage, at least 1, so the right scale gap
    // is 100 - 30 - 20 = 50 in the example.
    minGap = Math.max(scale2, minGap);
    int eff2 = Math.max(1, (int) (fEffPercent2 * getWidth() / 100));

    if (eff2 > getWidth()) {
      eff2 = getWidth();
    }

    int rightGap = 100 - scale1 - minGap;
    // The white filler gets the remaining pixels, at least one: 200 - 40 - 60 = 100.
    int spaceW = Math.max(1, getWidth() - eff2 - eff1);
    rightGap = Math.max(0, rightGap);
    String img = getContext().getContextPath() + "/images/blue.jpg";
    String img2 = getContext().getContextPath() + "/images/green.jpg";

    writer.println("<table class=\"meter\" cellspacing=\"0\">");

    writer.println("<tr>");
    if (getLabel() != null) {
      writer.print("  <th>");
      writer.print(getLabel());
      writer.println("</th>");
    }

    if (lowerScale && !showValueBelow) {
      writer.println("  <td></td>");
    }

    writer.println("  <td>");
    writer.println("");
    writer.println("    <table class=\"meterCore\" cellspacing=\"0\">");
    writer.println("    <tr>");
    writer
      .print("      <td nowrap=\"true\"><img border=\"0\" id=\"" + name + "_bar\" width=\"" + eff1
        + "\" height=\"" + height + "\" src=\"" + img + "\" />");
    writer.print("<img border=\"0\" id=\"" + name + "_bar2\" width=\"" + eff2 + "\" height=\""
      + height + "\" src=\"" + img2 + "\" />");

    // With second value 150 on a 0..100 range, 30 + 120 exceeds 100, so a fixed 12-pixel broken
    // image replaces the white filler.
    if (fEffPercent1 + fFreePercent > 100) {
      writer.println("<img border=\"0\" id=\"" + name + "_space\" width=\"" + 12 + "\" height=\""
        + height + "\" src=\"" + getContext().getContextPath() + "/images/green_broken.jpg\" /></td>  ");
    } else {
      writer.println("<img border=\"0\" id=\"" + name + "_space\" width=\"" + spaceW + "\" height=\""
        + height + "\" src=\"" + getContext().getContextPath() + "/images/white.jpg\" /></td>  ");
    }
    writer.println("    </tr>");
    writer.println("    </table>");
    writer.println("  </td>");

    if (this.myNumberFormat == null) {
      this.myNumberFormat = NumberFormat.getInstance(getContext().getLocale());
    }

    String strValue;

    // The text shows the raw unclipped values; without float mode both are truncated toward zero
    // to long first.
    if (showValueAsFloat) {
      strValue = myNumberFormat.format(getValue()) + "/" + myNumberFormat.format(mySecondValue);
    } else {
      strValue = myNumberFormat.format((long) getValue()) + "/"
        + myNumberFormat.format((long) mySecondValue);
    }

    if (lowerScale && !showValueBelow) {
      writer.println("  <td></td>");
    } else if (showValue && !showValueBelow) {
      writer.println("  <td id=\"" + name + "_valtext\" class=\"meterValue\">" + strValue
        + getUnits() + "</td>");
    }

    writer.println("</tr>");
    writer.println("");

    // showValueBelow takes precedence over lowerScale, which otherwise centres the value text
    // between gaps of scale1 and rightGap percent.
    if (showValueBelow) {
      writer.println("<tr>");
      if (getLabel() != null) {
        writer.println("  <td ></td>");
      }
      writer.println("  <td id=\"" + name + "_valtext\" class=\"meterValue\">" + strValue
        + getUnits() + "</td>");
      writer.println("</tr>");
    } else if (lowerScale) {
      writer.println("<tr class=\"meterScale\">");
      if (getLabel() != null) {
        writer.println("  <td ></td>");
      }
      writer.println("  <td class=\"meterScale\" align=\"right\">" + getMinFloat() + "</td>");
      writer.println("  <td class=\"meterScale\">");

      writer.println("    <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
      writer.println("    <tr>");
      writer.println("      <td id=\"" + name + "_lgap\" width=\"" + scale1 + "%\"></td>");
      writer.println("      <td id=\"" + name
        + "_valtext\" class=\"meterScaleValue\" align=\"center\">" + strValue + "</td>");
      writer.println("      <td id=\"" + name + "_rgap\" width=\"" + rightGap + "%\"></td>");
      writer.println("    </tr>");
      writer.println("    </table>");
      writer.println("");
      writer.println("  </td>");

      writer.println("  <td class=\"meterScale\" align=\"left\">" + getMaxFloat() + "</td>");
      writer.println("</tr>");
    }
    writer.println("");
    writer.println("</table>");
  }

}

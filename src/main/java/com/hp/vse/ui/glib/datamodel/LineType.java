package com.hp.vse.ui.glib.datamodel;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * The dashed strokes of the line types 1, 2 and 3 of a TimeSeriesLine.
 */
public final class LineType {
  public static final Stroke SHORT_DASH = dash(2.0f);
  public static final Stroke MEDIUM_DASH = dash(6.0f);
  public static final Stroke LONG_DASH = dash(12.0f);

  private LineType() {
  }

  private static Stroke dash(float length) {
    return new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
        new float[] {length, 4.0f}, 0.0f);
  }
}

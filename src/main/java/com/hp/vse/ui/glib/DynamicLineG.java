/*
 * Renders time-series lines as a chart with JFreeChart, either streamed as PNG to an output stream
 * or saved as a PNG file in the web application and returned as an image node. Both paths first
 * let the populater, if set, refill myData, then call generateJFreeChart, which builds the chart
 * from the visible series only. The y-axis label and range come from the first visible series that
 * has a y-axis. The time axis shows a sliding window of getTimeLength() seconds.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.glib.datamodel.FilenameSequence;
import com.hp.vse.ui.glib.datamodel.TimeSeriesLine;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class DynamicLineG extends TimeLineGraphG {
  /**
   * Window length in seconds; 60 gives a 60000 ms time axis.
   */
  private int myDefaultTimeLength = 60;

  public DynamicLineG(Context _context, String _name) {
    super(_context, _name);
  }

  public void emit(OutputStream out) {
    if (myPopulater != null) {
      myPopulater.populate(this);
    }

    assert myData != null;
    JFreeChart objFreeChart = generateJFreeChart();

    if (out != null) {
      try {
        ChartUtilities.writeChartAsPNG(out, objFreeChart, myParameter.getWidth(), myParameter
            .getHeight());
      } catch (IOException e) {
        getContext().addError("Unable to write the chart: " + e.getLocalizedMessage());
      }
    }
  }

  public NodeList getNodeList(Document doc) {
    if (myPopulater != null) {
      myPopulater.populate(this);
    }

    assert myData != null;
    // Must run before myParameter is read below, since generateJFreeChart creates a default
    // GraphParameter when none is set.
    JFreeChart objFreeChart = generateJFreeChart();
    ChartRenderingInfo objChartInfo = new ChartRenderingInfo(new StandardEntityCollection());
    String strFileName = FilenameSequence.getNextFileSequence(getContext().getRealPath("."));

    String strOwnerPath = null;
    String strUrl = null;
    // Without a dir the file goes to the web root and the URL is contextPath/; with dir charts it
    // goes to the real path of charts and the URL becomes contextPath/charts/ plus the file name.
    if (myParameter.getDir() == null) {
      strOwnerPath = getContext().getRealPath(".") + File.separatorChar;
      strUrl = getContext().getContextPath() + '/';
    } else {
      strOwnerPath = getContext().getRealPath(myParameter.getDir()) + File.separatorChar;
      strUrl = getContext().getContextPath() + '/' + myParameter.getDir() + '/';
    }

    try {
      ChartUtilities.saveChartAsPNG(new File(strOwnerPath, strFileName), objFreeChart, myParameter
          .getWidth(), myParameter.getHeight(), objChartInfo);
    } catch (IOException e) {
      getContext().addError("Unable to write the following file: " + e.getLocalizedMessage());
    }

    // IconG takes height before width; the chart title doubles as the alt text.
    IconG objIconG = new IconG(getContext(), getName() + "_img", strUrl + strFileName,
        myParameter.getHeight(), myParameter.getWidth(), myParameter.getTitle());

    return objIconG.getNodeList(doc);
  }

  private JFreeChart generateJFreeChart() {
    JFreeChart objFreeChart = null;

    if (myParameter == null) {
      myParameter = new GraphParameter();
    }

    int i = 0;
    String strYaxisLabel = null;
    double nYmax = 0, nYmin = 0;
    TimeSeriesCollection objTimeSeriesCol = new TimeSeriesCollection();
    TimeSeries objTimeSeries = null;

    for (i = 0; i < myData.getSeriesCount(); i++) {
      TimeSeriesLine objTimeSeriesLine = myData.getOneSeries(i);
      objTimeSeries = objTimeSeriesLine.getSeries();
      if (objTimeSeriesLine.isVisible()) {
        objTimeSeriesCol.addSeries(objTimeSeries);
        // Only the first visible series with a y-axis sets the label and range; if none has one,
        // the label stays null and 0 and 0 go to setYAxisMinMax.
        if (strYaxisLabel == null && objTimeSeriesLine.getYAxis() != null) {
          strYaxisLabel = objTimeSeriesLine.getYAxis().getLabel();
          nYmax = objTimeSeriesLine.getYAxis().getYAxisMax();
          nYmin = objTimeSeriesLine.getYAxis().getYAxisMin();
        }
      }
    }

    objFreeChart = ChartFactory.createTimeSeriesChart(myParameter.getTitle(), myParameter
        .getXAxisLabel(), strYaxisLabel, objTimeSeriesCol, true, true, false);

    XYPlot plot = objFreeChart.getXYPlot();
    // X轴时间坐标的设置
    int nTimeCount = getTimeLength() * 1000;
    ValueAxis axis = plot.getDomainAxis();
    axis.setAutoRange(true);
    axis.setFixedAutoRange(nTimeCount);
    axis.configure();

    // Y轴显示范围
    NumberAxis objNumAxis = (NumberAxis) plot.getRangeAxis();
    setYAxisMinMax(objNumAxis, nYmin, nYmax);

    // 设置曲线显示与隐藏
    int nCount = 0;
    StandardXYItemRenderer renderer = (StandardXYItemRenderer) plot.getRenderer();

    // Renderer series indexes count visible series only, matching their positions in
    // objTimeSeriesCol, because hidden series were never added.
    for (i = 0; i < myData.getSeriesCount(); i++) {
      TimeSeriesLine objTimeSeriesL = myData.getOneSeries(i);
      if (objTimeSeriesL.isVisible()) {
        setLineTypeColor(renderer, nCount, objTimeSeriesL.getLineType(), objTimeSeriesL.getColor());
        nCount++;
      }
    }

    setLineShapeAndLegend(objFreeChart);

    return objFreeChart;
  }

  public int getTimeLength() {
    return myDefaultTimeLength;
  }

  public void setTimeLength(int nLength) {
    myDefaultTimeLength = nLength;
  }
}

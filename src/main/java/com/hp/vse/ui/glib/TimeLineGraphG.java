package com.hp.vse.ui.glib;

import com.hp.vse.ui.glib.datamodel.FilenameSequence;
import com.hp.vse.ui.glib.datamodel.LineType;
import com.hp.vse.ui.glib.datamodel.TimeSeriesData;
import com.hp.vse.ui.glib.datamodel.TimeSeriesLine;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.Layer;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A  <code>TimeLineGraphG</code> draws the time series chart for VSE GUI.
 */

public class TimeLineGraphG
  extends Gadget
{
  /*
   * The internal time series data to be graphed. May be null, in
   * which case it must be populated before graphing.
   */
  protected TimeSeriesData myData;
  /**
   * A null mark start means no marked interval is drawn. A null mark end makes the interval run to
   * the axis end.
   */
  private Date myMarkTimeStart = null;
  private Date myMarkTimeEnd = null;
  /**
   * When set, a red vertical line is drawn at the mark start.
   */
  private boolean myHasSeperateLine = false;

  /*
   * The graph's parameters.
   */
  protected GraphParameter myParameter;

  /*
   * Control for this graph.
   */
  protected GraphControlG myControl =
    new GraphControlG(getContext(), getName() + "_ctrl");

  /*
   * The largest number of points found in any graphed series.
   */
  protected int myMaxPoints = 0;

  /*
   * The populater for this graph.
   */
  protected Populater myPopulater;

  /**
   * {@inheritDoc}
   */
  public TimeLineGraphG(Context context, String name)
  {
    super(context, name);
  }

  /**
   * Sets the time series data to be graphed.
   * @param data the time series data.
   */
  public void setData(TimeSeriesData data)
  {
    myData = data;
  }

  /**
   * Gets the time series data to be graphed.
   * @return the time series data to be graphed.
   */
  public TimeSeriesData getData()
  {
    return myData;
  }

  /**
   * Sets graph's parameters.
   * @param parameter new graph's parameters
   */
  public void setParameter(GraphParameter parameter)
  {
    myParameter = parameter;
  }

  /**
   * Gets graph's parameters.
   * @return graph's parameters
   */
  public GraphParameter getParameter()
  {
    return myParameter;
  }

  /**
   * Runs the populater, renders the chart to a PNG file under the context's real path, and returns
   * the nodes of an image gadget that points at that file. myData must be non-null once the
   * populater has run.
   */
  public NodeList getNodeList(Document document)
  {
    //
    // Get the data.
    //
    if (myPopulater != null)
      myPopulater.populate(this);

    assert (myData != null) : "No time series data";

    //
    // Create the graph.
    //
    JFreeChart chart = generateJFreeChart();

    //
    // Rendering info collected while saving the chart.
    //
    ChartRenderingInfo info =
      new ChartRenderingInfo(new StandardEntityCollection());

    //
    // Write the chart out as a PNG image.
    //
    Calendar cal = Calendar.getInstance();
    // A "?" plus the current milliseconds goes on the end of the image URL, so each sequence-named
    // image gets a distinct URL and a cached copy of an earlier image is not shown. A fixed
    // filename drops the suffix (see below).
    String urlSuffix = "?"+cal.getTimeInMillis();
    String imageName;
    String contextReal = null;
    String imageUrl = null;
    // myParameter is non-null here because generateJFreeChart, called just above, creates a
    // default GraphParameter when none was set.
    if (myParameter.getFilename()==null)
    {
      // The sequence name is taken from the context root's real path, even when a directory
      // parameter is set.
      imageName = FilenameSequence.getNextFileSequence(getContext().getRealPath("."));
    }
    else
    {
      imageName = myParameter.getFilename();
      urlSuffix="";
    }
    if (myParameter.getDir()==null){
       // contextReal is a file-system directory and imageUrl is the matching path under the
       // context path. Both end with a separator, so imageName is appended directly to each.
       contextReal=getContext().getRealPath(".") +File.separatorChar;
       imageUrl=getContext().getContextPath()+'/';
    }
    else{
       contextReal=getContext().getRealPath(myParameter.getDir()) +File.separatorChar;
       imageUrl=getContext().getContextPath() + '/'+myParameter.getDir()+'/';
    }
    

    try
    {
      ChartUtilities.saveChartAsPNG(
            new File(contextReal, imageName),
            chart,
            myParameter.getWidth(),
            myParameter.getHeight(),
            info);
    }
    catch (IOException e)
    {
      // On a write failure the error is recorded on the context only, and an image gadget pointing
      // at the unwritten file is still returned.
      getContext().addError ("Unable to write the following file: " + e.getLocalizedMessage ());
    }

    return new IconG(
      getContext(),
      getName() + "_img",
      imageUrl + imageName + urlSuffix,
      myParameter.getHeight(),
      myParameter.getWidth(),
      myParameter.getTitle()).getNodeList(document);
  }

  /**
   * Sets a populater for this graph.
   *
   * @param p the new populater (null sets no populater).
   */
  public void setPopulate(Populater p)
  {
    myPopulater = p;
  }

  /**
   * Emit the graph png.
   *
   * @param out the OutputStream (in case there was previous buffering)
   */
  public void emit(OutputStream out)
  {
    //
    // Get the data.
    //
    if (myPopulater != null)
      myPopulater.populate(this);

    assert (myData != null) : "No time series data";

    //
    // Create the graph.
    //
    JFreeChart chart = generateJFreeChart();

    //
    // Write the chart out as a PNG image.
    //
    try
    {
      // A null stream writes nothing, but the populater and chart generation still run.
      if (out != null)
      {
      
        ChartUtilities.writeChartAsPNG(
          out,
          chart,
          myParameter.getWidth(),
          myParameter.getHeight());
      }
    }
    catch (IOException e)
    {
      getContext().addError("Unable to write the chart: " + e.getLocalizedMessage());
    }
  }

  /*
   * Generate a JFreeChart from the time series data.
   */
  private JFreeChart generateJFreeChart()
  {
    JFreeChart chart = null;

    // generateMultipleYAxes removes entries from this list as it draws each axis. Its size must be
    // read before that call.
    List axises = myData.getVisibleYAxes();

    // This default must be in place before any myParameter use, here and in the callers after this
    // method returns.
    if (myParameter == null)
    {
      myParameter = new GraphParameter();
    }
    //
    // If there are two axes, need to create two datasets, each containing
    // those timeseries with matching axes ranges.
    //
    if (axises.size() > 1)
    {
      chart = generateMultipleYAxes(axises);
    }

    //
    // With a single axis, just one dataset and all values use the axis.
    //
    else
    {
      chart = generateSingleYAxis();
    }

    XYPlot plot = chart.getXYPlot();

    //
    // Set lineShapes and show legend.
    //
    setLineShapeAndLegend(chart);

    //
    // Set the time range if available.
    //

    if(myData.getProfileType() == TimeSeriesData.TIME_LINEAR) {
        // The multiple-axis path already set the range. Calling again sets the same view range,
        // and it runs after setLineShapeAndLegend, so the marker there sees the automatic upper
        // bound.
        setTimeRange(plot);
    }

    //
    // Set the sub title.
    //
    List subTitles = myParameter.getSubTitles();
    for (int i=0;i < subTitles.size();i++)
    {
      chart.addSubtitle(new TextTitle((String) subTitles.get(i)));
    }

    //
    // Label the time axis by hour or by weekday for profile graphs.
    //
    if(myData.getProfileType() == TimeSeriesData.DAILY) {
        ((DateAxis)plot.getDomainAxis()).setDateFormatOverride( new SimpleDateFormat("HH"));
    }
    // Profile type 0 uses a real time axis with the view range. Type 1 labels ticks by hour of
    // day, type 2 by weekday. Any other value gets neither the range nor a label override.
    if(myData.getProfileType() == TimeSeriesData.WEEKLY) {
          ((DateAxis)plot.getDomainAxis()).setDateFormatOverride( new SimpleDateFormat("EEE"));

    }
    return chart;
  }
  
  /*
   * Generate a chart from the time series data that have two different
   * Y axes.
   */
  private JFreeChart generateMultipleYAxes(List axises) {
    //
    // If a plot has series related to two Y axes, the first
    // axis will be drawn at the left side.
    //
    JFreeChart chart = null;
    XYPlot plot = null;
    List mappedAxises = new ArrayList();
    int plotIndex = 0;
    int axisIndex = 0;

    // Each visible series gets its own dataset and renderer, so line type and color always go to
    // series index 0 of that renderer. For example, with three series on axes A, B, A: the first
    // fills dataset 0 and range axis 0 (A), the second dataset 1 with a new axis 1 (B), and the
    // third dataset 2 with no new axis, because A is already mapped.
    for (int i=0;i<myData.getSeriesCount(); i++)
    {
      TimeSeriesLine timeSeriesLine = myData.getOneSeries(i);
      TimeSeries oneSeries = timeSeriesLine.getSeries();
      if (timeSeriesLine.isVisible()) {
          String localAxisLabel = null;
          // NaN bounds are skipped by setYAxisMinMax, leaving that bound to auto-range.
          double localAxisMax = Double.NaN;
          double localAxisMin = Double.NaN;

          //count max points available
          if (oneSeries.getItemCount() > myMaxPoints)
            myMaxPoints = oneSeries.getItemCount();

          //plot the line
          TimeSeriesCollection localDataset = new TimeSeriesCollection();
          localDataset.addSeries(oneSeries);
          
          //set up axis start/min and axis label
          if (timeSeriesLine.getYAxis()!=null)
          {
            localAxisLabel = timeSeriesLine.getYAxis().getLabel();
            localAxisMax = timeSeriesLine.getYAxis().getYAxisMax();
            localAxisMin = timeSeriesLine.getYAxis().getYAxisMin();
            
            String shortLabel = timeSeriesLine.getYAxis().getShortLabel();
            
            // A non-empty short label is appended to the series name, e.g. label "Used" with short
            // label "GB" becomes "Used(GB)".
            if (shortLabel.length() != 0)
              oneSeries.setName(timeSeriesLine.getLabel() + "(" + shortLabel + ")");
          }
         
          // create chart with the dataset of the first timeseries
          if (chart == null) {
            // plot the axis
            plotIndex ++;
            // The first visible series creates the chart, and its dataset becomes dataset 0.
            // plotIndex was already raised to 1, so later series start at index 1.
            chart = ChartFactory.createTimeSeriesChart(
                    myParameter.getTitle(), //title of graph
                    myParameter.getXAxisLabel(),    //X axis label
                    localAxisLabel,    //Y axis label
                    localDataset,      //Dataset
                    true,              //Show Legend
                    true,              //Create tool tips(?)
                    false              //Configure chart for URLs
            );

            plot = chart.getXYPlot();
            StandardXYItemRenderer renderer = (StandardXYItemRenderer)plot.getRenderer();
            //draw shape for single data point
            if (timeSeriesLine.getNumOfValues() == 1) {
              // A series with one value gets a filled shape, because a single point has no segment
              // to draw.
              renderer.setPlotShapes(true);
              renderer.setShapesFilled(true);
            }
            // set up line type and color
            setLineTypeColor(renderer, 0, timeSeriesLine.getLineType(),
                                timeSeriesLine.getColor());

            NumberAxis axis = (NumberAxis)plot.getRangeAxis();
            setYAxisMinMax(axis, localAxisMin, localAxisMax);
            mappedAxises.add(timeSeriesLine.getYAxis());
            // Removing the axis means later series on the same axis reuse it instead of adding
            // another.
            axises.remove(timeSeriesLine.getYAxis());
            axisIndex++;
          }

          //add the rest of the timeseries to chart
          else {
            //renderer for other datasets
            XYItemRenderer localRenderer = new StandardXYItemRenderer();
            //shows data point shapes
            if (myParameter.isLinePointVisible() ||
                timeSeriesLine.getNumOfValues() == 1)
            {
              ((StandardXYItemRenderer)localRenderer).setPlotShapes(true);
              ((StandardXYItemRenderer)localRenderer).setShapesFilled(true);
            }
            //set color and linetype
            setLineTypeColor(localRenderer, 0, timeSeriesLine.getLineType(),
                                timeSeriesLine.getColor());

            plot.setDataset(plotIndex, localDataset);
            //If need to draw an additional Y axis
            if (axises.contains(timeSeriesLine.getYAxis()))
            {
              NumberAxis newAxis = new NumberAxis(localAxisLabel);
              setYAxisMinMax(newAxis, localAxisMin, localAxisMax);
              plot.setRangeAxis(axisIndex, newAxis);
              //Place the axis on the right unless it is a left axis
              if (!timeSeriesLine.getYAxis().isLeft())
              {
                // Only axes that are not marked left get an explicit right-hand location.
                plot.setRangeAxisLocation(axisIndex, AxisLocation.BOTTOM_OR_RIGHT);
              }

              //Map this axis and its data set
              mappedAxises.add(timeSeriesLine.getYAxis());
              axises.remove(timeSeriesLine.getYAxis());
              plot.mapDatasetToRangeAxis(plotIndex, axisIndex);
              axisIndex++;
            }
            else
            {
              int axisPosition = mappedAxises.indexOf(timeSeriesLine.getYAxis());
              if (axisPosition >= 0)
              {
                plot.mapDatasetToRangeAxis(plotIndex, axisPosition);
              }
            }
            //add renderer for the dataset
            plot.setRenderer(plotIndex, localRenderer);

            plotIndex++;
          }
      }
      
    }
    //
    // Set the time range if available.
    //
    setTimeRange(plot);
    //
    return chart;
  }

  /*
   * Generate a single chart from the time series data that have the same
   * Y axis.
   */
  private JFreeChart generateSingleYAxis()
  {
    JFreeChart chart = null;
    TimeSeriesCollection dataset = null;
    XYPlot plot = null;
    String axisLabel = null;
    // Index 0 holds the Y minimum and index 1 the maximum. Both come from the first visible series
    // that has a Y axis. With no values at all and no maximum, the maximum becomes 1 so an empty
    // chart still has a vertical extent.
    double[] axisRange = {Double.NaN, Double.NaN};
    long numOfValue = 0;

    dataset = new TimeSeriesCollection();

    //
    // Add all the series to the dataset.
    //
    for (int i=0;i<myData.getSeriesCount(); i++)
    {
      TimeSeriesLine timeSeriesLine = myData.getOneSeries(i);
      TimeSeries oneSeries = timeSeriesLine.getSeries();
      if (timeSeriesLine.isVisible()) {
          // Only visible series are added, so their dataset positions run 0, 1, 2... with no gaps.
          numOfValue += timeSeriesLine.getNumOfValues();
          dataset.addSeries(oneSeries);

          //count max points available
          if (oneSeries.getItemCount() > myMaxPoints)
            myMaxPoints = oneSeries.getItemCount();

          //get yaxis
          if (axisLabel == null && timeSeriesLine.getYAxis() != null) {
            axisLabel = timeSeriesLine.getYAxis().getLabel();
            axisRange[1] = timeSeriesLine.getYAxis().getYAxisMax();
            axisRange[0] = timeSeriesLine.getYAxis().getYAxisMin();
          }
      }
    }
    //make a default axis
    //if there is no data, add the axis offset
    if (numOfValue ==0 && Double.isNaN(axisRange[1]))
      axisRange[1] = 1;

    // Create the line or area chart.
    if (myParameter.getGraphType() == GraphParameter.LINE)
    {
      //
      // Create the line chart with the data just created.
      //
      chart = ChartFactory.createTimeSeriesChart(
        myParameter.getTitle(), //title of graph
        myParameter.getXAxisLabel(),    //X axis label
        axisLabel,    //Y axis label
        dataset,      //Dataset
        true,              //Show Legend
        true,              //Create tool tips(?)
        false              //Configure chart for URLs
      );

      plot = chart.getXYPlot();

      //reset range axis' range
      NumberAxis axis = (NumberAxis)plot.getRangeAxis();
      setYAxisMinMax(axis, axisRange[0], axisRange[1]);
    }
    else
    {
      chart = ChartFactory.createXYAreaChart(
        myParameter.getTitle(),
        myParameter.getXAxisLabel(),
        axisLabel,
        dataset,
        PlotOrientation.VERTICAL,
        true,
        true,
        false);
      plot = chart.getXYPlot();
      ValueAxis axis = new DateAxis("Time");
      setYAxisMinMax((NumberAxis)plot.getRangeAxis(), axisRange[0], axisRange[1]);
      plot.setDomainAxis(axis);
      // Areas are drawn partly transparent so overlapping series remain visible.
      plot.setForegroundAlpha(0.65f);
    }

    //
    // Get the lines that will be added.
    //
    int indexForSeries = 0;
    // indexForSeries counts only visible series, so it matches each series' position in the
    // dataset built above.
    XYItemRenderer renderer = plot.getRenderer();
    for (int i=0;i<myData.getSeriesCount(); i++)
    {
      TimeSeriesLine lineOptions = myData.getOneSeries(i);
      if (lineOptions.isVisible())
      {
        setLineTypeColor(
          renderer,
          indexForSeries,
          lineOptions.getLineType(),
          lineOptions.getColor());
          indexForSeries++;
      }
    }
    return chart;
  }

  
  /*
   * This method sets the shape and the display of legend.
   * @param chart the JFreeChart created
   */
  protected void setLineShapeAndLegend(JFreeChart chart)
  {
    XYPlot plot = chart.getXYPlot();

    if (myParameter.getGraphType() == GraphParameter.LINE)
    {
      //show data point
      StandardXYItemRenderer renderer = (StandardXYItemRenderer)plot.getRenderer();
      if (myParameter.isLinePointVisible())
      {
        renderer.setPlotShapes(true);
        renderer.setShapesFilled(true);
      }
    }

    //setting legend
    StandardLegend legend = (StandardLegend) chart.getLegend();
    legend.setDisplaySeriesLines(true);
    if (myParameter.isLinePointVisible())
    {
    legend.setDisplaySeriesShapes(true);
    }
    legend.setBackgroundPaint(myParameter.getPlotBackgroundColor ());
    chart.setBackgroundPaint(myParameter.getBackgroundColor ());
    plot.setBackgroundPaint(myParameter.getPlotBackgroundColor ());
    
    if (myMarkTimeStart != null)
    {  
      DateAxis dateAxis = (DateAxis) plot.getDomainAxis();
      double startTime = myMarkTimeStart.getTime();
      // For a single axis this runs before setTimeRange, so the upper bound here is the automatic
      // one, not the view end. A mark without an end runs to the later of it and the view end.
      double endTime  = dateAxis.getUpperBound();
      if (myMarkTimeEnd != null)
      {
        endTime = myMarkTimeEnd.getTime();
      }
      else if (getViewEndTime() != null) {
          double viewEndTime = 0;
          viewEndTime = this.getViewEndTime().getTime();
          if (viewEndTime > endTime) {
              endTime = viewEndTime;
          }
      }
                                        
      IntervalMarker localMarker = new IntervalMarker(startTime, endTime);
      Color intervalMarkerColor = myParameter.getMarkPlotBackgroundColor ();
      // An alpha of 20 out of 255 keeps the marked band faint over the plot background.
      localMarker.setPaint(new Color(intervalMarkerColor.getRed (), 
          intervalMarkerColor.getGreen (), intervalMarkerColor.getBlue (), 20));
      plot.addDomainMarker(localMarker, Layer.BACKGROUND);
      
      // The red separator is drawn only when enabled and when the mark start lies after the axis
      // lower bound.
      if (myHasSeperateLine && startTime > dateAxis.getLowerBound()) {
          ValueMarker seperateStartLine = new ValueMarker(startTime, Color.RED, new BasicStroke(1), Color.RED, null, 180 / 255f);
          plot.addDomainMarker(seperateStartLine);
      }
    }
  }

  /*
   * Sets the line type and color for the give data
   */
  protected void setLineTypeColor(XYItemRenderer renderer,
                                  int seriesIndex,
                                  int lineType,
                                  Color color)
  {
    // Line types 1 to 3 pick a dash pattern. Any other value keeps the renderer's default stroke.
    // A null color keeps the default paint.
    switch (lineType)
    {
      case 1:
        renderer.setSeriesStroke(seriesIndex, LineType.SHORT_DASH);
        break;
      case 2:
        renderer.setSeriesStroke(seriesIndex, LineType.MEDIUM_DASH);
        break;
      case 3:
        renderer.setSeriesStroke(seriesIndex, LineType.LONG_DASH);
        break;
      default:
        break;
    }
    if (color !=null)
    {
        renderer.setSeriesPaint(seriesIndex, color);
    }
  }

  /**
   * Reset the Y axis min and max with given values.
   */
  protected void setYAxisMinMax(NumberAxis axis, double min, double max)
  {
    // A NaN bound is left unchanged. Each bound is set independently.
    if (!Double.isNaN(max))
    {
      axis.setUpperBound(max);
    }
    if (!Double.isNaN(min))
    {
      axis.setLowerBound(min);
    }
  }

  /*
   * Sets the range of the time axis from the control's view time.
   *
   * @param plot The plot that needs its time range set.
   */
  private void setTimeRange(XYPlot plot)
  {
    if (myData.getProfileType() == TimeSeriesData.TIME_LINEAR)
    {
      DateAxis axis = (DateAxis)plot.getDomainAxis();

      Date start = myControl.getViewStart();
      Date end = myControl.getViewEnd();
      // The view range is applied only when both ends are set and end is strictly after start.
      // Otherwise the axis keeps its automatic range.
      if (start != null && end != null && end.after(start))
      {
        axis.setRange(start, end);
      }
    }
  }

  /**
   * Sets the time range to be graphed.
   *
   * @param start the starting time
   * @param end the ending time
   */
  public void setViewTime(Date start, Date end)
  {
    // These checks apply only when assertions are enabled.
    assert (start!=null) : "start time is null";
    assert (end!=null) : "end time is null";
    myControl.setViewStart(start);
    myControl.setViewEnd(end);
  }
  
  public Date getViewStartTime() {
      return myControl.getViewStart();
  }

  public Date getViewEndTime() {
      return myControl.getViewEnd();
  }

  /**
   * Sets the time to be marked as other color on graph.
   *
   * @param start the starting time.
   */
  public void setMarkTimeStart(Date start) {
    myMarkTimeStart = start;
  }

  /**
   * Gets the starting point of marked time.
   *
   * @return the starting point of marked time.
   */
  public Date getMarkTimeStart() {
    return myMarkTimeStart;
  }

  /**
   * Sets the end time to be marked as other color on graph.
   *
   * @param end the ending time.
   */
  public void setMarkTimeEnd(Date end) {
    myMarkTimeEnd = end;
  }

  /**
   * Gets the ending time to be marked as other color on graph.
   *
   * @return the ending point of marked time.
   */
  public Date getMarkTimeEnd() {
    return myMarkTimeEnd;
  }

  public void setHasSeperateLine(boolean seperateLine) {
    this.myHasSeperateLine = seperateLine;
  }

  public boolean hasSeperateLine() {
    return this.myHasSeperateLine;
  }
}

package com.hp.vse.ui.glib;

import com.hp.vse.ui.glib.datamodel.Category;
import com.hp.vse.ui.glib.datamodel.CategoryData;
import com.hp.vse.ui.glib.datamodel.CategorySeries;
import com.hp.vse.ui.glib.datamodel.FilenameSequence;
import com.hp.vse.ui.glib.datamodel.YAxis;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.util.TableOrder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** A gadget drawing a category graph as a PNG image.
 */

public class CategoryGraphG extends Gadget
{
  private Populater myPopulater;    // Populater for dynamic data
  private CategoryData myData;      // Data series
  private GraphParameter myParameter;   // Graph parameters
 
  // ======================== Constructors

  public CategoryGraphG ( Context theContext, String theName ) {
    super ( theContext, theName );
  }
   
  //=========================  Main methods  ================================= 
  /** This method takes the data in CategoryData and
   *  the parameter in GraphParameter and draws a chart, saves it to an image file and
   *  returns an IconG.
   *  if populater is set, it will be called to update the data and configuration of the graph.
   *
   *  @param  theDoc  an xml document
   *  @return a NodeList containing an IconG
   */
  public NodeList getNodeList ( Document theDoc ) 
  {
    // if populater is set, populater will be called to update the data and configuration of the graph
    // otherwise it will be used to draw the chart
    if ( myPopulater != null ) {
       // The populater runs before the assert and before the chart is built, so it can supply
       // myData and the parameters on every call. Without a populater, setData must have been
       // called first.
       myPopulater.populate( this );
    }

    // at this time data series must not be null, this assert will check this.
    assert( myData != null );
    //==== save a chart info in a file, the name of the file is automatically genarate
    JFreeChart aJFreeChart = generateJFreeChart();
    // Passing an entity collection makes saveChartAsPNG record the chart's item areas into this
    // info while rendering.
    ChartRenderingInfo anInfo = new ChartRenderingInfo( new StandardEntityCollection( ) );

    //==== create a filename Sequence
    String filenameSequence = FilenameSequence.getNextFileSequence( getContext().getRealPath( "." ));

    // filename, directory and URL parameter used to save the file.
    //the filename is automatically generated
    String dirReal = null;
    String dirURL = null;
    // the resource will be in the directory where the filename is.
    if ( myParameter.getDir() == null ) {
       // With no directory configured, the file goes to the context root and the URL is the bare
       // context path.
       dirReal =  getContext().getRealPath( "." ) + File.separatorChar;
       dirURL = getContext().getContextPath() + '/';
    } else {
       // The same configured directory is resolved once as a real file path and once appended to
       // the context path, so the saved file and the icon URL name the same resource.
       dirReal =  getContext().getRealPath( myParameter.getDir() ) + File.separatorChar;
       dirURL = getContext().getContextPath() + '/' + myParameter.getDir() + '/';
    }
    try
    {
       // The PNG is drawn at the parameter's width and height, and those same two values are
       // passed to the IconG below.
       ChartUtilities.saveChartAsPNG( new File(dirReal, filenameSequence), aJFreeChart, myParameter.getWidth(), myParameter.getHeight(), anInfo );
    } catch( IOException e ) {
       getContext().addError( "Unable to write the following file: " + e.getLocalizedMessage() );
    }

    //return a NodeList of ICONG
    IconG aIcon = new IconG( getContext(), getName()+"_img", dirURL+filenameSequence, myParameter.getHeight(), myParameter.getWidth(), myParameter.getTitle());
    // Only the icon's nodes are returned; the chart itself reaches the page through the saved
    // file.
    return aIcon.getNodeList( theDoc );
  }

  /**
   * Writes the chart straight to the stream as PNG without creating a file, using the same
   * populate-then-generate order as getNodeList.
   */
  public void emit ( OutputStream theOutputStream)
  {
      // if populater is set, populater will be called to update the data and configuration of the graph
      // otherwise it will be used to draw the chart
      if ( myPopulater != null )
      {
          myPopulater.populate( this );
      }

      // at this time data series must not be null, this assert will check this.
      assert( myData != null );

      //==== generate the chart and write it as PNG to the stream
      JFreeChart aJFreeChart = generateJFreeChart();

      // With a null stream the chart is still generated, but nothing is written.
      if ( theOutputStream != null )
      {
          try
          {
              ChartUtilities.writeChartAsPNG( theOutputStream, aJFreeChart, myParameter.getWidth(), myParameter.getHeight() );
          } catch( IOException e ) {
              getContext().addError( "Unable to write the chart: " + e.getLocalizedMessage() );
          }
      }
  }
  
  /**
   * If no parameter was set, a default GraphParameter is created and kept in myParameter, so later
   * calls and getters see it.
   */
  private JFreeChart generateJFreeChart()
  {
     if ( myParameter == null ) {
       myParameter = new GraphParameter();
     }
     JFreeChart aJFreeChart = null;
    
     switch ( myParameter.getGraphType() ) {
        case GraphParameter.PIE: // multiple pie
              aJFreeChart = generatePieChart() ;
              break;
        default:
              aJFreeChart = generateBarChart();
     }
     // The chart is created with its legend flag true, so a legend exists here, and it takes the
     // plot background color.
     StandardLegend aLegend = (StandardLegend) aJFreeChart.getLegend();
     aLegend.setBackgroundPaint( myParameter.getPlotBackgroundColor() );

     return aJFreeChart;
  }

  /**
   * Only visible series (when grouped by category) or visible categories (otherwise) add values.
   * DefaultCategoryDataset keeps one value per row/column key pair, so duplicate labels collapse
   * into a single cell and the last value wins. Example: categories A and B with visible series S1
   * and S2 give rows S1, S2 and columns A, B; cell (S1, A) is S1.getValue(0).
   */
  private DefaultCategoryDataset generateDataset( ) 
  {
     DefaultCategoryDataset aDataset = new DefaultCategoryDataset();
     // if the group by is category, the series are of graph are Category and
     // categories are categories in JFreeChart
     if ( myData.isGroupbyCategory() ) 
     {
        for ( int i = 0 ; i < myData.getCategoryCount() ; i++ ) 
        {
           String aCategoryName = myData.getOneCategory( i ).getLabel();
           for ( int j = 0 ; j < myData.getSeriesCount() ; j++ ) 
           {
              CategorySeries seriesData = myData.getOneSeries( j );
              if ( seriesData.isVisible() ) 
              {
                 // For graph type 4 the keys are swapped, so categories become rows and series
                 // become columns.
                 if ( myParameter.getGraphType() == GraphParameter.PIE ) 
                 {
                    aDataset.addValue( seriesData.getValue(i), aCategoryName, seriesData.getLabel() ); 
                 }
                 else
                 {
                    aDataset.addValue( seriesData.getValue(i), seriesData.getLabel(), aCategoryName );  
                 }
              }
           }
        }
     }
     else // series of graph are Series and categories are series in JFreeChart
     {
        // When not grouped by category, series labels are the JFreeChart categories and visible
        // Category labels are the rows.
        for ( int i = 0 ; i < myData.getSeriesCount() ; i++ ) 
        {
           String aCategoryName = myData.getOneSeries( i ).getLabel();
           for ( int j = 0 ; j < myData.getCategoryCount() ; j++ ) 
           {
              Category categoryData = myData.getOneCategory( j );
              if ( categoryData.isVisible() ) 
              {
                 if ( myParameter.getGraphType() == GraphParameter.PIE ) 
                  {
                     aDataset.addValue( myData.getOneSeries( i ).getValue( j ), aCategoryName, categoryData.getLabel() ); 
                  }
                 else
                  {
                     aDataset.addValue( myData.getOneSeries( i ).getValue( j ), categoryData.getLabel(), aCategoryName );  
                  }
              }
           }
        }
     }
     return aDataset;
  }

  private JFreeChart generateBarChart() 
  {
     JFreeChart aJFreeChart = null;
     DefaultCategoryDataset aDataset = generateDataset ( );

     //==== assign the y axis name
     String yAxisName = null;
     // Only the first y axis supplies the axis label. An empty list leaves the label null.
     if ( myData.getYAxisList().size() >= 1 )
     {
        yAxisName = ((YAxis)myData.getYAxisList().get( 0 )).getLabel();
     }
     // create bar chart using the above dataset.
      aJFreeChart = ChartFactory.createBarChart( myParameter.getTitle(), myParameter.getXAxisLabel(),
        yAxisName , aDataset, PlotOrientation.VERTICAL, true, true, false);

     //==== set series color
     if ( myData.isGroupbyCategory() ) 
     {
        CategoryPlot aPlot = aJFreeChart.getCategoryPlot();
        CategoryItemRenderer aCategoryItemRenderer = aPlot.getRenderer();
        // counter advances for every visible series, so the n-th visible series gets row paint
        // index n, and one without a color keeps the default paint.
        int counter = 0;
        for ( int i = 0 ; i < myData.getSeriesCount(); i++ ) {
           CategorySeries seriesData = myData.getOneSeries( i );
           if ( seriesData.isVisible() ) 
           {
              Color seriesColor = seriesData.getColor();
              if ( seriesColor != null ) {
                 aCategoryItemRenderer.setSeriesPaint( counter, seriesColor );
              }
              counter++;
           }
           // set the y axis 
           if ( seriesData.getYAxis().getYAxisMax() > 0 )
           {
              NumberAxis yAxis = (NumberAxis)aPlot.getRangeAxis();
              yAxis.setUpperBound( seriesData.getYAxis().getYAxisMax() );
              yAxis.setLowerBound( seriesData.getYAxis().getYAxisMin() );
           }
        }
     }
     else
     {
        // Here the rows are categories, so category colors are applied as series paints.
        CategoryItemRenderer aCategoryItemRenderer = aJFreeChart.getCategoryPlot().getRenderer();
        int counter = 0;
        for ( int i = 0 ; i < myData.getCategoryCount(); i++ ) 
        {
           Category categoryData = myData.getOneCategory( i );
           if ( categoryData.isVisible() ) 
           {
              Color seriesColor = categoryData.getColor();
              if ( seriesColor != null ) 
              {
                 aCategoryItemRenderer.setSeriesPaint( counter, seriesColor );
              }
              counter++;
           }
        }
     }
     return aJFreeChart;
  }

  /**
   * Builds the same layout as generateDataset uses for type 4. With TableOrder.BY_ROW, each row
   * becomes one pie; when grouped by category that means one pie per category, with one section
   * per visible series.
   */
  private JFreeChart generatePieChart() 
  {
     JFreeChart aJFreeChart  = null;
     //==== build a dataset for pie chart
     DefaultCategoryDataset aDataset = new DefaultCategoryDataset();
     // if the group by is category, the series are of pie chart are Category
     if ( myData.isGroupbyCategory() ) 
     {
        for ( int i = 0 ; i < myData.getCategoryCount() ; i++ ) 
        {
           String aCategoryName = myData.getOneCategory( i ).getLabel();
           for ( int j = 0 ; j < myData.getSeriesCount() ; j++ ) 
           {
              CategorySeries seriesData = myData.getOneSeries( j );
              if ( seriesData.isVisible() ) 
              {
                 aDataset.addValue( seriesData.getValue(i), aCategoryName, seriesData.getLabel() ); 
              }
           }
        }
     }
     else // series of graph are Series
     {
        for ( int i = 0 ; i < myData.getSeriesCount() ; i++ ) 
        {
           String aCategoryName = myData.getOneSeries( i ).getLabel();
           for ( int j = 0 ; j < myData.getCategoryCount() ; j++ ) 
           {
              Category categoryData = myData.getOneCategory( j );
              if ( categoryData.isVisible() ) 
              {
                 aDataset.addValue( myData.getOneSeries( i ).getValue( j ), aCategoryName, categoryData.getLabel() ); 
              }
           }
        }
     }

     // create multiple pie chart using the above dataset.
     aJFreeChart = ChartFactory.createMultiplePieChart(myParameter.getTitle(), aDataset, TableOrder.BY_ROW, true, true, false);

     //==== set series color
     if ( myData.isGroupbyCategory() ) 
     {
        // PiePlot is where the color is set.
         PiePlot piePlot = ((PiePlot)((MultiplePiePlot)aJFreeChart.getPlot()).getPieChart().getPlot());
        // Section paints are set on the template pie that MultiplePiePlot uses for every pie,
        // indexed by counter in order of visible entries.
        int counter = 0;
        for ( int i = 0 ; i < myData.getSeriesCount(); i++ ) {
           CategorySeries seriesData = myData.getOneSeries( i );
           if ( seriesData.isVisible() ) 
           {
              Color seriesColor = seriesData.getColor();
              if ( seriesColor != null ) 
              {
                 piePlot.setSectionPaint( counter, seriesColor );
              }
              counter++;
           }
        }
     }
     else
     {
        // PiePlot is where the color is set.
        PiePlot piePlot = ((PiePlot)((MultiplePiePlot)aJFreeChart.getPlot()).getPieChart().getPlot());
        int counter = 0;
        for ( int i = 0 ; i < myData.getCategoryCount(); i++ ) 
        {
           Category categoryData = myData.getOneCategory( i );
           if ( categoryData.isVisible() ) 
           {
              Color seriesColor = categoryData.getColor();
              if ( seriesColor != null ) 
              {
                 piePlot.setSectionPaint( counter, seriesColor );
              }
              counter++;
           }
        }
     }

     return aJFreeChart ;
  }

  /** sets the graph's data model
   */
  public void setData ( CategoryData theData) {
    myData = theData;
  }
  /** gets the graph's data model
   */
  public CategoryData getData () {
    return myData;
  }
  /** sets the graph's parameter
   */
  public void setParameter ( GraphParameter theParameter ) {
    myParameter = theParameter;
  }
  /** gets the graph's parameter
   */
  public GraphParameter getParameter () {
    return myParameter;
  } 

    
  /** sets the populater that dynamically updates the graph's data and configuation
   */
  public void setPopulate( Populater thePopulater ) {
    // The populater is invoked on every getNodeList and emit call, not once.
    myPopulater = thePopulater;
  }
}

package com.hp.vse.ui.glib;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Code to generate a HTML page showing an unexpected exception and suitable data for a bug report.
 */
public class ExceptionPage {
  /**
   * XML document representing the exception page.
   */
  private Document document;

  /**
   * Corresponding error.
   */
  private Throwable error;

  /**
   * Current request.
   */
  private HttpServletRequest request;

  /**
   * Product information to be included in report.
   */
  private ProductInfo productInfo;

  /**
   * Buffered log messages to be included in report.
   */
  private List logMessages;

  /**
   * Error identifier derived from the exception checksum.
   */
  private String errorId;

  /**
   * The title.
   */
  final static String TITLE = "Internal Error";

  /**
   * The id of the report area.
   */
  final static String REPORT_AREA_ID = "report";

  /**
   * Creates a page from an exception and request.
   */
  public ExceptionPage(HttpServletRequest request, ProductInfo productInfo, Throwable t, List msgs) {
    this.request = request;
    this.error = t;
    this.productInfo = productInfo;
    this.logMessages = msgs;
    long checksum = calculateChecksum();
    this.errorId = "Z" + Long.toHexString(checksum).toUpperCase();
    document = XMLTransform.getInstance().newDocument();
    document.appendChild(createHtml());
  }

  /**
   * Calculates a checksum from the text representation of the exception.
   */
  private long calculateChecksum() {
    StringWriter strOut = new StringWriter();
    PrintWriter out = new PrintWriter(strOut);
    writeException(out);
    byte[] buf = strOut.toString().getBytes();
    CRC32 checksum = new CRC32();
    checksum.update(buf);
    return checksum.getValue();
  }

  /**
   * Writes the page to a print writer.
   */
  public void write(PrintWriter out) {
    out.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
    out.println(XMLTransform.getInstance().toString(document));
  }

  /**
   * Creates a HTML node.
   */
  private Node createHtml() {
    Element html = document.createElement("html");
    html.appendChild(createHead());
    html.appendChild(createBody());
    return html;
  }

  /**
   * Creates a HEAD node.
   */
  private Node createHead() {
    Element head = document.createElement("head");
    head.appendChild(createMetaTag());
    head.appendChild(createTitle());
    head.appendChild(createCSS("/css/default.css"));
    head.appendChild(createCSS("/css/blue_theme.css"));
    return head;
  }

  /**
   * Creates a TITLE node.
   */
  private Node createTitle() throws DOMException {
    Element title = document.createElement("title");
    title.appendChild(document.createTextNode(TITLE));
    return title;
  }

  /**
   * Creates a META tag to define the HTML charset.
   */
  private Node createMetaTag() throws DOMException {
    Element meta = document.createElement("meta");
    meta.setAttribute("http-equiv", "Content-Type");
    meta.setAttribute("content", "text/html; charset=utf-8");
    return meta;
  }

  /**
   * Creates a LINK node referencing a Cascading Style Sheet.
   */
  private Node createCSS(String file) {
    Element link = document.createElement("link");
    link.setAttribute("type", "text/css");
    link.setAttribute("rel", "stylesheet");
    link.setAttribute("href", request.getContextPath() + file);
    return link;
  }

  /**
   * Creates a BODY node.
   */
  private Node createBody() {
    Element body = document.createElement("body");
    body.setAttribute("bgcolor", "white");
    body.setAttribute("marginheight", "0");
    body.setAttribute("topmargin", "0");
    body.setAttribute("marginwidth", "0");
    body.setAttribute("leftmargin", "0");
    body.appendChild(createTitleBar());
    body.appendChild(createContentPane());
    return body;
  }

  /**
   * Creates a TABLE node with the title.
   */
  private Node createTitleBar() {
    Element table = document.createElement("table");
    table.setAttribute("width", "100%");
    table.setAttribute("class", "greyPanel pageTitle");

    Element tr = document.createElement("tr");
    tr.setAttribute("valign", "top");
    table.appendChild(tr);

    Element td = document.createElement("td");
    td.setAttribute("align", "left");
    td.setAttribute("valign", "bottom");
    tr.appendChild(td);

    Element h1 = document.createElement("h1");
    h1.setAttribute("class", "pageTitle");
    td.appendChild(h1);

    h1.appendChild(document.createTextNode(TITLE));

    return table;
  }

  /**
   * Creates a inner page container for the main page.
   */
  private Node createContentPane() {
    Element contentRow = document.createElement("div");
    contentRow.setAttribute("class", "greyPanel");
    contentRow.setAttribute("style", "width:100%; height: 100%;");
    Element spacer = document.createElement("span");
    spacer.setAttribute("class", "sp7");
    contentRow.appendChild(spacer);
    contentRow.appendChild(document.createElement("br"));
    Element pad = document.createElement("div");
    pad.setAttribute("class", "pad0x10");
    pad.appendChild(createInnerPane());
    contentRow.appendChild(pad);
    spacer = document.createElement("span");
    spacer.setAttribute("class", "sp7");
    contentRow.appendChild(spacer);
    contentRow.appendChild(document.createElement("br"));
    return contentRow;
  }

  /**
   * Creates a inner page container for the main page.
   */
  private Node createInnerPane() {
    Element contentRow = document.createElement("div");
    contentRow.setAttribute("style", "background-color: white; width:100%; height: 100%;");
    Element spacer = document.createElement("span");
    spacer.setAttribute("class", "sp7");
    contentRow.appendChild(spacer);
    contentRow.appendChild(document.createElement("br"));
    Element pad = document.createElement("div");
    pad.setAttribute("class", "pad0x10");
    pad.appendChild(createContents());
    contentRow.appendChild(pad);
    spacer = document.createElement("span");
    spacer.setAttribute("class", "sp7");
    contentRow.appendChild(spacer);
    contentRow.appendChild(document.createElement("br"));
    return contentRow;
  }

  /**
   * Creates a node containing the exception information.
   */
  private Node createContents() {
    Element contents = document.createElement("div");
    contents.setAttribute("style", "background-color: #FFFFFF;");
    contents.appendChild(createInstructions());
    contents.appendChild(createTextArea());
    return contents;
  }

  /**
   * Creates a node containing instructions for displaying the exception.
   */
  private Node createInstructions() {
    Element contents = document.createElement("p");
    contents.appendChild(document
        .createTextNode("An unexpected error has occurred. Please copy the contents of the "
            + "window below and e-mail it to Acme support. Then close this browser window."));
    return contents;
  }

  /**
   * Creates a form with a read-only text area holding the error report.
   */
  private Node createTextArea() {
    Element form = document.createElement("form");
    Element textArea = document.createElement("textarea");
    textArea.setAttribute("name", REPORT_AREA_ID);
    textArea.setAttribute("id", REPORT_AREA_ID);
    textArea.setAttribute("cols", Integer.toString(80));
    textArea.setAttribute("rows", Integer.toString(25));
    textArea.setAttribute("readonly", null);
    textArea.appendChild(createErrorReport());
    form.appendChild(textArea);
    return form;
  }

  /**
   * Creates a text node containing the full error report.
   */
  private Node createErrorReport() {
    StringWriter strOut = new StringWriter();
    PrintWriter out = new PrintWriter(strOut);
    writeReportHeader(out);
    writeProductInfo(out);
    writeException(out);
    writeLogMessages(out);
    writeReportFooter(out);
    // Clean up the line endings by replacing \r\n with just \n.
    return document.createTextNode(strOut.toString().replaceAll("\r\n", "\n"));
  }

  /**
   * Writes the error report header with the optional product header lines.
   */
  private void writeReportHeader(PrintWriter out) {
    out.println("--- Error Report Begin ---");
    out.println("This error report was automatically generated by Acme software.");
    String[] lines = productInfo.getHeaderLines();
    if (lines != null) {
      for (int i = 0; i < lines.length; i++) {
        out.println(lines[i]);
      }
    }
  }

  /**
   * Writes the product information.
   */
  private void writeProductInfo(PrintWriter out) {
    out.println("--- Product Information ---");
    if (productInfo.getProductName() != null) {
      out.println("Product Name: " + productInfo.getProductName());
    }
    if (productInfo.getProductNumber() != null) {
      out.println("Acme Product Number: " + productInfo.getProductNumber());
    }
    if (productInfo.getVersion() != null) {
      out.println("Version: " + productInfo.getVersion());
    }
    if (productInfo.getBuildId() != null) {
      out.println("Build Id: " + productInfo.getBuildId());
    }
    if (productInfo.getOperatingSystem() != null) {
      out.println("Operating System: " + productInfo.getOperatingSystem());
    }
    out.println("Error Id: " + errorId);
  }

  /**
   * Writes the exception information.
   */
  private void writeException(PrintWriter out) {
    out.println("--- Error Information ---");
    writeException(out, error, 0);
  }

  /**
   * Writes the exception information for error and all of the exceptions in its chain.
   */
  private void writeException(PrintWriter out, Throwable t, int depth) {
    if (t == null || depth > 5) {
      return;
    }
    writeException(out, t.getCause(), depth + 1);
    t.printStackTrace(out);
    if (depth > 0) {
      out.println("  *** Cause Of ***");
    }
  }

  /**
   * Writes the log messages.
   */
  private void writeLogMessages(PrintWriter out) {
    out.println("--- Log Messages ---");
    for (Iterator iter = logMessages.iterator(); iter.hasNext();) {
      Object msg = iter.next();
      out.println(msg.toString());
    }
  }

  /**
   * Writes the error report footer.
   */
  private void writeReportFooter(PrintWriter out) {
    out.println("--- Error Report End ---");
  }

}

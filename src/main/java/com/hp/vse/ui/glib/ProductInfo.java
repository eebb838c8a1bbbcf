package com.hp.vse.ui.glib;

/**
 * Product information shown on the exception page. Each value may be null, and a null value is
 * left out. Applications subclass this and return it from GlibServlet.getProductInfo().
 */
public class ProductInfo {

  public ProductInfo() {
  }

  public String getProductName() {
    return null;
  }

  public String getProductNumber() {
    return null;
  }

  public String getVersion() {
    return null;
  }

  public String getBuildId() {
    return null;
  }

  public String getOperatingSystem() {
    return null;
  }

  /**
   * @return extra lines for the head of the error report
   */
  public String[] getHeaderLines() {
    return null;
  }
}

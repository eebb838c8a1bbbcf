/*
 * Checks the error page a GlibServlet serves when its controller throws while building a page. The
 * page must carry the product name and version from getProductInfo, the exception's message, and
 * the session's recent requests. One server with the failing servlet under /failing is started
 * before the test and stopped after it.
 */
package com.hp.vse.ui.glib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.vse.ui.WebTestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExceptionPageTest {
  private static WebTestServer server;

  /** A servlet whose controller fails. */
  public static class FailingServlet extends GlibServlet {
    protected String getServletPath() {
      return "/failing";
    }

    protected Class getControllerClass() {
      return FailingController.class;
    }

    protected ProductInfo getProductInfo() {
      return new ProductInfo() {
        public String getProductName() {
          return "Widget Manager";
        }

        public String getVersion() {
          return "2.1";
        }
      };
    }
  }

  public static class FailingController extends GlibController {
    public PageG createPage(Context context, GlibSession session) {
      // Every request to this controller ends here, so every response from /failing is the error
      // page.
      throw new IllegalStateException("the widget store is gone");
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    server = new WebTestServer().add("/failing", FailingServlet.class).start();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  @Test
  public void exceptionInControllerGivesExceptionPage() throws Exception {
    // The query parameter lets the request list be checked: it appears after the path, with its
    // /app prefix, as second=[2].
    String page = server.get("/failing?second=2").text();
    assertTrue(page, page.contains("<title>Internal Error</title>"));
    assertTrue(page, page.contains("Product Name: Widget Manager"));
    assertTrue(page, page.contains("Version: 2.1"));
    assertTrue(page, page.contains("the widget store is gone"));
    // The last requests of the session are listed.
    assertTrue(page, page.contains("GET /app/failing;second=[2];"));
    // The ProductInfo above overrides only the name and the version, and no Product Number line
    // may appear.
    assertEquals(-1, page.indexOf("Product Number"));
  }
}

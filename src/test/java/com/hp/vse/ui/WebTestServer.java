package com.hp.vse.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.Servlet;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.PageG;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.htmlunit.WebClient;

/**
 * Serves src/main/webapp under /app on a free localhost port, with the tests' own servlets added.
 */
public class WebTestServer {
  private final Server server = new Server();
  private final WebAppContext webapp = new WebAppContext("src/main/webapp", "/app");
  private String base;

  public WebTestServer add(String pathSpec, Class<? extends Servlet> servlet) {
    webapp.addServlet(servlet, pathSpec);
    return this;
  }

  public WebTestServer start() throws Exception {
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    connector.setPort(0);
    server.addConnector(connector);
    webapp.setParentLoaderPriority(true);
    server.setHandler(webapp);
    server.start();
    base = "http://127.0.0.1:" + connector.getLocalPort() + "/app";
    return this;
  }

  public void stop() throws Exception {
    server.stop();
  }

  /** The address of a path under the web application, e.g. url("/example"). */
  public String url(String path) {
    return base + path;
  }

  /** A form page titled title that shows the gadgets one after another. */
  public static PageG page(Context c, String title, Gadget... gadgets) {
    PageG page = new PageG(c, "p", title);
    page.makeForm();
    FlowLayoutG flow = new FlowLayoutG(c, "flow");
    for (Gadget g : gadgets) {
      flow.addChild(g);
    }
    page.setContents(flow);
    return page;
  }

  /** A browser that runs the pages' scripts and fails on a script error. */
  public static WebClient browser() {
    WebClient client = new WebClient();
    client.getOptions().setThrowExceptionOnScriptError(true);
    client.getOptions().setCssEnabled(true);
    return client;
  }

  /** GETs a path and returns the response code and body. */
  public Response get(String path) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
    Response r = new Response();
    r.status = c.getResponseCode();
    r.contentType = c.getContentType();
    InputStream in = r.status < 400 ? c.getInputStream() : c.getErrorStream();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; in != null && (n = in.read(buf)) > 0; ) {
      out.write(buf, 0, n);
    }
    r.body = out.toByteArray();
    return r;
  }

  public static class Response {
    public int status;
    public String contentType;
    public byte[] body;

    public String text() {
      return new String(body, java.nio.charset.StandardCharsets.UTF_8);
    }
  }
}

package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Parameters;
import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

//  The Context provides the information needed for page generation and
//  acts as a repository for the gadget's internal state data (e.g. menu
//  item were opened, etc.).
//  Note that the passed arguments must not be null.
public class ContextImpl implements Context {

    //  ------------------
    //  --  Constants   --
    //  ------------------

    // Parameter used to make versioning fool-proof.
    protected static final String VERSION_PARAM = "pgVer";

    // Parameter used to send commands to menu choice gadgets.
    public static final String FORMCMD_PARAM = "formCommand";

    // Value-less parameter to ignore in name-value maps.
    static final String IGNORE_VALUE = "#IGNORE#";

    // Request environment.
    protected HttpServletRequest  request;
    protected HttpServletResponse response;
    protected ServletContext      servletCon;

    // Additional information that can be set by the gadgets.
    private HashMap gadgets = new HashMap();

    private boolean printEmit;
    private ResourceBundle bundle;
    private String helpBundle = null;
    private String helpApplicationID = "";
    private String helpTopicID       = "";

    //  A list of error messages.
    private List errors = new ArrayList();

    //  Return parameters, as search text or encoded into an opaque string.
    private String returnParameters;

    // Notifier for selection changing events
    private CompoundNotifier      selectionChangedNotifier = new CompoundNotifier();
    private CompoundNotifier      pageLoadNotifier = new CompoundNotifier();
    private CompoundNotifier      pageUnloadNotifier = new CompoundNotifier();

    private boolean redirected = false;

    private String     action;
    private Parameters parameters;

    private boolean persistentSelection;

    private List implicitSelections = new ArrayList();

    private boolean simPresent; 

    //  ------------------
    //  --  Attributes  --
    //  ------------------

    // HTML output stream for the page.
    protected GadgetWriter out;

    // Name of the script for this page.  This is used as the key for the
    // PageDatabase methods.
    protected String scriptName;

    // Locale information.
    protected Locale locale;
    protected String encoding;
    protected boolean isIE;

    // Glib runtime environment.
    protected VersionedNameValueDB db;
    protected NameValueMap data;

    /**
     * Page version whose stored properties are loaded. It comes from the pgVer parameter when
     * present, else the latest stored one.
     */
    private int version = 0;
    
    // overriden property values
    private Map overridenPropertyValues = new HashMap();

    //  ------------------
    //  --  Operations  --
    //  ------------------

    public ContextImpl(PageContext pageContext, VersionedNameValueDB db) {
        // The casts require an HTTP request and response.
        this((HttpServletRequest)pageContext.getRequest(),
             (HttpServletResponse)pageContext.getResponse(), db);
    }

    public ContextImpl(HttpServletRequest request,
                       HttpServletResponse response,
                       VersionedNameValueDB db) {
        this.request  = request;
        this.response = response;

        this.db = db;

     	//try loading the SIM classes
       	//The simPresent variable in the context object will be true if the SIM
       	//Classes are present in the CLASS PATH and therefore a simulation
       	//environment has to be enabled.
             try {
                // Class.forName also initializes the class. Any error other than
                // ClassNotFoundException propagates out of the constructor.
                Class.forName("com.hp.mx.soap.v5_0.server.MxpiMain");
                simPresent = true;
             } 
            catch (ClassNotFoundException e) {
                simPresent = false;
             }


        final PrintWriter printWriter;
        try {
          // Obtaining the writer commits the response to character output, and a later
          // getOutputStream throws IllegalStateException. IOException is rethrown unchecked so the
          // constructor need not declare it.
          printWriter = response.getWriter();
        }
        catch (IOException e) {
          throw new RuntimeException(e);
        }

        this.out = new GadgetWriter()
            {
              public void println(String s) throws IOException {
                printWriter.println(s);
              }
              public void print(String s) throws IOException {
                printWriter.print(s);
              }
            };
        servletCon  = request.getSession().getServletContext();
	// The script name keys all stored versions, e.g. "/app" + "/page" + "/x" gives "/app/page/x".
	// Pages differing only in path info keep separate state.
	scriptName  = getContextPath() + request.getServletPath();
        String pathInfo = request.getPathInfo();
        if (pathInfo != null)
            scriptName += pathInfo;

        // propagate variables
        String ver = request.getParameter(VERSION_PARAM);
        // A non-numeric pgVer throws NumberFormatException out of the constructor.
        if (ver != null) {
            version = Integer.parseInt(ver);
        } else {
            version = db.getMostRecentVersion(scriptName);
        }

        // Stored properties are loaded first so request parameters overlay them in
        // updateNameValues.
        data = db.getNameValues(scriptName, version);
        updateNameValues(data);

        // The locale must be set before getBundle, which passes it to ResourceBundle.getBundle. A
        // null locale there throws NullPointerException.
        this.locale = request.getLocale();
        bundle = getBundle("com.hp.vse.ui.glib.GadgetResources");
        this.encoding = response.getCharacterEncoding();

        // A missing user-agent header leaves isIE false.
        String userAgent = request.getHeader("user-agent");
        if (userAgent != null && userAgent.indexOf("MSIE") != -1)
            isIE = true;

        action = getParameter("actionField");
        // An empty actionField counts as no action.
        if ((action != null) && (action.length() == 0))
            action = null;

    }

    /**
     * Context without a request: a fresh database, a fixed script name, version 0 and the default
     * locale.
     */
    public ContextImpl() {
      this.db = new VersionedNameValueDB();
      scriptName = "scriptName";
      data = db.getNameValues(scriptName, version);
      this.locale = Locale.getDefault();
      bundle = getBundle("com.hp.vse.ui.glib.GadgetResources");
    }

    // PageG version support.
    public int getVersion() {
        return version;
    }
    public int getNextVersion() {
        return db.getNextVersion(scriptName);
    }

    // Gadget state support.
    public void setProperty(String pName, String pValue) {
      data.set(pName, pValue);
    }

    public void setProperties(String pName, String pValues[]) {
        data.set(pName, pValues);
    }

    /**
     * Get a property from the current context.
     *
     * @param pName the name of the property.
     * @return The property's value, or null, if the property is not set.
     */
    public String getProperty(String pName) {
        return data.get(pName);
    }

  public String[] getPropertyValues(String name) {
    return data.getValues(name);
  } 

  /**
   * For owner "tree" this removes "tree", "tree.x" and "tree_2", but keeps "treeView".
   */
  public void clearPropertiesFor(String owner) {
    // Remove the gadget properties in the current version rather than
    // setting them to null.
    String [] names = data.getNames();
    for (int i = 0; i < names.length; i++) {
      String name = names[i];
      if (name.startsWith(owner + ".")) {
        // Remove all properties belonging to this gadget.
        data.remove(name);
      } else if (name.startsWith(owner + "_")) {
        // Remove all parameter strings belonging to this gadget.
        data.remove(name);
      } else if (name.equals(owner)) {
        // Remove the properties belonging to this gadget.
        data.remove(name);
      }
    }
  }

  // Mask the request state with context state.
  public String getParameter(String pName) {
      String propertyValues[] = (String[]) overridenPropertyValues.get(pName);
      // An override with no values falls through to the request here, while getParameterValues
      // returns the empty array.
      if (propertyValues != null && propertyValues.length > 0) {
          return propertyValues[0];
      }
        return request.getParameter(pName);
    
  }

  public String [] getParameterValues(String pName) {
    String[] val = (String[]) overridenPropertyValues.get(pName);
    if (val != null) {
      return val;
    }
    return request.getParameterValues(pName);
  }



  /**
   * Union of request and overridden names. Each name appears once, and the order is unspecified.
   */
  public Enumeration getParameterNames() {
	    Set mergedNames = new HashSet();
	    mergedNames.addAll(request.getParameterMap().keySet());
	    mergedNames.addAll(overridenPropertyValues.keySet());
	    return new Vector(mergedNames).elements();
  }

  
  public void setParameterValues(String pName, String pValues[]) {
    overridenPropertyValues.put(pName, pValues);

    // Also written to the stored properties, so getProperty sees the same values.
    data.set(pName, pValues);
  }

  // Mask the action parameters with context state.
  public String getAction() {
    // Clear the state before returning it to allow only one reading of
    // the action.  In other words, actions handling are "destructive" :-).
    String result = action;
    action = null;
    return result;
  }

  public void setActionParameters(Parameters parameters) {
    this.parameters = parameters;
  }

  public Parameters getActionParameters() {
    return parameters;
  }

  // Implicit selection support.
  public void addImplicitSelection(SelectedObject so) {
    // Duplicates by equals are dropped, and first-added order is kept.
    if (!implicitSelections.contains(so))
      implicitSelections.add(so);
  }

  /**
   * Read-only view. Later additions show through it.
   */
  public Collection getImplicitSelections() {
      return Collections.unmodifiableCollection(implicitSelections);
  }

  // Current browser compatibility info.
  public boolean isBrowserMSIE() {
    return isIE;
  }

  // Page generation support.
  public String getCharset() {
    // Fallback for when the response reports no encoding.
    return encoding != null ? encoding : "iso-8859-1";
  }

  public Locale getLocale() {
    return locale;
  }

  /**
   * Throws MissingResourceException when no bundle matches.
   */
  public ResourceBundle getBundle(String baseName) {
    return ResourceBundle.getBundle(baseName, locale);
  }

  /**
   * This is the resource bundle to use for all default Glib messages.
   **/
  public ResourceBundle getBundle() {
    return bundle;
  }

  /**
   * Returns the string value from the resource bundle.
   **/
  public String getResource(String key) {
    // Throws MissingResourceException for an unknown key.
    return bundle.getString(key);
  }

  public String getScriptName() {
    return scriptName;
  }

  public GadgetWriter getOut() {
    return out;
  }

  //  Add a page error to the list of errors to display.
  public void addError(String err) {
    errors.add(err);
  }

  public List getErrors() {
    return errors;
  }

  // Stores some text to be used in search/do methods.
  public void setReturnParameters(String params) {
    // Empty text is rejected only when assertions are enabled.
    assert(!params.equals(""));
    returnParameters = params;
  }

  // Retrieves some text stored by set search/do methods.
  // This is generally used in search/do methods to find out
  // what the parameters were for the initial search method.
  public String getReturnParameters() {
    return returnParameters;
  }

  public void redirect(String scriptName)
    throws IOException
  {
    response.sendRedirect(scriptName);

    // Set only after sendRedirect returns. If it throws, the page is not marked redirected.
    redirected = true;
  }

  public boolean isRedirected() {
    return redirected;
  }

  //  ---------------------------------
  //  --  Support for GadgetBuilder  --
  //  ---------------------------------

  //  Find a gadget object using its name.
  public Gadget findGadget(String gadgetName) {
    return (Gadget) gadgets.get(gadgetName);
  }

  public void addGadget(Gadget gadget) {
    // A duplicate name is reported but still replaces the earlier gadget, so the last one
    // registered handles events.
    if (gadgets.containsKey(gadget.getName())) {
      this.addError(
        MessageFormat.format(
          getBundle().getString("Gadget.duplicateGadget.msg"),
          new String[] { gadget.getName() }));
    }
    gadgets.put(gadget.getName(), gadget);
  }

  //  Dispatch the handling of an event to its gadget.
  //  The event ID has the form "gadgetID.eventID".
  public boolean handleEvent(String event) {
    // Splits at the first dot: "tree.expand.node" goes to gadget "tree" as "expand.node". "x",
    // ".x" and "x." return false.
    int split = event.indexOf(".");
    if (split == -1 || split == 0 || split == event.length() - 1)
      // The event is not associated with a gadget ID or
      // the gadget ID is missing.
      return false;
    Gadget target = findGadget(event.substring(0, split));
    if (target == null)
      // The gadget ID does not refer to a known gadget.
      return false;
    return target.handler(event.substring(split + 1));
  }

  protected boolean getPrintEmit() {
    return this.printEmit;
  }

  protected void setPrintEmit(boolean printEmit) {
    this.printEmit = printEmit;
  }

  public String getRealPath(String vseRelUrl) {
    return servletCon.getRealPath(vseRelUrl);
  }

  public String getContextPath() {
    return request.getContextPath();
  }

  /**
   * Runs during construction, when no overrides exist yet, so getParameter reads the request
   * directly.
   */
  protected void updateNameValues(NameValueMap data) {
      for (Iterator iterator = request.getParameterMap().entrySet().iterator();
           iterator.hasNext();) {
          Map.Entry entry = (Map.Entry)iterator.next();
          // "#IGNORE#" marks a value-less field and is stripped before storing.
          data.set((String)entry.getKey(),
                   removeIgnoredValue((String [])entry.getValue()));
      }

    // A form command has the form "name=value"; store the value under the name.
    String formCommand = getParameter(FORMCMD_PARAM);
    // The form command is applied after the plain parameters, so it wins over a parameter of the
    // same name. "sort=name" stores "name" under "sort" and "sort=" stores "". "=x" and text
    // without "=" are ignored.
    if (formCommand != null) {
      int split = formCommand.indexOf("=");
      if (split > 0) {
        int valueStart = split + 1;
        data.set(formCommand.substring(0, split),
                        valueStart < formCommand.length() ?
                 formCommand.substring(valueStart) :
                 "");
      }
    }

  }

  //  Remove any instance of the special "ignore" string from the
  //  parameter array specified.
  private String [] removeIgnoredValue(String [] values) {
    // Returns a new array when the marker occurs, leaving the request's array untouched. ["a",
    // "#IGNORE#", "b"] becomes ["a", "b"].
    for (int i = 0; i < values.length; i++) {
      if (values[i].equals(IGNORE_VALUE)) {
        String [] newValues = new String[values.length - 1];
        for (int src = 0; src < i; src++)
          newValues[src] = values[src];
        for (int src = i; src < values.length - 1; src++)
          newValues[src] = values[src + 1];
        values = newValues;
        i--; // the next value has moved down into position i
      }
    }
    return values;
  }

  // For debugging, this will convert the entire database to a html table
  public String database2Html() {
    // Lists every stored version of this script, not only the current one.
    int versions[] = db.getVersions(scriptName);
    StringBuffer result = new StringBuffer();
    result.append("<table border='0' cellpadding='0' cellspacing='0' class='dataTable'>\n");
    result.append("<caption>Glib Database</caption>\n");
    result.append("<tr class='captionRow'><th>Version</th><th>Name</th><th>Value</th></tr>\n");
    for (int i = 0; i < versions.length; i++) {
      int pgVer = versions[i];
      NameValueMap map = db.getNameValues(scriptName, pgVer);
      String [] names = map.getNames();
      for (int j = 0; j < names.length; j++) {
        String key = names[j];
        String value = map.get(key);
        result.append("<tr><td>");
        result.append(Integer.toString(pgVer));
        result.append("</td><td>");
        // Keys and values come from request parameters, so both are escaped before going into the
        // table.
        result.append(escapeHtml(key));
        result.append("</td><td>");
        result.append(escapeHtml(value));
        result.append("</td></tr>\n");
      }
    }
    result.append("</table>\n");
    return result.toString();
  }

  // Escapes the HTML special characters of request-supplied text.
  private static String escapeHtml(String text) {
    if (text == null)
      return null;
    // "&" is replaced first so the entities added by later replacements are not escaped again. A
    // null value is passed on, and StringBuffer.append writes it as "null".
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
               .replace("'", "&#39;").replace("\"", "&quot;");
  }

  public CompoundNotifier getSelectionChangedNotifier() {
    return selectionChangedNotifier;
  }

  public CompoundNotifier getPageLoadNotifier() {
      return pageLoadNotifier;
  }
  
  public CompoundNotifier getPageUnloadNotifier() {
      return pageUnloadNotifier;
  }

  public boolean isSimPresent(){
      return simPresent;
  }
  
  public void setHelpApplicationID(String applicationID) {
      // Null is rejected only when assertions are enabled.
      assert(applicationID != null);
      helpApplicationID = applicationID;
  }

  public void setHelpTopicID(String topicID) {
      assert(topicID != null);
      helpTopicID = topicID;
  }

  public void setHelpBundle(String resourceBundle) {
      helpBundle = resourceBundle;
  }

  public String getHelpApplicationID() {
      return helpApplicationID;
  }

  public String getHelpTopicID() {
      return helpTopicID;
  }

  public ResourceBundle getHelpBundle() {
      // Looked up on every call with the request locale. Null when no help bundle was named.
      return helpBundle == null ? null : ResourceBundle.getBundle(helpBundle, locale);
  }

  public void setPersistentSelection(boolean persistentSelection) {
      this.persistentSelection = persistentSelection;
  }

  public boolean isPersistentSelection() {
      return persistentSelection;
  }

}// ContextImpl

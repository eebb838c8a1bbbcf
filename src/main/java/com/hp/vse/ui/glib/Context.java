package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Parameters;
import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Per-request page state shared by gadgets: versioned properties, request parameters that can be
 * overridden, errors, and registered gadgets.
 */
public interface Context {

    // Parameter used to make versioning fool-proof.
    //
    public static final String VERSION_PARAM    = "pgVer";

    // Parameter used to command menu choice gadgets.
    //
    public static final String FORMCMD_PARAM = "formCommand";

    // Session attribute that holds an HttpSession ID to be
    // kept even when the user gets to a "stateless" page
    //
    public static final String HTTP_SESSION_ID = "HTTP_SESSION_ID_FOR_PAGEG";

    // PageG version support.
    //
    public int getVersion();
    public int getNextVersion();

    // Gadget state support.
    //
    public void setProperty(String pName, String pValue);
    public void setProperties(String pName, String pValues[]);

    public String getProperty(String pName);
    public String[] getPropertyValues(String pName);
    /**
     * Drops properties named owner, owner.* or owner_* in the current version.
     */
    public void clearPropertiesFor(String owner);

    // Mask the request state with context state.
    //
    public String    getParameter(String pName);
    /**
     * In ContextImpl, values set with setParameterValues take precedence over the request's.
     */
    public String [] getParameterValues(String pName);
    public void      setParameterValues(String pName, String pValues[]);
    public Enumeration getParameterNames();

    // Mask the action parameters with context state.
    //
    public String     getAction();
    public void       setActionParameters(Parameters p);
    public Parameters getActionParameters();

    // Implicit selection support.
    //
    public void addImplicitSelection(SelectedObject so);

    // Current browser compatibility info.
    //
    public boolean isBrowserMSIE();

    // Page generation support.
    //
    public String getCharset();
    public Locale getLocale();
    public ResourceBundle getBundle(String baseName);
    public ResourceBundle getBundle();
    public String getResource(String key);
    public String getScriptName();
    public GadgetWriter getOut();
    public void addError(String err);
    public List getErrors();
    public void setReturnParameters(String params);
    public String getReturnParameters();
    public void redirect(String scriptName) throws IOException;
    /**
     * In ContextImpl, true only after redirect has returned without an exception.
     */
    public boolean isRedirected();

    // Gadget event support.
    //
    public Gadget findGadget(String name);
    /**
     * In ContextImpl, a duplicate name records an error and replaces the earlier gadget.
     */
    public void addGadget(Gadget g);
    /**
     * The event has the form "gadgetID.eventID". Returns false when no gadget takes it.
     */
    public boolean handleEvent(String event);


    // IO
    public String getRealPath(String vseRelUrl);
    public String getContextPath();

    public String database2Html();

    public CompoundNotifier getSelectionChangedNotifier();

    public CompoundNotifier getPageLoadNotifier();

    public CompoundNotifier getPageUnloadNotifier();

    /**
     * True when the simulation classes are on the class path.
     */
    public boolean isSimPresent();

    public void setHelpApplicationID(String applicationID);
    public void setHelpTopicID(String topicID);
    public void setHelpBundle(String bundle);

    public String getHelpApplicationID();
    public String getHelpTopicID();
    public ResourceBundle getHelpBundle();

    public void setPersistentSelection(boolean b);
    public boolean isPersistentSelection();
}

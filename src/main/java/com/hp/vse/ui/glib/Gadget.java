package com.hp.vse.ui.glib;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * You should use this class for any client-side abstractions you build.  We
 * now use these for all of the widgets in our UI and all pages are composed
 * of one or more gadgets.  This allows us to maintain a centralized view of
 * all Gadget view behavior in the system
 */
public abstract class Gadget {
  protected static final String VALIGN_TOP = "top";
  protected static final String NO_WRAP = "nowrap";
  protected static final String DISABLED_COLOR = "color:#999999";
  protected static final String DISABLED = "disabled";
  protected static final String TYPE_HELP = "help";
  protected static final String CLASS_HINT = "hint-text";
  protected static final String CLASS_REQUIRED = "required-text";
  /**
   * Non-breaking space.
   */
  protected static final String NBSP = "\u00a0";
  
  private String name;
  private Context context;

  public static final class Alignment {

    public static final Alignment LEFT = new Alignment("left");
    public static final Alignment RIGHT = new Alignment("right");
    public static final Alignment TOP = new Alignment("top");
    public static final Alignment BOTTOM = new Alignment("bottom");
    public static final Alignment CENTER = new Alignment("center");
    private final String name;

    private Alignment(String name) {
      this.name = name;
    }

    public String toString() {
      return name;
    }
  }

  /**
   * A NodeList backed by a DocumentFragment. It is live: moving its nodes elsewhere removes them
   * from this list.
   */
  public static class GNodeList implements NodeList {
    private DocumentFragment parent;
    
    public GNodeList(Document document) {
      parent = document.createDocumentFragment();
    }
    
    public void add(Node node) {
      parent.appendChild(node);
    }
    
    public void add(NodeList subNodeList) {
      // Drains subNodeList into this list.
      appendChildren(parent, subNodeList);
    }
    
    public int getLength() {
      return parent.getChildNodes().getLength();
    }

    public Node item(int index) {
      return parent.getChildNodes().item(index);
    }  
  }
  
  protected class StringGadgetWriter implements GadgetWriter {
    StringBuffer buffer = new StringBuffer();

    public StringGadgetWriter() {
    }
    
    public void print(String s)
        throws IOException {
      buffer.append(s);
    }

    public void println(String s)
        throws IOException {
      buffer.append(s);
      buffer.append("\n");
    }
    
    public String toString() {
      return buffer.toString();
    }
  }

  public Gadget(Context context, String name) {
    assert(context != null) : "Creating Gadget w/ null context";
    assert(name != null) : "Creating Gadget w/ null name";

    this.context = context;
    this.name = name;
    // Every constructed gadget registers itself with its context.
    context.addGadget(this);
  }

  public Context getContext() {
    return context;
  }
  
  /**
   * Relies on appendChild removing the node from its current parent. The list must shrink as its
   * first item is moved, as GNodeList and DOM child lists do; otherwise this loop never ends.
   */
  protected static void appendChildren(Node node, NodeList nodeList) {
    while (nodeList.getLength() > 0) {
      node.appendChild(nodeList.item(0));
    }
  }

  /**
   * emit and getNodeList each call the other by default, so a subclass must override at least one
   * of them.
   */
  public void emit(GadgetWriter writer) throws IOException {
    Document document = XMLTransform.getInstance().newDocument();
    NodeList nodeList = getNodeList(document);
    appendChildren(document, nodeList);
    writer.println(XMLTransform.getInstance().toString(document));
  }

  public NodeList getNodeList(Document document) {
    try {
      StringGadgetWriter writer = new StringGadgetWriter();
      emit(writer);
      String source = writer.toString();
      // Serializes this gadget, then parses the text into nodes owned by the target document.
      return XMLTransform.getInstance().toNodeList(document, source); 
    } catch (IOException ioex) {
      // Wrapped unchecked because getNodeList declares no IOException.
      throw new RuntimeException(ioex);
    }
  }

  public boolean handler(String event) {
    return false;
  }

  public String getName() {
    return name;
  }

  public boolean hasCellWrappers() {
    return false;
  }

  // attribute utility methods
  protected String get() {
    return context.getProperty(name);
  }

  /*
   * Sets the property on the context that belongs to the current gadget
   */
  protected void set(String value) {
    context.setProperty(name, value);
  }

  protected String get(String property) {
    // Keys are "name.property", e.g. gadget "grid" with property "sort" reads "grid.sort".
    return context.getProperty(name + "." + property);
  }
  
  public static String get(Context context, String property) {
    return context.getProperty(property);
  }

  public static String get(Context context, String name, String property) {
    return context.getProperty(name+"."+property);
  }

  protected void set(String property, String value) {
    context.setProperty(name + "." + property, value);
  }

  public static void set(Context context, String property, String value) {
    context.setProperty(property, value);
  }

  public static void set(Context context, String gadgetName,
      String property, String value) {
    context.setProperty(gadgetName + "." + property, value);    
  }

  /**
   * Creates a key value pair that looks like {@code key="value"} where [key] is
   * the same as the [value].
   *
   * @param keyAndValue The key and the value
   * @return The java-script key-value pair
   * @see #createKeyValuePair(String, String)
   */
  protected static String createKeyValuePair(String keyAndValue) {
    // E.g. "checked" gives ` checked="checked"`.
    return createKeyValuePair(keyAndValue, keyAndValue);
  }

  /**
   * Creates a key value pair that looks like {@code key="value"} where both the
   * key and the value can be specified independently.  Note that keys must be
   * appropriate for javascript (all lowercase), but the value need not be
   * lowercased nor escaped.
   *
   * @param key The key
   * @param value The value
   * @return The java-script key-value pair
   */
  protected static String createKeyValuePair(String key, String value) {
    // DO NOT CORRECT THIS ERROR BY CHANGING THE KEY VALUE TO LOWER CASE!!!!
    // That will not help. <valuestring> tags need to have the "valuestring"
    // attribute with a lowercase s.
    assert(key.equals(key.toLowerCase())): "Key ("+key+")"+"wasn't all " +
        "lowercase!";

    StringBuffer buf = new StringBuffer();
    // The value is inserted as given, unescaped. For "title" and "foo" the result is `
    // title="foo"`, with a leading space.
    buf.append(" ").append(key).append("=\"").append(value).append("\"");
    return buf.toString();
  }

  /**
   * Creates a space separated string of key/value html attributes. Note
   * that each pair, and so the result, starts with a space character.
   * Also note that for ease of use, each key and value is separated in the
   * string array, not here. So, the "title" and "foo" would take
   * {@code ["title", "foo"]}. Any number of pairs are supported.
   *
   * @param keyAndValues The attributes to turn into a java-script string
   * @return the built space separated attribute string
   */
  protected static String createKeyValuePairs(String[] keyAndValues) {
    // Entries alternate key, value, so the array length must be even.
    assert(0 == keyAndValues.length % 2);

    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < keyAndValues.length; i+=2) {
      buf.append(createKeyValuePair(keyAndValues[i], keyAndValues[i+1]));
    }
    return buf.toString();
  }

  protected String getHelpURL(String id) {
    ResourceBundle helpBundle = context.getHelpBundle();
    if (helpBundle == null) {
     // With no bundle this returns a script call expression. With a bundle it returns a quoted
     // URL: base + locale + "/" + the entry for id.
     return "getHelpUrl('" + context.getHelpApplicationID() + "','" + id + "')";
    } else {
      return "'"+helpBundle.getString("base")+context.getLocale()+
          "/"+helpBundle.getString(id)+"'";
    }
  }

  private static final String DEFAULT_TRUNCATION_MARKER = "...";

  public static String getTruncatedString(String value, int length, String truncationMarker) {
    if (value.length() <= length) {
      return value;
    }
    // The result keeps exactly length characters, e.g. "abcdefgh", 5, "..." gives "ab...". length
    // must be at least the marker's length, or substring throws.
    return value.substring(0, length-truncationMarker.length()) + truncationMarker;
  }
  
  public static String getTruncatedString(String value, int length) {
    return getTruncatedString(value, length, DEFAULT_TRUNCATION_MARKER);
  }

  public static void clearStateFor(Context context, String namePrefix) {
    context.clearPropertiesFor(namePrefix);
  }
  
  protected static class AttributeMap extends HashMap {

    public AttributeMap() {
    }
    
    public String get(String key) {
      return (String) super.get(key);
    }
    
    /**
     * HashMap order is unspecified, so attributes are set in no fixed order.
     */
    public void apply(Element element) {   
      for (Iterator itr = entrySet().iterator(); itr.hasNext(); ) {
        Map.Entry entry = (Map.Entry) itr.next();
        element.setAttribute((String) entry.getKey(), (String) entry.getValue());
      }      
    }
    
    public void applyKey(Element element, String key) {
      assert containsKey(key);
      
      // With assertions disabled, a missing key is skipped instead of failing.
      if (containsKey(key)) {
        element.setAttribute(key, get(key));
      }
    }
  }
}

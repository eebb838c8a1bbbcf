package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Hidden input field.
 */
public class HiddenInputG extends Gadget{
   private String value;
     
  public HiddenInputG(final Context context, final String qualifiedName, final String initialValue) {
    super(context, qualifiedName);
    assert initialValue != null;
	// A value already held by the gadget wins over initialValue, which is stored only when nothing
	// exists yet.
	String existingValue = get();
	if (existingValue == null){
      value = initialValue;
      set(value);
    }else{
      value = existingValue;
    }
  }

  /**
   * Return value of the hidden input
   */
  public String getValue(){
    return value;
  }
  
  /**
   * Set value of the hidden input
   */
  public void setValue(String newValue){
    // Updates both the local copy and the gadget's stored value, so the two stay equal.
    value = newValue;
    set(value);
  }
  
  /**
   * Static so a hidden input can be emitted without creating a gadget. The id and name are always
   * the same.
   */
  public static NodeList getNodeList( Document doc, 
                                                  String name, String value ){
    GNodeList nodes = new GNodeList(doc);
    Element input = doc.createElement( "input" );


	input.setAttribute("type", "hidden");
	input.setAttribute("value", value);
    input.setAttribute("id", name);
    input.setAttribute("name", name);

    nodes.add(input);
    return nodes;
  }

  public NodeList getNodeList( Document doc ){
    return getNodeList(doc, getName(), value);
  }
  
}

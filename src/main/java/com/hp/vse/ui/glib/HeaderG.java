/*
 * Renders a single h1 to h6 element holding the text, optionally styled to start a new printed
 * page.
 */
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Puts a header in the HTML doc.  Level must be between 1 and 6 
 * inclusive.
 */
public class HeaderG extends Gadget{

  private String headerText;
  private int headerSize;
  private boolean breakBefore = false;  
  
  public HeaderG(Context mContext, String qualifiedName, String text, int size) {
    super(mContext, qualifiedName);
	// The 1..6 range is checked only when assertions are enabled.
	assert size > 0 && size < 7;
	assert text != null;
	headerText = text;
	headerSize = size;
  }
   
    public NodeList getNodeList( Document doc ){
      GNodeList nodes = new GNodeList(doc);
      // The tag name comes from the size; for example, size 3 gives "h3".
      Element e = 
        doc.createElement("h" + headerSize);
     
      if (breakBefore)
        e.setAttribute("STYLE", "page-break-before:always");

        e.appendChild(doc.createTextNode(headerText));
        nodes.add(e);
        
        return nodes;
      }


    public void setBreakBefore(boolean value){
      breakBefore = value;
    }
}

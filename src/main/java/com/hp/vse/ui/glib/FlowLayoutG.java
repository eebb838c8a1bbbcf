/*
 * Renders a list of child gadgets side by side as inline, one-cell tables inside a full-width div,
 * so the items wrap as the page narrows. addChild stores children in insertion order, and
 * getNodeList later moves each child's nodes into its own table cell. An "End:" comment follows
 * the div, and another follows each table.
 */
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Layouts a list of Gadgets in a flow layout (that is, left to right)
// with wrapping.
public class FlowLayoutG extends Gadget {
  /**
   * Child gadgets in the order they were added, which is also the order they are rendered.
   */
  private ArrayList contents;

  public FlowLayoutG(Context context, String name) {
    super(context, name);
    contents = new ArrayList();
  }

  public void addChild(Gadget gadget) {
    assert(gadget != null);

    contents.add(gadget);
  }

  public NodeList getNodeList(Document document) {
    GNodeList gNodeList = new GNodeList(document);
    
    Element divElement = document.createElement("div");
    divElement.setAttribute("id", getName());
    divElement.setAttribute("style", "width:100%");
    gNodeList.add(divElement);
    gNodeList.add(document.createComment("End: " + getName()));
    
    // The counter is pre-incremented below, so ids start at 1: for a layout named "bar" the tables
    // get the ids "bar_item1", "bar_item2" and so on.
    int counter = 0;
    for (Iterator itr = contents.iterator(); itr.hasNext(); ) {
      Gadget child = (Gadget) itr.next();
      String currentId = getName() + "_item" + ++counter;
      
      Element tableElement = document.createElement("table");
      tableElement.setAttribute("id", currentId);
      tableElement.setAttribute("class", "flowLayoutTable");
      tableElement.setAttribute("cellpadding", "0");
      tableElement.setAttribute("cellspacing", "0");
      tableElement.setAttribute("style", "display:inline");
      divElement.appendChild(tableElement);
      divElement.appendChild(document.createComment("End: "+currentId));
      
      Element tableRowElement = document.createElement("tr");
      tableElement.appendChild(tableRowElement);
      
      Element tableDataElement = document.createElement("td");
      tableRowElement.appendChild(tableDataElement);
      
      appendChildren(tableDataElement, child.getNodeList(document));
    }
    
    return gNodeList;
  }
}

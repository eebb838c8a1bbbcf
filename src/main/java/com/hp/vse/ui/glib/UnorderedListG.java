package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A <code>UnorderedListG</code> draws a list. It has a title
 * and is followed by any number of elements.
 */

public class UnorderedListG
  extends Gadget
  implements CellValue
{
  private ArrayList listElements = new ArrayList();
  private Gadget myListTitle;
  private Comparable myCellValue = null;
  private Populater populater;

  /**
   * {@inheritDoc}
   */
  public UnorderedListG(Context context, String name, Gadget listTitle)
  {
    super(context, name);
    myListTitle = listTitle;
    // The cell value is copied from the title only here. A title set later with setListTitle does
    // not change it.
    if(listTitle instanceof CellValue)
    myCellValue = ((CellValue)listTitle).getCellValue ();
  }

  /**
   * {@inheritDoc}
   */
  public UnorderedListG(Context context, String name, String listTitle)
  {
    // The string title becomes a StringG named after this list with "_listTitle" appended.
    this(context, name,  new StringG(context, name + "_listTitle",
                                           listTitle));
  }

  /**
   * Appends an element to the list.
   *
   * @param element The new element to appends to the list.
   */
  public void appendListElement(Gadget element)
  {
    assert(element != null) : "Element shouldn't be null";
    int num = listElements.size();
    listElements.add(num, element);
  }

  /**
   * Appends an element ( StringG ) to the list.
   *
   * @param element The title of new element to appends to the list.
   */
  public void appendListElement(String element)
  {
    assert(element != null) : "Element shouldn't be null";
    int num = listElements.size();
    // Element names carry their position. For example, the third string element of list "x" is
    // named "x_element2".
    StringG elementSt = new StringG(getContext(), getName() + "_element" + num, element);
    listElements.add(num, elementSt);
  }

  /*
   * (non-Javadoc)
   * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
   */
  public NodeList getNodeList(Document document)
  {
    if (populater != null) populater.populate(this);

    Element ulElement = document.createElement("ul");

    for (Iterator itr = listElements.iterator(); itr.hasNext();)
    {
      Element liElement = document.createElement("li");
      Gadget eachElement = (Gadget)itr.next();
      appendChildren(liElement, eachElement.getNodeList(document));
      ulElement.appendChild(liElement);
    }

    GNodeList nodes = new GNodeList(document);
    // The title nodes come before the ul as siblings, not inside it.
    nodes.add(myListTitle.getNodeList(document));
    nodes.add(ulElement);

    return nodes;
  }

  /**
   * Set the title for this list
   *
   * @param listTitle the gadget representing the title
   */
  public void setListTitle(Gadget listTitle)
  {
    myListTitle = listTitle;
  }
    
  public void setCellValue(Comparable cell) {
      myCellValue = cell;
  }
  
  public Comparable getCellValue() {
      return myCellValue;
  }
}

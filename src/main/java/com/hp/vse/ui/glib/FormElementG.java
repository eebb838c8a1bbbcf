/*
 * Base for form-control gadgets that renders a front label, the control itself and any trailing
 * hints, optionally stacked over a description row in a table. getNodeList returns the plain
 * output of innerGetNodeList, or wraps it in a two-row table when a description is set.
 * innerGetNodeList gathers the label, lets the subclass register change events, asks the subclass
 * for its input nodes and adds the hint label after them. Subclasses style their input with
 * applyCommonInputAttr, which sets the id, the disabled state and the attributes collected by
 * addAttribute and setTitle. The setters only record state, which takes effect on the next render.
 */
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class FormElementG extends Gadget {
  private static final String LABEL_CLASS = "label";
  private static final String INVALID_CLASS = "invalid-field";
  private static final String REQUIRED_MARKER = "*";
  private static final String FRONT_LABEL_TAIL = "_l1";
  private static final String BACK_LABEL_TAIL = "_l2";
  protected static final String DESCRIPTION_CLASS = "textEdit-desc";

  /**
   * One trailing hint; parens chooses between a hint-styled span with parentheses around the text
   * and bare text.
   */
  private static class Hint_t {
    public final String text;
    public final boolean parens;

    public Hint_t(String text, boolean parens) {
      assert(text != null);
      this.text = text;
      this.parens = parens;
    }
  }

  /**
   * Hints in the order they were added; each one becomes exactly one node inside the trailing
   * label.
   */
  private Collection trailingHints;

  /**
   * Target of both labels' "for" attributes and the base of their ids; the constructor sets it to
   * the gadget name, the same value applyCommonInputAttr gives the input's id.
   */
  protected String id;

  private boolean required;

  private boolean invalid;

  private boolean disabled;

  private boolean indent;

  /**
   * Extra attributes that applyCommonInputAttr copies onto the input; an "id" key is rejected
   * there.
   */
  protected AttributeMap newAttributes;

  private String label;

  private boolean useCellWrappers;

  protected String desc = null;

  protected String valuestring;

  /**
   * The label must be non-null but may be empty, in which case no front label element is rendered,
   * and so no required marker either.
   */
  public FormElementG(Context context, String name, String label) {
    super(context, name);

    this.trailingHints = new ArrayList();
    this.newAttributes = new AttributeMap();
    assert(label != null);
    this.label = label;
    this.valuestring = "";
    this.id = name;
  }

  protected boolean hasLabel() {
    return label.length() > 0;
  }

  protected abstract NodeList getInputObjectNodeList(Document document);

  /**
   * With cell wrappers the output is two td elements: a top-aligned nowrap cell for the label, and
   * an input cell holding the inputs followed by the hint label. Without cell wrappers the same
   * nodes are returned flat. addFormChangeEvents is called before getInputObjectNodeList, so
   * anything the subclass records there exists before its input is built.
   */
  public NodeList innerGetNodeList(Document document) {
    GNodeList gNodeList = new GNodeList(document);
    
    NodeList labelNodes = getLabelNodeList(document);
    addFormChangeEvents();
    NodeList inputs = getInputObjectNodeList(document);
    NodeList clickableLabels = getClickableLabelNodeList(document);
    
    if (useCellWrappers) {
      Element labelCell = document.createElement("td");
      labelCell.setAttribute("valign", "top");
      labelCell.setAttribute("nowrap", "nowrap");
      appendChildren(labelCell, labelNodes);
      gNodeList.add(labelCell);
      
      Element inputCell = document.createElement("td");
      appendChildren(inputCell, inputs);
      appendChildren(inputCell, clickableLabels);
      gNodeList.add(inputCell);
    } else {
      gNodeList.add(labelNodes);
      gNodeList.add(inputs); 
      gNodeList.add(clickableLabels);
    }
       
    return gNodeList;
  }

  /**
   * Without a description the inner nodes are returned directly. Otherwise they fill the first row
   * of a table whose id is the name plus "_table". A second row holds an empty cell under the
   * label column and then the description text, greyed out when disabled. Cell wrappers are
   * switched on here and stay on for later calls.
   */
  public NodeList getNodeList(Document document) {
    if (desc == null) {
      return innerGetNodeList(document);
    }

    GNodeList gNodeList = new GNodeList(document);
  
    Element tableElement = document.createElement("table");
    String currentId = getName() + "_table";
    tableElement.setAttribute("id", currentId);
    tableElement.setAttribute("border", "0");
    tableElement.setAttribute("cellpadding", "0");
    tableElement.setAttribute("cellspacing", "0");
    
    Element inputTableRowElement = document.createElement("tr");
    tableElement.appendChild(inputTableRowElement);
    
    // The inner nodes go into table cells of this row, so they need
    // cell wrappers.
    setCellWrappers(true);
    appendChildren(inputTableRowElement, innerGetNodeList(document));
    
    Element descriptionTableRowElement = document.createElement("tr");
    tableElement.appendChild(descriptionTableRowElement);
    
    descriptionTableRowElement.appendChild(
        document.createElement("td"));
        
    Element descriptionTableDataElement  = document.createElement("td");
    descriptionTableDataElement.setAttribute("class", DESCRIPTION_CLASS);
    if (disabled) {
      descriptionTableDataElement.setAttribute("style", DISABLED_COLOR);
    }
    descriptionTableRowElement.appendChild(descriptionTableDataElement);

    descriptionTableDataElement.appendChild(
        document.createTextNode(desc));
    
    gNodeList.add(tableElement);
    gNodeList.add(document.createComment("End: "+currentId));
    
    return gNodeList;
  }

  public void setInvalid(boolean invalid) {
    this.invalid = invalid;
  }

  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  public boolean isDisabled() {
    return disabled;
  }

  /**
   * Defaults to a parenthesised hint. Each call appends another hint instead of replacing earlier
   * ones, and an empty hint fails the assertion.
   */
  public void setHint(String hint) {
    setHint(hint, true);
  }

  public void setHint(String hint, boolean parens) {
    assert(0 != hint.length());
    addTrailingHint(hint, parens);
  }

  /**
   * Stored as a pending attribute, so the title reaches the input only through
   * applyCommonInputAttr.
   */
  public void setTitle(String title) {
    addAttribute("title", title);
  }

  public boolean hasCellWrappers() {
    return useCellWrappers;
  }

  public void setCellWrappers(boolean useCellWrappers) {
    this.useCellWrappers = useCellWrappers;
  }

  public void setValue(String value) {
    valuestring = value;
  }

  public String getValue() {
    return valuestring;
  }

  public void addAttribute(String key, String value) {
    assert(key.length() > 0);
    newAttributes.put(key, value);
  }

  public void setIndent() {
    indent = true;
  }

  /**
   * Expects an empty list and adds this element's single id to it.
   */
  public void getObjectIds(List list) {
    assert(0 == list.size());
    list.add(id);
  }

  /**
   * Gets the label node that wraps the trailing hints, if there are any.
   */
  protected NodeList getClickableLabelNodeList(Document document) {
    
    GNodeList gNodeList = new GNodeList(document);
    
    // With no hints an empty list is returned, so no empty trailing label is emitted. Otherwise
    // the label gets the id plus "_l2" and points at the input, so clicking a hint activates the
    // control.
    if (trailingHints.size() > 0) {
      Element labelElement = document.createElement("label");
      labelElement.setAttribute("for", id);
      labelElement.setAttribute("id", id+BACK_LABEL_TAIL);
      
      if (disabled) {
        labelElement.setAttribute("style", DISABLED_COLOR);
      }
      
      appendChildren(labelElement, getTrailingNodeList(document));
      gNodeList.add(labelElement);      
    }
    return gNodeList;
  }

  protected NodeList getTrailingNodeList(Document document) {
    GNodeList gNodeList = new GNodeList(document);
    
    for (Iterator itr = trailingHints.iterator(); itr.hasNext(); ) {
      Hint_t hint = (Hint_t) itr.next();
      
      // If the hint is specified to have parens around it, build an
      // appropriate span.
      if (hint.parens) {
        Element spanElement = document.createElement("span");
        spanElement.setAttribute("class", CLASS_HINT);
        // For the hint "optional" this gives non-breaking spaces before and after the opening
        // parenthesis and before the closing one, keeping the parentheses attached to the word.
        spanElement.appendChild(
            document.createTextNode("\u00a0(\u00a0"+hint.text+"\u00a0)")
          );
        gNodeList.add(spanElement);
      } else {
        gNodeList.add(document.createTextNode(hint.text));
      }
    }
    assert(trailingHints.size() == gNodeList.getLength());
    return gNodeList;
  }

  private void addTrailingHint(String hint, boolean parens) {
    trailingHints.add(new Hint_t(hint, parens));
  }

  protected void applyCommonInputAttr(Element element) {
    // If we encounter this assertion, it probably means that you built one of
    // the subclasses using the "id" attribute in the AttributeMap. This is
    // illegal because it is controlled by the parent class.
    assert(!newAttributes.containsKey("id"))
        : "id has value "+newAttributes.get("id");
    assert(element.getTagName().equals("input") || 
        element.getTagName().equals("select") ||
        element.getTagName().equals("textarea"));
    element.setAttribute("id", getName());
    if (disabled) {
      element.setAttribute("disabled", "disabled");
    }
    // The map is applied last, so a "disabled" entry in it would overwrite the value set above.
    newAttributes.apply(element);
  }
  
  /**
   * Addes FormChange events to the object if needed
   */
  protected abstract void addFormChangeEvents();
  
  public void setRequired(boolean required) {
    this.required = required;
  }

  private NodeList getRequiredNodeList(Document document) {
    GNodeList gNodeList = new GNodeList(document);
    
    // The marker is a superscript asterisk followed by a non-breaking space. It is reached only
    // from getLabelNodeList, so it appears only when the label is non-empty.
    if (required) {
      Element spanElement = document.createElement("span"); 
      spanElement.setAttribute("class", CLASS_REQUIRED);
      
      Element supElement = document.createElement("sup");
      supElement.appendChild(
          document.createTextNode(REQUIRED_MARKER)
        );
      spanElement.appendChild(supElement);
      
      gNodeList.add(spanElement);
      gNodeList.add(document.createTextNode(NBSP));      
    }
    return gNodeList;
  }
  
  private NodeList getLabelNodeList(Document document) {
    GNodeList gNodeList = new GNodeList(document);
    
    if (indent) {
      gNodeList.add(new IconG(getContext(), getName()+"_labelspacer",
          getContext().getContextPath()+"/images/spacer.gif",
          2, 20, " ").getNodeList(document));
    }
    
    if (0 != label.length()) {
      Element labelElement = document.createElement("label");
      
      labelElement.setAttribute("id", id+FRONT_LABEL_TAIL);
      labelElement.setAttribute("for", id);
      // An invalid field swaps the label's class instead of adding a second class.
      labelElement.setAttribute("class", (invalid ? INVALID_CLASS : LABEL_CLASS));
      if (disabled) {
        labelElement.setAttribute("style", DISABLED_COLOR);
      }
      labelElement.appendChild(document.createTextNode(label+NBSP));
      gNodeList.add(labelElement);      

      // Appended after the label text, so the required marker sits inside the label, after its
      // trailing non-breaking space.
      appendChildren(labelElement, getRequiredNodeList(document));
    }
    return gNodeList;
  }

  public void setDescription(String description) {
    desc = description;
  }
}

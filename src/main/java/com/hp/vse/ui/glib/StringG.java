package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Renders the body text, then any appended content in order, wrapped in span, b and p elements for
 * tooltip, bold and error. The cell value used for table sorting is held apart from the displayed
 * text and is never rendered.
 */
public class StringG extends Gadget implements CellValue {
	/**
	 * Appended strings equal to one of these markers become elements, not text. A caller appending
	 * the literal "<BR>" gets a br element rather than the visible characters.
	 */
	private static final String WBR = "<WBR>";

	private static final String BR = "<BR>";

	private String body;

	private Populater populater;

	private boolean isBold = false;

	private boolean isError = false;

	private ArrayList content;

	private Comparable cellValue = null;

	private String tooltip = null;

	/**
	 * Creates a new StringG object.
	 * 
	 * @param context
	 *            context for this gadet; must not be null
	 * @param name
	 *            name of this gadget (used for hidden field variable name);
	 *            must not be null
	 * @param body
	 *            initial content
	 */
	public StringG(com.hp.vse.ui.glib.Context context, String name, String body) {
		super(context, name);
		this.body = body;
	}
	
	/**
	 * Meant to be for appending or displaying another gadget
	 * @param context
	 * @param name
	 * @param contentGadget
	 */
	public StringG(com.hp.vse.ui.glib.Context context, String name, Gadget contentGadget) {
		super(context, name);
		append(contentGadget);
	}

	/**
	 * Creates a new StringG object.
	 * 
	 * @param context
	 *            context for this gadet; must not be null
	 * @param name
	 *            name of this gadget (used for hidden field variable name);
	 *            must not be null
	 * @param populater
	 *            object lazily populate rest of gadget at output time
	 */
	public StringG(com.hp.vse.ui.glib.Context context, String name,
			Populater populater) {
		super(context, name);
		this.populater = populater;
	}

	/**
	 * Sets or replaces the initial content.
	 * 
	 * @param body
	 *            String to display
	 */
	public void setStr(String body) {
		this.body = body;
		// Replacing the body also drops everything appended so far, including gadgets and line
		// breaks.
		this.content = null;
	}

	/**
	 * Sets the bold state for this string.
	 * 
	 * @param isBold
	 *            true to set string bold; false otherwise
	 */
	public void setBold(boolean isBold) {
		this.isBold = isBold;
	}

	/**
	 * Sets the error state for this string.
	 * 
	 * @param isError
	 *            true to set string error; false otherwise
	 */
	public void setError(boolean isError) {
		this.isError = isError;
	}

	/**
	 * Appends a gadget to this string's content.
	 * 
	 * @param gadget
	 *            to append; ignored if null
	 */
	public void append(Gadget gadget) {
		if (gadget != null) {
			if (content == null) {
				content = new ArrayList();
			}
			content.add(gadget);
		}
	}

	/**
	 * Appends a string to this string's content. The string is sanitzed when
	 * emitted for display; the caller is not responsible for sanitization.
	 * 
	 * @param str
	 *            string to append; ignored if null
	 */
	public void append(String str) {
		if (str != null) {
			if (content == null) {
				content = new ArrayList();
			}
			content.add(str);
		}
	}

	/**
	 * Appends a line-break gadget to this string's content.
	 */
	public void addLineBreak() {
		append(BR);
	}

	/**
	 * Appends a <wbr> soft line-breaking element to this string's content.
	 */
	public void addWordBreak() {
		append(WBR);
	}

	/**
	 * Set tooltip text to be shown when user hovers mouse over this Gadget
	 * 
	 * @param tooltip
	 *            to be shown
	 */
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * {@inheritDoc}
	 */
	public NodeList getNodeList(Document document) {
		// plain string ...
		GNodeList l = new GNodeList(document);
		if (populater != null) {
			// Runs on every call, with no once-only flag as TabG has.
			populater.populate(this);
		}
		if (body != null) {
			// The body always comes before the appended content.
			l.add(document.createTextNode(body));
		}
		if (content != null) {
			Iterator it = content.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				if (o instanceof Gadget) {
					l.add(((Gadget) o).getNodeList(document));
				} else {
					// Only append(String) adds non-gadget entries, so each one is a String.
					String str = o.toString();
					if (BR.equals(str)) {
						l.add(document.createElement("br"));
					} else if(WBR.equals(str)){
						l.add(document.createElement("wbr"));
					} else {
						l.add(document.createTextNode(str));
					}
				}
			}
		}
		// ... wrapped in elements carrying the requested attributes.
		if (isBold || isError || (tooltip != null)) {
			GNodeList l2 = null;
			// Wrapping order is span innermost, then b, then p outermost. Each step replaces l
			// with a one-element list holding the new wrapper.
			if (tooltip != null) {
				Element element = document.createElement("span");
				element.setAttribute("title", tooltip);
				appendChildren(element, l);
				l2 = new GNodeList(document);
				l2.add(element);
				l = l2;
			}
			if (isBold) {
				Element element = document.createElement("b");
				appendChildren(element, l);
				l2 = new GNodeList(document);
				l2.add(element);
				l = l2;
			}
			if (isError) {
				Element element = document.createElement("p");
				// When error and bold are both set, the b wrapper is kept and the p also gets the
				// bold error class.
				if (isBold) {
					element.setAttribute("class", "errorTextBold");
				} else {
					element.setAttribute("class", "errorText");
				}
				appendChildren(element, l);
				l2 = new GNodeList(document);
				l2.add(element);
				l = l2;
			}
		}
		return l;
	}

	/**
	 * {@inheritDoc} Get contained Comparable object for table cell sorting
	 * 
	 * @return containd Comparable object
	 */

	public Comparable getCellValue() {
		return this.cellValue;
	}

	/**
	 * Set the containd Comparable object.
	 * 
	 * @param cellValue
	 *            the containd Comparable object
	 */

	public void setCellValue(Comparable cellValue) {
		this.cellValue = cellValue;
	}
}

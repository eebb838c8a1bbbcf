package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Edit field. This gadget may or may not be a form element, depending on the
 * context (additionally within a forGroup, or just inside a <form: tag)
 * Holds the value of one text field element.
 * <code>
 * <input type="text" name="name" size="size" maxlength="maxlength" value="value"> 
 * </code>
 * Values for field name and size are set in the constructor. Additional
 * attributes such as value, maxlength are set in the getInputObjectNodeList
 * method.
 * 
 */
public class TextEditG extends FormElementG implements CellValue {

	/**
	 * Empty means no handler. Both scripts must stay non-null, since rendering calls length() on
	 * them.
	 */
	private String onChangeJS = new String("");

	private String onBlurJS = new String("");

	private boolean obfuscateText = false;

	private int size;

	private int maxLength;

	private boolean displayOnly = false;

	private static final String DISPLAY_ONLY_CLASS = "textEdit-displayOnly";

	protected String desc = null;

	private Comparable cellValue = null;

	/**
	 * Create the gadget node.
	 * 
	 * @param context
	 *            context for this gadget; must not be null
	 * @param name
	 *            name of this gadget; must not be null
	 * @param label
	 *            displayed label; may be null
	 * @param size
	 *            number of visible characters in edit box; must be greater than
	 *            zero
	 * @param maxLength
	 *            max number of characters allowed; must be at least as big as
	 *            the display size
	 */
	public TextEditG(Context context, String name, String label, int size,
			int maxLength) {
		super(context, name, label);
		assert size > 0;
		this.size = size;
		// For example, size 20 with maxLength 64 shows 20 characters but accepts 64.
		assert maxLength >= this.size;
		this.maxLength = maxLength;

		// Set the initial DOM value, which may differ from the attribute value
		String domStr = this.get();
		if (null != domStr) {
			this.setValue(domStr);
		}
	}

	/**
	 * Set the edit field for display only.
	 * 
	 * @param displayOnly
	 *            if true, edit field is display only
	 */
	public void setDisplayOnly(boolean displayOnly) {
		this.displayOnly = displayOnly;
	}

	protected void addFormChangeEvents() {
		addAttribute("onchange", onChangeJS);
		addAttribute("onblur", onBlurJS);
	}

	protected AttributeMap getFormChangeEvents() {
		AttributeMap attributes = new AttributeMap();
		attributes.put("onchange", this.onChangeJS);
		attributes.put("onblur", this.onBlurJS);
		return attributes;
	}

	public NodeList getInputObjectNodeList(Document document) {
		GNodeList l = new GNodeList(document);

		// stub for common bits
		Element inputElem = document.createElement("input");
		inputElem.setAttribute("autocomplete", "off");

		// bits unique to this bit of work
		if (obfuscateText) {
			// Only the input type changes; the value attribute is still emitted below when
			// present.
			inputElem.setAttribute("type", "password");
		} else {
			inputElem.setAttribute("type", "text");
		}
		inputElem.setAttribute("name", getName());
		// add common attributes to element stub
		this.applyCommonInputAttr(inputElem);

		// this variable is not... commonable
		if (0 < onBlurJS.length()) {
			inputElem.setAttribute("onblur", onBlurJS);
		}

		if (0 < onChangeJS.length()) {
			inputElem.setAttribute("onchange", onChangeJS);
		}

		// not part of the common area, because outside these two gadgets
		// use 'value' for some completely different purpose.
		inputElem.setAttribute("size", Integer.toString(size));
		inputElem.setAttribute("maxlength", Integer.toString(maxLength));
		String v = getValue();
		if (v != null && v.length() > 0) {
			inputElem.setAttribute("value", v);
		}
		if (displayOnly) {
			inputElem.setAttribute("readonly", null);
			inputElem.setAttribute("class", DISPLAY_ONLY_CLASS);
		}
		l.add(inputElem);

		// Adds a trailing HTML comment such as "End: user.email" after the input.
		l.add(document.createComment("End: " + getName()));
		return l;
	}

	public String get() {
		return super.get();
	}

	/**
	 * @param javascript
	 *            onchange script to be attached
	 */
	public void setOnchangeJS(String javascript) {
		onChangeJS = javascript;
	}

	/**
	 * @param javascript
	 *            onblur script to be attached
	 */
	public void setOnblurJS(String javascript) {
		onBlurJS = javascript;
	}

	/**
	 * @param obfuscate
	 *            if true, the visual input object associated with this gadget
	 *            will be an Input of type 'password'.
	 */
	public void setObfuscateText(boolean obfuscate) {
		obfuscateText = obfuscate;
	}

	/**
	 * Implement CellValue interface 
	 * 
	 * @return contained Comparable object
	 *         for cell value of table column sorting
	 */
	public Comparable getCellValue() {
		return cellValue;
	}

	/**
	 * Set the containd Comparable object
	 * 
	 * @param cellValue
	 *            the containd Comparable object
	 */

	public void setCellValue(Comparable cellValue) {
		this.cellValue = cellValue;
	}

}

package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Bag of attributes for a text area.
 * 
 * <TextArea name="name" style="cssreference">contentString</TextArea>
 * 
 */
public class TextAreaG extends FormElementG {

	/**
	 * Empty means no handler. It must stay non-null, since rendering calls length() on it.
	 */
	private String onChangeJS = "";

	private int cols;

	private int rows;

	private boolean displayOnly;

	private String text;

	private String defaultText;

	private static final String DISPLAY_ONLY_CLASS = "textArea-displayOnly";

	/**
	 * Create text area with visible cols and rows. Contents are scrollable.
	 * 
	 * @param context
	 *            context for this gadet; must not be null
	 * @param name
	 *            name of this gadget; must not be null
	 * @param label
	 *            displayed label; may be null
	 * @param cols
	 *            visible columns; must be greater than zero
	 * @param rows
	 *            visible row ; must be greater than zero
	 */
	public TextAreaG(Context context, String name, String label, int cols,
			int rows) {
		super(context, name, label);
		assert cols > 0;
		this.cols = cols;
		assert rows > 0;
		this.rows = rows;

		// get the current value of the text area
		this.text = getText(context, name);
	}

	/**
	 * Set a default text for this gadget, to displayed if this text-area has no
	 * earlier value.
	 * 
	 * @param text
	 */
	public void setDefaultText(String text) {
		this.defaultText = text;
	}

	/**
	 * @return the value of this gadget, or the default text if none is set
	 */
	public String getText() {
		// An empty submitted value is kept as empty and does not fall back to the default.
		return (text != null ? text : defaultText);
	}

	/**
	 * Set the value of this gadget.
	 * 
	 * @param text
	 * 			value of this gadget
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @param displayOnly
	 *            sets whether the text area is to be displayed only. When set
	 *            to true, the text area is displayed but is not editable.
	 *            Default is false.
	 */
	public void setDisplayOnly(boolean displayOnly) {
		this.displayOnly = displayOnly;
	}

	/**
	 * A class-level convenience method for retrieving values for a given text
	 * area name within a specific namespace. Reformats input string to use only
	 * '\n' line separators.
	 * 
	 * @param context
	 *            the context
	 * @param name
	 *            the text area name
	 * @return The text value assigned to the specified text area
	 */
	public static String getText(Context context, String name) {
		String text = context.getProperty(name);

		// in case we got a text value, we need to unconditionally replace \r\n
		// (which
		// is used form XML pages as line separator), with \n, so at least by
		// uniform rules of engagement various OSes all see '\n' (and not bytes
		// that
		// some OSes will translate to '\n' and other OSes will not, for
		// display).
		if (text != null) {
			// Example: "a\r\nb" becomes "a\nb". A lone "\r" is left as is. The pattern holds no
			// regex metacharacters, so replaceAll matches it literally.
			text = text.replaceAll("\r\n", "\n");
		}

		return text;
	}

	/**
	 * Translate a <code>TextAreaG</code> into the corresponding textarea tag.
	 * @param document
	 *            document context
	 */
	public NodeList getInputObjectNodeList(Document document) {
		GNodeList l = new GNodeList(document);
		// generate TEXTAREA tag
		Element taElem = document.createElement("textarea");

		taElem.setAttribute("name", getName());
		// The id matches the name, so scripts and labels can find the element by the form field
		// name.
		taElem.setAttribute("id", getName());
		taElem.setAttribute("cols", Integer.toString(cols));
		taElem.setAttribute("rows", Integer.toString(rows));

		if (displayOnly) {
			taElem.setAttribute("readonly", null);
			taElem.setAttribute("class", DISPLAY_ONLY_CLASS);
		}
		if (onChangeJS.length() > 0) {
			taElem.setAttribute("onchange", onChangeJS);
		}

		String text = getText();
		if (text == null) {
			// Null renders as an empty textarea rather than failing on createTextNode.
			text = "";
		}
		taElem.appendChild(document.createTextNode(text));
		l.add(taElem);

		return l;
	}

	protected AttributeMap getFormChangeEvents() {
		AttributeMap eventAttributes = new AttributeMap();
		// Always included, even when empty, whereas rendering adds onchange only when non-empty.
		eventAttributes.put("onchange", onChangeJS);
		return eventAttributes;
	}

	protected void addFormChangeEvents() {
		addAttribute("onchange", onChangeJS);
	}

	/**
	 * @param javascript
	 *            onchange script to be attached. The default empty string also
	 *            is allowed.
	 */
	public void setOnchangeJS(String javascript) {
		onChangeJS = javascript;
	}
}

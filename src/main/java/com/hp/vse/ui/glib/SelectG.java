package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SelectG extends FormElementG {
    private static final String SELECT_CLASS = "select";

    /**
     * Precomputed attribute text for the "selected" marker used by toString.
     */
    private static final String SELECTED = createKeyValuePair("selected");

    private int size;

    private ArrayList options = new ArrayList();

    private final boolean multiSelect;

    private String onChangeJS;

    private ResourceBundle bundle;

    public SelectG(Context context, String name, String title, int size) {
        this(context, name, title, size, false);
    }

    public SelectG(Context context, String name, String title, 
    		int size, boolean multiSelect) {
        super(context, name, title);
        assert (size > 0);
        this.size = size;
        bundle = context.getBundle();
        
        // The posted value becomes valuestring, the posted values joined by commas for a
        // multi-select list. A missing post value is held as the empty string.
        String postValue = get();
        // Verify that the post value matches the one held by the context.
        assert (getContext().getProperty(name) ==
            null) ? (postValue == null) : postValue.equals(getContext().getProperty(name)) :
                "Results of New implementation don't match old implementation" +
                " for getting post value.";
        valuestring = postValue == null ? ""
            : multiSelect ? String.join(",", getContext().getPropertyValues(name)) : postValue;

        
        this.multiSelect = multiSelect;
        // A comma in the posted value means several selections, which only a multi-select instance
        // may hold.
        assert multiSelect || valuestring.indexOf(',') == -1 :
            "Post had multi select, but instance wasn't constructed to support"
                + " multi select";
        // A multi-select list needs a visible size of at least 2.
        assert size > 1 || !multiSelect :
            "Size must be > 1 for multi-select";
    }

    /**
     * Linear search by value that returns -1 when the value is absent. addOption uses it to keep
     * option values unique.
     */
    private int findOption(String value) {
        for (int i = 0; i < options.size(); i++) {
            OptionDescription o = (OptionDescription) options.get(i);
            if (o.value.equals(value))
                return i;
        }
        return -1;
    }

    public boolean isOptionsListEmpty() {
    	return options.size() == 0;
    }

    protected void addFormChangeEvents() {
        addAttribute("onchange", onChangeJS);
    }

    protected NodeList getInputObjectNodeList(Document doc){
        Element select = doc.createElement("select");
        select.setAttribute("name", getName());
        select.setAttribute("size", Integer.toString(size));
        select.setAttribute("class", SELECT_CLASS);
        if (multiSelect) {
            select.setAttribute("multiple", "multiple");
        }
        applyCommonInputAttr(select);

        // Options are emitted in insertion order.
        if (options.size() > 0) {
            for (Iterator it = options.iterator(); it.hasNext(); ) {
                OptionDescription o = (OptionDescription) it.next();
            appendChildren(select, o.toNodeList(doc));
            }
        } else {
            // With no options, a placeholder with an empty value is shown and the select is
            // disabled. The placeholder is not kept in the list.
        	appendChildren(select, new OptionDescription("", bundle.getString("Empty.List.label"))
        	    .toNodeList(doc));
            select.setAttribute("disabled", "disabled");
        }

        GNodeList retval = new GNodeList(doc);
        retval.add(select);
        return retval;
    }

    /**
     * Add an option to this select. This needs to be called before
     * getNodeList() is called.
     */
    public void addOption(String uservalue, String value) {
        assert findOption(value) < 0;
        options.add(new OptionDescription(value, uservalue));
    }

    public void setOnchangeJS(String onchange) {
        onChangeJS = onchange;
    }

    // override
    public void setDefaultValue(String def) {
        // A non-empty current value always wins over the default.
        String value = getValue();
        if (!(value == null || value.length() == 0)) {
            return;
        }
        // A single-select default must not contain a comma. A multi-select default is passed
        // through unchanged.
        if (! multiSelect && def.indexOf(',') == -1) {
            /* There is only one value. */
            setValue(def);
        } else if (multiSelect) {
            /* Set multiple values.  It is up to subclasses to
             * correctly process the string.
             */
            setValue(def);
        } else {
            assert false :
                "Attempting to set multiple defaults for SelectG which " +
                "isn't set for multiple selection.";
        }
    }

    private class OptionDescription {
        public final String value;
        public final String uservalue;

        public OptionDescription(String value, String uservalue) {
            super();
            assert value != null;
            assert uservalue != null;
            this.value = value;
            this.uservalue = uservalue;

        }

        public String toString() {
            return "<option" + createKeyValuePair("value", value) +
                   (isSelectedInPost() ? SELECTED : "") +
                    ">" + uservalue + "</option>";
        }

        public NodeList toNodeList(Document doc) {
            Element elt = doc.createElement("option");
            elt.setAttribute("value", value);
            if (isSelectedInPost()) {
                elt.setAttribute("selected", "selected");
            }
            elt.appendChild(doc.createTextNode(uservalue));

            GNodeList retval = new GNodeList(doc);
            retval.add(elt);
            return retval;
        }

        /**
         * Exact string comparison against the whole posted value, or against each of the
         * comma-separated values of a multi-select list.
         */
        private boolean isSelectedInPost() {
            return multiSelect ? Arrays.asList(valuestring.split(",")).contains(value)
                : valuestring.equals(value);
        }
    }
}

package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.FormElementG;
import com.hp.vse.ui.glib.Javascript;
import com.hp.vse.ui.glib.TextEditG;

/**
 * Notifier used to give focus to a form element.
 * Optionally will issue a "select".
 */
public class FocusInputNotifier implements Notifier {
    /** the name of the gadget to focus */
    private String name = null;

    /** if true, then issue a select */
    private boolean select = false;


    /**
     * Constructor.
     * @param gadget the form element to get focus
     * @param select if true, then select the content
     */
    public FocusInputNotifier(FormElementG gadget, boolean select) {
        // A null gadget throws NullPointerException here. Unlike the String constructor, the name
        // is not asserted non-null.
        name = gadget.getName();
        // Select is allowed only for TextEditG gadgets, and this is checked only when assertions
        // are enabled.
        assert !select || gadget instanceof TextEditG;
        this.select = select;
    }


    /**
     * Constructor.
     * @param gadget the form element to get focus
     */
    public FocusInputNotifier(FormElementG gadget) {
        this(gadget, false);
    }


    /**
     * Constructor.
     * @param name the form element to get focus
     * @param select if true, then select the content
     */
    public FocusInputNotifier(String name, boolean select) {
        // Null names are rejected only when assertions are enabled.
        assert name != null;
        this.name = name;
        this.select = select;
    }


    /**
     * Constructor.
     * @param name the form element to get focus
     */
    public FocusInputNotifier(String name) {
        this(name, false);
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        if (select) {
            // The element is looked up once into elem so that select() and focus() act on the same
            // node. The braces keep both calls together as one statement.
            buffer.append("{elem=document.getElementById('");
            buffer.append(Javascript.encode(name));
            buffer.append("');elem.select();elem.focus();};");
        } else {
            buffer.append("document.getElementById('");
            buffer.append(Javascript.encode(name));
            buffer.append("').focus();");
        }

        return buffer.toString();
    }

}

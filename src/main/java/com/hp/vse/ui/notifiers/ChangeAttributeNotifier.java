package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Javascript;

/**
 * Notifier used to fire a change notification when the value of
 * the attribute of an object has changed on the client.
 */
public class ChangeAttributeNotifier implements Notifier {

    /** the id of the object */
    private String id;

    /** the name of the attribute */
    private String attributeName;

    /** the new value of the attribute */
    private String value;

    /** if true, then quote the value */
    private boolean quoted;

    /**
     * Constructor. Assumes that the value will be a quoted string.
     * @param id the object id
     * @param attributeName the attribute name
     * @param value the attribute value
     */
    public ChangeAttributeNotifier(String id, String attributeName,
        String value) {
        // Quoted is the default, so the value is emitted as a string literal.
        this(id, attributeName, value, true);
    }


    /**
     * Constructor. 
     * @param id the object id
     * @param attributeName the attribute name
     * @param value the attribute value
     * @param quoted if true enclose the value in quotes
     */
    public ChangeAttributeNotifier(String id, String attributeName,
        String value, boolean quoted) {

        this.id = id;
        this.attributeName = attributeName;
        this.value = value;
        this.quoted = quoted;
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("document.getElementById('");
        buffer.append(Javascript.encode(id));
        buffer.append("').");
        // The attribute name is written as a property access, so it must be a valid JavaScript
        // property name such as className.
        buffer.append(attributeName);
        buffer.append("=");
        if (quoted) {
            buffer.append("'");
        }
        // When quoted, a null value becomes ''. When unquoted, the value is written as is, e.g.
        // ('x', 'checked', 'true', false) gives document.getElementById('x').checked=true; and a
        // null appends the text null.
        if (quoted && value != null) {
            buffer.append(Javascript.encode(value));
        } else if (!quoted) {
            buffer.append(value);
        }
        if (quoted) {
            buffer.append("'");
        }
        buffer.append(";");

        return buffer.toString();
    }

}

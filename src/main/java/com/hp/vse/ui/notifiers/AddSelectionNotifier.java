package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Javascript;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Notifier that causes an object to be added to whatever is currently selected.
 */
public class AddSelectionNotifier implements Notifier {
    /** the object id */
    String id;

    /** the object guid */
    String guid;

    /** list of the types of the object */
    Collection types;

    /** the label */
    String label;


    /**
     * Constructor.
     * @param id the object id
     * @param guid the object guid
     * @param types the object types
     * @param label the label
     */
    public AddSelectionNotifier(String id, String guid, Collection types,
        String label) {
        // Null types are rejected only when assertions are enabled; otherwise types.size() below
        // throws NullPointerException.
        assert types != null;
        this.id = id;
        this.guid = guid;
        // Each type is copied as its string form, so emit can cast every element to String and
        // later changes to the caller's collection do not show here.
        this.types = new ArrayList(types.size());
        for (Iterator it = types.iterator(); it.hasNext(); ) {
            this.types.add(it.next().toString());
        }
        this.label = label;
    }


    /**
     * Constructor.
     * @param id the object id
     * @param guid the object guid
     * @param types the object types
     */
    public AddSelectionNotifier(String id, String guid, Collection types) {
        // The label defaults to the id.
        this(id, guid, types, id);
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("selectionAdd(");
        buffer.append("'").append(Javascript.encode(id)).append("', ");
        buffer.append("'");
        // A null guid is emitted as the empty literal ''.
        if (guid != null) {
            buffer.append(Javascript.encode(guid));
        }
        buffer.append("', [ ");
        Iterator it = types.iterator();
        while (it.hasNext()) {
            String type = (String)it.next();
            buffer.append("'").append(Javascript.encode(type)).append("'");
            // Commas go only between items, e.g. [ 'a', 'b' ]; no types gives [  ].
            if (it.hasNext()) {
                buffer.append(", ");
            }
        }
        buffer.append(" ], ");
        buffer.append("'");
        if (label != null) {
            buffer.append(Javascript.encode(label));
        }
        buffer.append("');");

        return buffer.toString();
    }
}

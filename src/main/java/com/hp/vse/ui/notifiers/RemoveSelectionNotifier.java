package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Javascript;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Notifier that causes an object to be removed from whatever is currently selected.
 */
public class RemoveSelectionNotifier implements Notifier {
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
    public RemoveSelectionNotifier(String id, String guid, Collection types,
        String label) {
        this.id = id;
        this.guid = guid;
        // A null types collection throws NullPointerException here. Each type is copied as a
        // string so emit can cast it, and the copy is not affected by later changes to the
        // caller's collection.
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
    public RemoveSelectionNotifier(String id, String guid, Collection types) {
        // The label defaults to the id.
        this(id, guid, types, id);
    }

    /**
     * Emits selectionRemove('id', 'guid', [ 'type1', 'type2' ], 'label');. A null guid or label
     * becomes '', and no types gives [  ].
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("selectionRemove(");
        buffer.append("'").append(Javascript.encode(id)).append("', ");
        buffer.append("'");
        if (guid != null) {
            buffer.append(Javascript.encode(guid));
        }
        buffer.append("', [ ");
        Iterator it = types.iterator();
        while (it.hasNext()) {
            String type = (String)it.next();
            buffer.append("'").append(Javascript.encode(type)).append("'");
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

package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Javascript;
import com.hp.vse.ui.glib.SelectedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Causes an object to be highlighted via the select highlight javascript.
 */
public class SelectHighlightNotifier implements Notifier {
    /** the container id */
    private String containerId;

    /** the guid */
    private String guid;

    /** list of the types */
    private Collection types;

    /** the label */
    private String label;

    /** the checkbox id */
    private String checkboxId;

    /** the background id */
    private String backgroundId;


    /**
     * @param containerId the container id
     * @param guid the object
     * @param types list of the types
     * @param label the label
     * @param checkboxId the checkbox id
     * @param backgroundId the background id
     */
    public SelectHighlightNotifier(String containerId, String guid,
        Collection types, String label, String checkboxId,
        String backgroundId) {
        // Null container ids are rejected only when assertions are enabled.
        assert containerId != null;
        this.containerId = containerId;
        this.guid = guid;
        this.label = label;
        this.backgroundId = backgroundId;
        this.checkboxId = checkboxId;

        // A null types collection throws NullPointerException here. Types are copied as strings,
        // so changes to the caller's collection after construction do not show.
        this.types = new ArrayList(types.size());
        for (Iterator it = types.iterator(); it.hasNext(); ) {
            this.types.add(it.next().toString());
        }
    }


    /**
     * @param containerId the container id
     * @param guid the object
     * @param types list of the types
     * @param checkboxId the checkbox id
     * @param backgroundId the background id
     */
    public SelectHighlightNotifier(String containerId, String guid,
        Collection types, String checkboxId,
        String backgroundId) {
        // The label defaults to the container id.
        this(containerId, guid, types, containerId, checkboxId, backgroundId);
    }

    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("updateSelectionHighlight(");
        // SelectedObject packs container id, guid, types and label into one encoded string, passed
        // as the first literal argument.
        buffer.append("'")
            .append(new SelectedObject(containerId, guid, types, label).
                encode())
            .append("', ");
        // A missing checkbox or background id is passed as JavaScript null rather than '', e.g.
        // updateSelectionHighlight('...', 'cb', null);.
        if (checkboxId != null) {
            buffer.append("'").append(Javascript.encode(checkboxId)).append("'");
        } else {
            buffer.append("null");
        }

        buffer.append(", ");

        if (backgroundId != null) {
            buffer.append("'").append(Javascript.encode(backgroundId)).append("'");
        } else {
            buffer.append("null");
        }
        buffer.append(");");

        return buffer.toString();
    }

}

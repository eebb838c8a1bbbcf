package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.SelectedObject;

import java.util.Collection;

/**
 * Notifier that sets what is selected.
 */
public class SetSelectionNotifier implements Notifier {
    /** the selection collection */
    Collection selection;


    /**
     * Constructor.
     * @param selection the selected objects
     */
    public SetSelectionNotifier(Collection selection) {
        this.selection = selection;
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("selectionSet('");
        // The whole selection is encoded by SelectedObject into one string and passed as a single
        // quoted argument.
        buffer.append(SelectedObject.encode(selection));
        buffer.append("');");

        return buffer.toString();
    }

}

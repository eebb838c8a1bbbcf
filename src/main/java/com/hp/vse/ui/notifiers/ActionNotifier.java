package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.PageG;

/**
 * Notifier used to send an action to the server.
 */
public class ActionNotifier implements Notifier {

    /** the action */
    private Action action;


    /**
     * Constructor.
     * @param action the action to send
     */
    public ActionNotifier(Action action) {
        this.action = action;
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        // The action is written into the actionField element before the form submit command runs,
        // so the submitted form carries the encoded action.
        buffer.append("document.getElementById('");
        buffer.append("actionField");
        buffer.append("').value='");
        buffer.append(action.encode());
        buffer.append("';");

        buffer.append(PageG.getFormSubmitCommand());
        buffer.append(";");

        return buffer.toString();
    }

}

package com.hp.vse.ui.notifiers;

/**
 * Notifier used to change the selected state of a radio button.
 */
public class RadioButtonNotifier extends ChangeAttributeNotifier {

    /**
     * Constructor
     * @param id the id of the radio button
     */
    public RadioButtonNotifier(String id) {
        // Unquoted boolean. This only selects the button; the browser clears the others in the
        // same group.
        super(id, "checked", "true", false);
    }
}

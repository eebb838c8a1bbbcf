package com.hp.vse.ui.notifiers;

/**
 * Notifier used to disable an input field on the client.
 */
public class DisableInputNotifier extends ChangeAttributeNotifier {

    /**
     * Constructor
     * @param id the name of the field
     */
    public DisableInputNotifier(String id) {
        // Unquoted so disabled gets the boolean true, not a string.
        super(id, "disabled", "true", false);
    }

}

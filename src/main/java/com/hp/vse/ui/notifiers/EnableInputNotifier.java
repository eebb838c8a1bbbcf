package com.hp.vse.ui.notifiers;

/**
 * Notifier used to enable an input field on the client.
 */
public class EnableInputNotifier extends ChangeAttributeNotifier {

    /**
     * Constructor
     * @param id the name of the field
     */
    public EnableInputNotifier(String id) {
        // Unquoted: the string 'false' would be truthy and leave the field disabled.
        super(id, "disabled",  "false", false);
    }

}

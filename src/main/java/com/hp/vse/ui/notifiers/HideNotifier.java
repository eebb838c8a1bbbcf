package com.hp.vse.ui.notifiers;

/**
 * Notifier used to hide a gadget on the client.
 */
public class HideNotifier extends ChangeStyleNotifier {

    /**
     * Constructor
     * @param id the gadget id
     */
    public HideNotifier(String id) {
        // A display of none removes the gadget from the layout.
        super(id, "display", "none");
    }
}

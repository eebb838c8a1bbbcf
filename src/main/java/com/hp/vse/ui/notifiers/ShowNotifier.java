package com.hp.vse.ui.notifiers;

/**
 * Notifier used to show a gadget on the client.
 */
public class ShowNotifier extends ChangeStyleNotifier {

    /**
     * Constructor
     * @param id the gadget id
     */
    public ShowNotifier(String id) {
        // Inline display is always used, whatever display the element had before it was hidden.
        super(id, "display", "inline");
    }


    /**
     * Constructor
     * @param id the gadget id
     * @param visible true sets the display to inline, false resets it to the default
     */
    public ShowNotifier(String id, boolean visible) {
        // An empty display value removes the inline style, so the element falls back to its
        // stylesheet or default display.
        super(id, "display", visible ? "inline" : "");
    }
}

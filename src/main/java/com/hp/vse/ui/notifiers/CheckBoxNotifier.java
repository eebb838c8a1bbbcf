package com.hp.vse.ui.notifiers;

/**
 * Notifier used to change the checked state of a checkbox.
 */
public class CheckBoxNotifier extends ChangeAttributeNotifier {

    /**
     * Constructor
     * @param id the id of the checkbox
     * @param checked if true, then the box is checked
     */
    public CheckBoxNotifier(String id, boolean checked) {
        // Unquoted so checked gets a boolean; the string 'false' would be truthy and check the
        // box.
        super(id, "checked", checked ? "true" : "false", false);
    }
}

package com.hp.vse.ui.notifiers;

/**
 * Notifier that emits the name of a JavaScript variable.
 */
public class VariableNotifier extends SimpleNotifier {

    /**
     * Constructor.
     * @param name the variable name
     */
    public VariableNotifier(String name) {
        super(name);
    }
}

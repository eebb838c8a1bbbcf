package com.hp.vse.ui.notifiers;

/**
 * Notifier that emits its text unchanged.
 */
public class SimpleNotifier implements Notifier {

    /** the JavaScript text */
    private String text;


    /**
     * Constructor.
     * @param text the JavaScript text, written as given
     */
    public SimpleNotifier(String text) {
        this.text = text;
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        return text;
    }
}

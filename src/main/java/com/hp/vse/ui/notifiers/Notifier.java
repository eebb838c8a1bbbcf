package com.hp.vse.ui.notifiers;

/**
 * Something that writes a piece of client-side JavaScript.
 */
public interface Notifier {

    /**
     * @return the JavaScript text
     */
    public String emit();
}

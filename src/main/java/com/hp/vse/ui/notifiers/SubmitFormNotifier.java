package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.PageG;

/**
 * Notifier that submits the page's form again.
 */
public class SubmitFormNotifier extends SimpleNotifier {

    /**
     * Constructor.
     */
    public SubmitFormNotifier() {
        super(PageG.getFormSubmitCommand() + ";");
    }
}

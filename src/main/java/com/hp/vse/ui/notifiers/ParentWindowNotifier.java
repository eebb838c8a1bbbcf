package com.hp.vse.ui.notifiers;

/**
 * Notifier that acts on a parent window (the window that spawned this one).
 */
public class ParentWindowNotifier implements Notifier {

    /** the notifier to act on the parent window */
    private Notifier notifier;

    
    /**
     * Constructor.
     * @param notifier the Notifier to evaluate.
     */
    public ParentWindowNotifier(Notifier notifier) {
        this.notifier = notifier;
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();

        // with(window.opener) makes unqualified names in the wrapped script resolve against the
        // opening window first, so document means the opener's document.
        buffer.append("with(window.opener) {");
        buffer.append(notifier.emit());
        buffer.append("} ");

        return buffer.toString();
    }
}

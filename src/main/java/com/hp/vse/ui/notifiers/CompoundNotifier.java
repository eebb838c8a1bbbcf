package com.hp.vse.ui.notifiers;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Notifier that is a collection of other notifiers.
 */
public class CompoundNotifier implements Notifier {

    /** list of other notifiers */
    private ArrayList notifierList = new ArrayList();


    /**
     * Default constructor.
     */
    public CompoundNotifier() {
    }


    /**
     * Constructor.
     * @param notifier the other notifier
     */
    public CompoundNotifier(Notifier notifier) {
        addNotifier(notifier);
    }


    /**
     * Constructor.
     * @param notifier1 the other notifier
     * @param notifier2 the other notifier
     * @param notifier3 the other notifier
     */
    public CompoundNotifier(
        Notifier notifier1, Notifier notifier2, Notifier notifier3 ) {
        addNotifier(notifier1);
        addNotifier(notifier2);
        addNotifier(notifier3);
    }


    /**
     * Constructor.
     * @param notifiers the array of notifiers
     */
    public CompoundNotifier(Notifier[] notifiers) {

        // A null array throws NullPointerException here.
        for (int i = 0; i < notifiers.length; i++) {
            addNotifier(notifiers[i]);
        }

    }


    /**
     * @param notifier the notifier to add
     */
    public void addNotifier(Notifier notifier) {
        // Null is rejected only when assertions are enabled; otherwise the null is stored and emit
        // throws NullPointerException when it reaches it.
        assert notifier != null;
        notifierList.add(notifier);
    }


    /**
     * @return true if the list is empty
     */
    public boolean isEmpty() {
        return notifierList.isEmpty();
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();

        Iterator iter = notifierList.iterator();
        // Children are emitted in the order they were added, each followed by a newline. An empty
        // list emits the empty string, which ConditionalNotifier checks to leave out its else
        // branch.
        while (iter.hasNext()) {
            Notifier notifier = (Notifier)iter.next();
            buffer.append(notifier.emit());
            buffer.append("\n");
        }

        return buffer.toString();
    }

}

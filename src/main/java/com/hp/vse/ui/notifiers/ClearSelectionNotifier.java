package com.hp.vse.ui.notifiers;

import java.util.Collections;

/**
 * Notifier that clears the client selection.
 */
public class ClearSelectionNotifier extends SetSelectionNotifier {

    /**
     * Constructor.
     */
    public ClearSelectionNotifier() {
        super(Collections.EMPTY_LIST);
    }
}

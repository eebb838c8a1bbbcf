package com.hp.vse.ui.actions;

/** A <code>SelectionAction</code> whose selection may be too large for a URL;
 * such a selection is kept in the session instead.
 */
public interface LargeSelectionAction extends SelectionAction {

    /**
     * @return true if the selection is kept in the session
     */
    public boolean isLargeSelection();
}

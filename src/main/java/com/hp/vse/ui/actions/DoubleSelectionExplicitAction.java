package com.hp.vse.ui.actions;

/** A <code>SelectionAction</code> on an explicit primary selection that also
 * takes a single implicit secondary selection, put into %F.
 */
public interface DoubleSelectionExplicitAction extends SelectionAction {

    /**
     * @return the types of the secondary selection
     */
    public String[] getSecondarySelectionTypes();
}

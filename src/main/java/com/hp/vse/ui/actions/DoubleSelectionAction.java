package com.hp.vse.ui.actions;

/** An <code>ImplicitSelectionAction</code> that also has secondary selection
 * types.
 */
public interface DoubleSelectionAction extends ImplicitSelectionAction {

    /**
     * @return the types of the secondary selection
     */
    public String[] getSecondarySelectionTypes();
}

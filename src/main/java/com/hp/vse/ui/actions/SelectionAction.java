package com.hp.vse.ui.actions;

/** An action that works on the selected objects of the given types.
 */
public interface SelectionAction {

    /**
     * @return the types of the objects the action works on
     */
    public String[] getSelectionTypes();

    /**
     * @return true if more than one object may be selected
     */
    public boolean isMultipleSelection();

    /**
     * @return true if objects of different types may be selected together
     */
    public boolean isDisparateSelection();
}

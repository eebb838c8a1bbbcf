/*
 * A GoToAction that holds the selection settings GoToAction.perform reads. With largeSelection
 * false, each %f in the URL becomes the selected ids. With it true, the selection is kept in the
 * session and the URL instead lists the names of the parameters that held %f.
 */
package com.hp.vse.ui.actions;

/** A <code>GoToAction</code> that works on the selected objects.
 */
public class GoToSelectionAction extends GoToAction
        implements LargeSelectionAction {

    public GoToSelectionAction() {
    }

    public GoToSelectionAction(String url, String[] selectionTypes,
                               boolean multipleSelection, boolean disparateSelection) {
        super(url);
        setSelectionTypes(selectionTypes);
        this.multipleSelection = multipleSelection;
        this.disparateSelection = disparateSelection;
    }

    /**
     * @param types to set
     */
    public void setSelectionTypes(String[] types) {
        this.selectionTypes = types;
    }

    /**
     * @return the selectionTypes
     */
    public String[] getSelectionTypes() {
        return selectionTypes;
    }

    /**
     * @param multipleSelection to set
     */
    public void setMultipleSelection(boolean multipleSelection) {
        this.multipleSelection = multipleSelection;
    }

    /**
     * @return the multipleSelection
     */
    public boolean isMultipleSelection() {
        return multipleSelection;
    }

    /**
     * @param disparateSelection to set
     */
    public void setDisparateSelection(boolean disparateSelection) {
        this.disparateSelection = disparateSelection;
    }

    /**
     * @return the disparateSelection
     */
    public boolean isDisparateSelection() {
        return disparateSelection;
    }

    public void setLargeSelection(boolean largeSelection) {
        this.largeSelection = largeSelection;
    }

    public boolean isLargeSelection() {
        return largeSelection;
    }

    /**
     * The no-argument constructor and the getter and setter pairs let the XMLEncoder in
     * Action.encode write these values and XMLDecoder restore them.
     */
    String[] selectionTypes;
    boolean multipleSelection;
    boolean disparateSelection;
    /**
     * No constructor sets this flag, so ids go into the URL unless setLargeSelection(true) is
     * called.
     */
    private boolean largeSelection = false;
}

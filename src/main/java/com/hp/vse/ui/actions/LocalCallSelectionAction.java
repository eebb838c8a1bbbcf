package com.hp.vse.ui.actions;

/** Like <code>CallAction</code>, but uses default context path if none given.
 * Also supports selections: selection ids are put into the URL, or for
 * large selections into the session, when the action is performed.
 */
public class LocalCallSelectionAction extends LocalCallAction
                implements LargeSelectionAction {
    
    /**
     * A public no-argument constructor is required by Action's constructor check and by XML
     * decoding.
     */
    public LocalCallSelectionAction() {
    }
    
    /**
     * perform first prefixes the context path (LocalCallAction), then appends returnUrlField
     * (CallAction), then replaces %f (GoToAction).
     */
    public LocalCallSelectionAction(String url,
                    String[] selectionTypes, boolean multipleSelection,
                        boolean disparateSelection) {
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

    // 'largeSelection' keeps the selection in the session instead of the URL;
    //  %f is replaced and the names of the url params containing the selection
    //  are added as a parameter to the URL
    public void setLargeSelection(boolean largeSelection) {
        this.largeSelection = largeSelection;
    }

    /**
     * GoToAction.perform reads this flag. When it is false, the selected ids replace %f directly
     * in the URL.
     */
    public boolean isLargeSelection() {
        return largeSelection;
    }

    /**
     * These fields are package-private; the constructor and setters store the arrays and flags as
     * passed.
     */
    String[] selectionTypes;
    boolean multipleSelection;
    boolean disparateSelection;
    private boolean largeSelection = false;
}

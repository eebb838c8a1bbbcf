/*
 * Adds only the ImplicitSelectionAction marker to LocalCallSelectionAction. URL prefixing,
 * selection handling and settings are all inherited unchanged, and the constructor passes every
 * argument up.
 */
package com.hp.vse.ui.actions;

/** Like <code>LocalCallSelectionAction</code>, but marked as an
 * <code>ImplicitSelectionAction</code>.
 */
public class LocalCallImplicitSelectionAction extends LocalCallSelectionAction
                implements ImplicitSelectionAction {
    
    public LocalCallImplicitSelectionAction() {
    }
    
    public LocalCallImplicitSelectionAction(String url,
                    String[] selectionTypes, boolean multipleSelection,
                        boolean disparateSelection) {
        super(url, selectionTypes, multipleSelection, disparateSelection);
    }
}

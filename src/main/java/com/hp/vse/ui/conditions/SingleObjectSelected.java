package com.hp.vse.ui.conditions;

/**
 * Javascript emit used to determine if the selected objects in the selection panel are all one
 * of the specified types. <p>
 * This class is only an extension of the ObjectsSelected condition for a single selection.
 */
public class SingleObjectSelected extends ObjectsSelected {
	/**
     * Create a condition. Notifier to determine if the selection is one of the objects listed in the passed parameter.
     * One or more objects can be specified but they can not be mixed.
     * @param types the emtire enabledSelections array
     */
    public SingleObjectSelected(Object[] types) {
    	// Keeps the parent's default of strict matching (hasOnly true).
    	super(types);
    }
    
    /**
     * Create a condition. Notifier to determine if the selection is the object listed in the passed parameter.
     * @param objectType the single selection type
     */
    public SingleObjectSelected(Object objectType) {
    	// The single type is wrapped in a one-element array by the parent constructor.
    	super(objectType);
    }
    
    /**
     * Create a condition. Notifier to determine if the selection is one of the objects listed in the passed parameter.
     * One or more objects can be specified. Use the hasOnly boolean to denote either all are selected or a mixture of only.
     * @param objectTypes the emtire enabledSelections array
     * @param hasOnly if true then slection type match is strict, i.e. only the selection types. if false, then selection can
     * 			be a disparate set. 
     */
    public SingleObjectSelected( Object[] objectTypes, boolean hasOnly ) {
    	// Passing hasOnly false allows a disparate selection that only has to contain at least one
    	// listed type.
    	super( objectTypes, hasOnly );
    }

	/**
     * Create a condition. Notifier to determine if the selection is the object listed in the passed parameter.
     * @param objectType the single selection type
     * @param hasOnly if true then slection type match is strict, i.e. only the selection types. if false, then selection can
     * 			be a disparate set. 
     */
    public SingleObjectSelected( Object objectType, boolean hasOnly ) {
    	super( objectType, hasOnly );
    }

	/**
	 * Overriden to return true, denoting this is a single select condition.
	 */
	protected boolean isSingleSelection() {
		// This is the only difference from ObjectsSelected: the second argument is true. Example:
		// isSelectionOfType( ['A'], true, true ).
		return true;
	}

}

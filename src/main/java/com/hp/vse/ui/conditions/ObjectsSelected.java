package com.hp.vse.ui.conditions;

/**
 * Javascript emit used to determine if the selected objects in the selection panel are all one
 * of the specified types.
 */
public class ObjectsSelected implements Condition {
    /**
     * Array Object at are valid objects.
     */
	private Object[] objectTypes;
    /**
     * If true then selection must be *only* one of the objects in the validTypes list.
     * If false then selection must have at least one of the objects.
     */
	private boolean hasOnlySelection = true;
	
    /**
     * Create a condition. Notifier to determine if the selection is one of the objects listed in the passed parameter.
     * One or more objects can be specified but they can not be mixed.
     * @param objectTypes the emtire enabledSelections array
     */
    public ObjectsSelected( Object[] objectTypes ) {
    	// The array is kept by reference, so later changes to the caller's array change what emit
    	// writes. hasOnlySelection keeps its default of true.
    	this.objectTypes = objectTypes;
    }
    
    /**
     * Create a condition. Notifier to determine if the selection is one of the objects listed in the passed parameter.
     * One or more objects can be specified. Use the hasOnly boolean to denote either all are selected or a mixture of only.
     * @param objectTypes the emtire enabledSelections array
     * @param hasOnly if true then slection type match is strict, i.e. only the selection types. if false, then selection can
     * 			be a disparate set. 
     */
    public ObjectsSelected( Object[] objectTypes, boolean hasOnly) {
    	this.objectTypes = objectTypes;
    	this.hasOnlySelection = hasOnly;
    }
    
    /**
     * Create a condition. Notifier to determine if the selection is the object listed in the passed parameter.
     * @param objectType the single selection type
     */
    public ObjectsSelected(Object objectType) {
    	// A single type is wrapped in a one-element array, so emit handles both forms the same
    	// way.
    	this(new Object[] {objectType});
    }
    
    /**
     * Create a condition. Notifier to determine if the selection is the object listed in the passed parameter.
     * @param objectType the single selection type
     * @param hasOnly if true then slection type match is strict, i.e. only the selection types. if false, then selection can
     * 			be a disparate set. 
     */
    public ObjectsSelected( Object objectType, boolean hasOnly ) {
    	this( new Object[] { objectType }, hasOnly );
    }
	
    /**
     * To be implemented by extensions. Returns true iff the condition is for a single selection.
     */
    protected boolean isSingleSelection() {
		// Emitted as the second argument of isSelectionOfType; subclasses override it.
		return false;
	}
   
    /**
     * Emit Javascript.
     */
	public String emit() {
		StringBuffer buffer = new StringBuffer();
        buffer.append("isSelectionOfType( [");
        for ( int i = 0; i < objectTypes.length; i++ ) {
        	if ( i > 0 ) buffer.append( ", " );
        	buffer.append("'");
            // Types are written via toString, and a null element appears as 'null'.
            buffer.append(objectTypes[ i ]);
            buffer.append("'");	
        }
        buffer.append("], ");
        // Example: types {A, B}, not single, not strict give isSelectionOfType( ['A', 'B'], false,
        // false ).
        buffer.append( isSingleSelection() ?  "true" : "false" );
        buffer.append(", ");
        buffer.append( hasOnlySelection ?  "true" : "false" );
        buffer.append(" )");
        
        return buffer.toString();		
	}
}

package com.hp.vse.ui.conditions;

import com.hp.vse.ui.actionviews.SelectionActionView;
import com.hp.vse.ui.glib.Javascript;

import java.text.MessageFormat;

/**
 * Javascript emit for showing a confirmation dialog 
 */
public class Confirmation implements Condition {
    /**
     * Text to show in dialog
     */
    String message;
    
    /**
     * Selection placeholder
     */
    public static final String SELECTION = "%S"; 
    
    /**
     * Create with the fixed text to show in the dialog.
     * @param message the message to display
     */
    public Confirmation( String message ) {
    	// The message ends up inside a single-quoted JavaScript literal in emit, so it is encoded.
    	assert message.indexOf( "\"" ) == -1 : "Double quotes (\") not allowed in Confirmation message";
        this.message = Javascript.encode( message );
    }
    
    /**
     * Create with the fixed text to show in the dialog and a series of 'placeholders'.
     * @param message the message text, which can include '{n}' placeholders.
     * @param params A series of values to replace the '{n}' placeholders.
     */
    public Confirmation( String message, Object[] params ) 
    {
    	// The formatted message is JavaScript-encoded as a whole. MessageFormat treats apostrophes
    	// in the message as quoting, so a literal one is written ''. With null params, no
    	// formatting is applied.
    	if ( params != null ) {
    		String[] strings = new String[ params.length ];
    		for ( int i = 0; i < params.length; ++i )
    			strings[ i ] = params[ i ].toString();
    		this.message = Javascript.encode( MessageFormat.format( message, strings ) );
    	}
    	else
    		this.message = Javascript.encode( message );
    }
    
    /**
     * Special constructor used to create confirmation message that contains list of
     * selected objects.
     * @param message the message text, which can include the SELECTION placeholder.
     * @param actionView the SelectionActionView whose container types are listed.
     * @param isSingleSelection flag passed on to the getSelections() javascript call.
     */
    public Confirmation( String message, SelectionActionView actionView, boolean isSingleSelection ) {
    	this( message, null, actionView, isSingleSelection );
    }
    
    /**
     * Confirmation message with '{n}' placeholders and a list of selected objects.
     */
    public Confirmation( String message, Object[] addons, SelectionActionView actionView, boolean isSingleSelection ) {
    	this( message, addons );
    	
    	// replace the SELECTION placeholder with selection info. Note the placeholder
    	// is replace only once.
    	StringBuffer strBuffer = new StringBuffer(); 
    	String[] containerTypes = actionView.getContainerTypes();
    	
    	for (int i = 0; i < containerTypes.length; i ++) {
    		if (strBuffer.length() > 0) {
    			strBuffer.append(",");
    		}
    		
    		// Example: types {"A", "B"} build "'A','B'".
    		strBuffer.append("'" + containerTypes[i] + "'");
    	}

    	// Only the first %S is replaced. The inserted text closes the string literal, concatenates
    	// the getSelections result and reopens the literal. Example: "Delete %S?" becomes
    	// confirm('Delete '+getSelections(['A','B'],true)+'?').
    	this.message = this.message.replaceFirst(SELECTION, "'+getSelections([" + strBuffer.toString() + "]," + Boolean.toString(isSingleSelection) + ")+'");
    }

    /**
     * Emit Javascript.
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("confirm('");
        buffer.append(message);
        buffer.append("')");
        
        return buffer.toString();
    }

}

/*
 * Builds the text of a JavaScript isSelected call from an id, a guid, a collection of type names
 * and a label; id and label pass through Javascript.encode while guid and types are inserted as
 * given.
 */
package com.hp.vse.ui.conditions;

import com.hp.vse.ui.glib.Javascript;

import java.util.Collection;
import java.util.Iterator;

/**
 * Javascript emit to determine if an object has been selected.
 */
public class IsSelected implements Condition {
    final String id;
    final String guid;
    final Collection types;
    final String label;
    
    /**
     * Ctor.
     */
    public IsSelected( String id, String guid, Collection types, String label ) {
        this.id = id;
        this.guid = guid;
        this.types = types;
        this.label = label;
    }
    /**
     * Ctor. The id is used as the label.
     */
    public IsSelected( String id, String guid, Collection types ) {
        this.id = id;
        this.guid = guid;
        this.types = types;
        this.label = id;
    }
    
   /**
     * Emit Javascript.
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("isSelected('");
        buffer.append( Javascript.encode( id ) );
        buffer.append("', '");
        // A null guid still emits an empty quoted argument, so the call keeps all four arguments
        // in place.
        if (guid != null) {
            buffer.append(guid);
        }
        buffer.append("', [ ");
        
        // Each element must be a String or the cast throws; types {"A","B"} give [ 'A', 'B' ], and
        // an empty collection gives [  ].
        for (Iterator iter = types.iterator(); iter.hasNext(); ) {
			String type = (String) iter.next();
			
			buffer.append("'");
			buffer.append(type);
			buffer.append("'");
			if (iter.hasNext()) {
				buffer.append(", ");
			}
        }

        buffer.append(" ], '"); 
        if ( label != null )
        	buffer.append(Javascript.encode( label ));
        buffer.append("')");
        
        return buffer.toString();
    }
}

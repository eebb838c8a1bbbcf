package com.hp.vse.ui.conditions;

/**
 * Javascript emit for determining if an add-on table is empty or not.
 * The javascript function isEmptyAddonListGTable() must be visible in the page
 * that invokes this.
 *
 */
public class IsEmptyAddonListGTable implements Condition {
    final String tableName;
    
    /**
     * Ctor.
     * @param tableName Name of the javascript variable that holds the popup menu add-on table.
     */
    public IsEmptyAddonListGTable( String tableName ) {
    	this.tableName = tableName;
    }
    
	/**
     * Emit Javascript.
     * @return isEmptyAddonListGTable( tableName )
     */
	public String emit() {
		StringBuffer buffer = new StringBuffer();
        
        // The table name is inserted unencoded, as a quoted string rather than a variable
        // reference. Example output: isEmptyAddonListGTable('t').
        buffer.append("isEmptyAddonListGTable('");
        buffer.append( tableName );
        buffer.append("')");
        
        return buffer.toString();
	}
}

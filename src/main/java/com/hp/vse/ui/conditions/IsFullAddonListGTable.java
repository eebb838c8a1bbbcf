package com.hp.vse.ui.conditions;

/**
 * Javascript emit for determining if an add-on table is full.
 * The javascript function isFullAddonListGTable() must be visible in the page
 * that invokes this.
 *
 */
public class IsFullAddonListGTable implements Condition {
    final String tableName;
    final int maxEntries;
    
    /**
     * Ctor.
     * @param tableName Name of the javascript variable that holds the popup menu add-on table.
     * @param maxEntries Max number of entries allowed in add-ons table.
     */
    public IsFullAddonListGTable( String tableName, int maxEntries ) {
    	this.tableName = tableName;
    	this.maxEntries = maxEntries;
    }
    
	/**
     * Emit Javascript.
     * @return isFullAddonListGTable( tableName, maxEntries )
     */
	public String emit() {
		StringBuffer buffer = new StringBuffer();
        
        // The name is quoted and maxEntries is emitted as a bare number. Example: ("t", 5) gives
        // isFullAddonListGTable('t',5).
        buffer.append("isFullAddonListGTable('");
        buffer.append( tableName );
        buffer.append("',");
        buffer.append( maxEntries );
        buffer.append(")");
        
        return buffer.toString();
	}
}

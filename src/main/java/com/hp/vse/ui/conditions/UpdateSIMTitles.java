package com.hp.vse.ui.conditions;

import com.hp.vse.ui.glib.Javascript;

/**
 * This class emits code to call the JS API that updates the host SIM title and subtitle.
 */
public class UpdateSIMTitles implements Condition {

	String title, subTitle;
	
    /**
     * Constructor
     */
    public UpdateSIMTitles( String title, String subTitle ) {
    	this.title = title;
    	this.subTitle = subTitle;
    }
   
	
    public String emit() {
        StringBuffer js = new StringBuffer();
        
        // Both titles are encoded. The calls are joined with the JavaScript comma operator, so the
        // whole expression evaluates to the final true and can stand as a condition.
        js.append("MxPortalWorkspaceSetTitleHtml('");
        js.append( Javascript.encode( title ) );
        js.append("'), ");
        js.append("MxPortalWorkspaceSetSubtitleHtml('");
        js.append( Javascript.encode( subTitle ) );
        js.append("'), ");
        js.append("true");
        
        return js.toString();
    }

}

package com.hp.vse.ui.glib;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <code>SelectionServlet</code> provides a servlet used to 
 * save the selections associated with a session.
 * 
 *  This servlet keeps track of the selection for 
 *  an ajax based UI.
 *
 */
public class SelectionServlet extends GlibServlet {

    /**
     * path for the servlet
     */
    public static final String PATH = "/setselection";
    
    /**
     * an instance of the controller
     */
    private static final GlibController controller = new SelectionController();
    
    /* (non-Javadoc)
     * @see com.hp.vse.ui.glib.GlibServlet#getServletPath()
     */
    public String getServletPath() {
        return PATH;
    }

    /* (non-Javadoc)
     * @see com.hp.vse.ui.glib.GlibServlet#getControllerClass()
     */
    public Class getControllerClass() {
        // Returns the nested controller class rather than an instance.
        return SelectionController.class;
    }

    /* (non-Javadoc)
     * @see com.hp.vse.ui.glib.GlibServlet#createSession(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected GlibSessionImpl createSession(HttpServletRequest req, HttpServletResponse res) {
        // No session is created here; callers receive null.
        return null;
    }    

    /**
     * <code>SelectionController</code> is a <code>GlibController</code> which
     * implements <code>PersistentSelection</code>
     *
     */
    public static class SelectionController extends GlibController implements PersistentSelection {
        
        
        /* (non-Javadoc)
         * @see com.hp.vse.ui.glib.GlibController#createPage(com.hp.vse.ui.glib.Context, com.hp.vse.ui.glib.GlibSession)
         */
        public PageG createPage(Context context, GlibSession session) {
            // Every request renders a SelectionPage, whose emit writes nothing, so the response
            // body stays empty.
            return new SelectionPage(context);
        }
        
        /* (non-Javadoc)
         * @see com.hp.vse.ui.glib.PersistentSelection#validateSelection(com.hp.vse.ui.glib.Context, com.hp.vse.ui.glib.GlibSession)
         */
        public Collection validateSelection(Context context, GlibSession session) {
            // nothing is selectable
            return null;
        }
    }
    /**
     * The fixed name and title never appear, since emit writes no output.
     */
    private static class SelectionPage extends PageG 
    {      
        public SelectionPage(Context context) 
        {          
            super(context, "unused name", "unused title");   
        }     
        
        // override
        public void emit(GadgetWriter w) {
           // output nothing
        }       
     }
}

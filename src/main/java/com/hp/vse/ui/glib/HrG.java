package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A horizontal rule. Should be used rather than raw HTML.
 */
public class HrG extends Gadget {

    /**
     * @param context
     *            your friendly neighborhood context
     * @param name
     *            the id you want the HTML to have
     */
    public HrG(Context context, String name) {
        super(context, name);
    }

    /*
     * The HTML for a HrG.
     * 
     * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
     */
    public NodeList getNodeList(Document doc) {
        // Only a bare HR element is produced; no attributes are set on it, not even the id.
        Element result = doc.createElement("HR");
        GNodeList retList = new GNodeList(doc);

        retList.add(result);
        return retList;
    }
}

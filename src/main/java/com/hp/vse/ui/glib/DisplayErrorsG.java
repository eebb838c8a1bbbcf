package com.hp.vse.ui.glib;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This gadget manages the display of any errors in the Context.
 */
public class DisplayErrorsG extends Gadget {
    public DisplayErrorsG(Context context, String sUnique) {
        super(context, sUnique);
    }

    public NodeList getNodeList(Document doc) {
        List errs = getContext().getErrors();
        GNodeList nodelist = new GNodeList(doc);
        // With no errors nothing is rendered, not even the container div.
        if (errs.isEmpty()) {
            return nodelist;
        }
        Element error_list = doc.createElement("div");
        error_list.setAttribute("id", "pageErrorList");
        Iterator errs_iter = errs.iterator();
        while (errs_iter.hasNext()) {
            String err = (String) errs_iter.next();
            // Empty messages, and those of newlines alone, are skipped because the loop below
            // calls nextToken before checking for more, so it needs at least one token.
            if ((err == null) || (err.replace("\n", "").length() == 0)) {
                continue;
            }
            /*
             * Each line of the error message is shown on its own line.
             */
            Element err_p = doc.createElement("p");
            err_p.setAttribute("class", "errorTextBold");
            error_list.appendChild(err_p);
			
			// Consecutive newlines produce no blank lines. A br goes between lines, not after the
			// last one.
			StringTokenizer st = new StringTokenizer(err,"\n");
			while(true) {
            err_p.appendChild(doc.createTextNode(st.nextToken()));
            if (st.hasMoreElements())
                err_p.appendChild(doc.createElement("br"));
            else
                break;
			}
        }
        nodelist.add(error_list);
        return nodelist;
    }
}

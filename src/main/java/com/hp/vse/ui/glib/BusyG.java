/*
 * Builds a hidden pane that shows the busy image centred in a table filling the div. The div and
 * image carry the public ids DIV_ID and IMAGE_ID. The div starts with display:none, so nothing
 * shows until its style is changed.
 */
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Hidden pane that shows a busy image.
 */
public class BusyG extends Gadget
{
	public static final String DIV_ID = "busydiv";
	public static final String IMAGE_ID = "busyimage";

	public BusyG(Context context)
	{
	    super(context, "busypane");
	}
	public NodeList getNodeList(Document doc)
	{
	    GNodeList result = new GNodeList(doc);

		Element div = doc.createElement("div");
		div.setAttribute("id", DIV_ID);
		div.setAttribute("style", "display:none;");
		result.add(div);
		
		Element dummyTable = doc.createElement("table");
		dummyTable.setAttribute("id", "busytable");
		dummyTable.setAttribute("border", "0");
		dummyTable.setAttribute("cellspacing", "0");
		dummyTable.setAttribute("cellpadding", "0");
		dummyTable.setAttribute("width", "100%");
		dummyTable.setAttribute("height", "100%");
		div.appendChild(dummyTable);
		
		Element tr = doc.createElement("tr");
		tr.setAttribute("height", "100%");
		dummyTable.appendChild(tr);

		Element td = doc.createElement("td");
		td.setAttribute("id", "busytd");
		td.setAttribute("align", "center");
		td.setAttribute("vAlign", "middle");
		td.setAttribute("style", "font-size:24pt;");
		td.setAttribute("height", "100%");
		tr.appendChild(td);

		Element img = doc.createElement("img");
		img.setAttribute("id", IMAGE_ID);
		
		// The image path is built on the context path, so a context path of "/app" gives
		// "/app/images/busy.gif".
		img.setAttribute("src" , 
		            getContext().getContextPath() + "/images/busy.gif");
		td.appendChild(img);		
		
		// Only the div goes into the result, with the table, row, cell and image nested under it.
		return result;
	}
}

/*
 * Builds a web page's title area as one full-width table and returns it as the only node of its
 * list. The table can hold a title row (an h1 plus a help button cell), a subtitle row (an h5) and
 * a controls row. Each row is built only when its part is non-null, so with none set the table is
 * empty. Controls can be set after construction and are read when getNodeList runs.
 */
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Title areas for a web page
 */
public class PageTitleG extends Gadget {

	private String banner1;
	private String banner2;
	private Gadget controls = null;
	private ButtonG  help = null;
	
	/**
	 * This constructor leaves help null, so no help cell is ever built for it.
	 */
	public PageTitleG(Context glibContext, String name, String title) {
		super(glibContext, name);
		banner1 = title;
		banner2 = null;
		
	}

	public PageTitleG(Context glibContext, String name, String title, String subtitle) {
		// Falls back to the context's current help topic.
		this(glibContext, name, title, subtitle, glibContext.getHelpTopicID());
		
	}
	
	/**
	 * This version of the constructor allows you to specify a help topic
	 * @param glibContext 
	 * @param name 
	 * @param title
	 * @param subtitle
	 * @param helpTopicID 
	 */
	public PageTitleG(Context glibContext, String name, String title, String subtitle, String helpTopicID) {
		super(glibContext, name);
		banner1 = title;
		banner2 = subtitle;
		// Help is created here for every title built by the five-argument constructor.
		help = new ButtonG(glibContext, name + "_helpbutton", ButtonG.Type.MINI_HELP, helpTopicID,  null, ButtonG.Size.TERTIARY);
	}

	
	public void setControls(Gadget g) {
		controls = g;
	}
	
	/**
	 * Builds the title table: the title as
	 * <h1> with the help button, the description and the controls.
	 * 
	 */
	public NodeList getNodeList(Document dom) {
		GNodeList body = new GNodeList(dom);
		
		Element table = dom.createElement("table");
		table.setAttribute("width", "100%");	
		table.setAttribute("class", "greyPanel pageTitle");
		body.add(table);


		// With no title, no help button is emitted either, because the help cell lives inside the
		// title row.
		if (banner1 != null) {
			Element tr = dom.createElement("tr");
			tr.setAttribute("valign", "top");
			table.appendChild(tr);
			
			Element td = dom.createElement("td");
			td.setAttribute("align", "left");
			td.setAttribute("valign", "bottom");
			tr.appendChild(td);

			Element headNode = dom.createElement("h1");
			headNode.setAttribute("class", "pageTitle");
			td.appendChild(headNode);
			headNode.appendChild(dom.createTextNode(banner1));
			if (help != null) {
				td = dom.createElement("td");
				td.setAttribute("align", "right");
				td.setAttribute("valign", "bottom");
				
				tr.appendChild(td);
				NodeList linkNodeList = help.getNodeList(dom);
				appendChildren(td, linkNodeList);
			}
		}
			
		if (banner2 != null) {

			Element tr = dom.createElement("tr");
			tr.setAttribute("valign", "top");
			table.appendChild(tr);
			
			Element td2 = dom.createElement("td");
			td2.setAttribute("width", "100%");
			tr.appendChild(td2);
			
			Element headNode = dom.createElement("h5");
			headNode.setAttribute("class", "pageTitle");
			td2.appendChild(headNode);
			// The subtitle text gets one leading space.
			headNode.appendChild(dom.createTextNode(" " + banner2));
			
		}
			
		
		if (controls != null) {
			Element tr = dom.createElement("tr");
			table.appendChild(tr);
			
			Element td2 = dom.createElement("td");
			// Spanning two columns covers both the title cell and the help cell.
			td2.setAttribute("colspan", "2");
			td2.setAttribute("width", "100%");
			tr.appendChild(td2);
			
			appendChildren(td2, controls.getNodeList(dom));
		}
		
		
		return body;
	}	
}

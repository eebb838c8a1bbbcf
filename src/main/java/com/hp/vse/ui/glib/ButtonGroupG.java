/*
 * Collects buttons and renders them as children of one div. The div's class and the button order
 * both depend on the alignment. addButton puts each new button at the front of the list, so the
 * list runs newest first. The LEFT branch walks it backwards, while any other alignment walks it
 * forwards.
 */
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Form element that lays out a group of buttons in a single div.
 */

public class ButtonGroupG extends FormElementG
{
    private ArrayList buttons = new ArrayList();
    
    /**
     * Stays null until setAlign is called; null is handled like RIGHT, giving the plain class and
     * forward order.
     */
    private Alignment align;
    
    protected static final String BUTTON_SET_CLASS = "buttonSet";
    protected static final String BUTTON_SET_LEFT = " buttonsAreLeftAligned"; 
    
    public ButtonGroupG(Context context, String name)
    {
        super(context, name, "");
    }

    /**
     * @param align - must be LEFT or RIGHT.
     */
    public void setAlign(Alignment align)
    {
        assert ((align == Alignment.LEFT) || (align == Alignment.RIGHT));
        this.align = align;
    }
    
	/** 
	  * Returns a single div that holds the buttons.
	  */
	public NodeList getInputObjectNodeList(Document doc) 
	{
	    Element node = doc.createElement("div");
		// BUTTON_SET_LEFT starts with a space, so LEFT yields the two classes "buttonSet
		// buttonsAreLeftAligned".
		node.setAttribute("class", (this.align == Alignment.LEFT)  ? 
		                (BUTTON_SET_CLASS + BUTTON_SET_LEFT) : BUTTON_SET_CLASS );
		node.setAttribute("name", this.getName());
		// With A added before B the list is [B, A]; LEFT emits A then B, otherwise B then A.
		if (this.align == Alignment.LEFT)
		{
		    //put in the buttons in reverse order
		    for (ListIterator it = this.buttons.listIterator(this.buttons.size());
		                it.hasPrevious();)
		        appendChildren(node, ((Gadget)it.previous()).getNodeList(doc));   
		}
		else
		{
			for (Iterator it = this.buttons.iterator();
		                it.hasNext();)
		       appendChildren(node, ((Gadget)it.next()).getNodeList(doc));  
		}
		
		GNodeList result = new GNodeList(doc);
		result.add(node);
		return result;
	}	    
	

    /**
     * The group adds no event attributes of its own; each button's node list is rendered by the
     * button itself.
     */
    protected void addFormChangeEvents() 
    {
    }
    
    public void addButton(ButtonG b)
    {
        assert b != null; 
        
        this.buttons.add(0 , b);
    }
}

/*
 * Holds named cards and renders only the current top card inside a div whose id is the deck name.
 * The first card made by newCard becomes the top card, and setTopCard can switch to another card
 * of this deck. getNodeList needs at least one card, since topCard stays null until then and would
 * throw a NullPointerException.
 */
package com.hp.vse.ui.glib;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CardDeckG extends Gadget 
{
    CardG topCard;
    ArrayList cardList = new ArrayList();

    public CardDeckG(Context context, String name)
    {
        super(context, name);
    }

    public CardG newCard(String cardName)
    {
        CardG card = new CardG(this.getContext(), cardName);
        this.cardList.add(card);
        if (cardList.size() == 1) 
            this.setTopCard(card);
        return card;
    }

    /** 
     * Specifies the card that will be on top and visible.
     */
    public void setTopCard(CardG card) 
    {
        assert this.cardList.contains(card) : "Must specify a card in this card deck";
        topCard = card;
    }

    public NodeList getNodeList(Document doc)
    {
        GNodeList result = new GNodeList(doc);

        // Create a div element for the cardDeck
        Element node = doc.createElement("div");
        node.setAttribute("id", this.getName());

        result.add(node);
        // The closing comment, e.g. "End: deck1", is a sibling placed after the div, not inside
        // it.
        result.add( doc.createComment("End: " + this.getName()));
        
        appendChildren(node, this.topCard.getNodeList(doc));

        return result;
    }

    public class CardG extends LayoutG 
    {
        /**
         * Private, so cards come only from newCard, which registers each one in cardList.
         */
        private CardG(Context context, String name) 
        {
            super(context, name, 1);
        }
    }
}

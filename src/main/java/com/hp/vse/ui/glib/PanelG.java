/*
 * Renders a gadget as one div whose id is the gadget name, styled from its width, height, border,
 * padding and a list of extra styles, with optional contents nested in an inner full-width div.
 * The setters only store state, and getNodeList reads all of it on each call, so settings can
 * change between renders. Without contents the result is an empty styled div.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.styles.Border;
import com.hp.vse.ui.styles.Dimension;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Padding;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PanelG extends Gadget {
    private Gadget contents;
    /**
     * Width and height default to AUTO; their setters check for null only through assert, so with
     * assertions off a null is stored as given.
     */
    private Length width = Length.AUTO;
    private Length height = Length.AUTO;
    /**
     * Border and padding have no null check and go straight to Border.make and Padding.make at
     * render time.
     */
    private Insets border = Insets.NONE;
    private Insets padding = Insets.NONE;
    /**
     * Grows only through addStyle; getNodeList works on a copy, so rendering twice does not leave
     * PANEL or GREY entries here.
     */
    private List styles;          // outer element styles
    private boolean grey = false;


    public PanelG (Context context, String name) {
        super(context, name);
        styles = new ArrayList();
    }

    public PanelG (Context context, String name, Gadget contents) {
        this(context, name);
        setContents(contents);
    }

    public void setContents(Gadget contents) {
        this.contents = contents;
    }

    public void addStyle(Style style) {
        styles.add(style);
    }

    public void setWidth(Length width) {
        assert (width != null);
        this.width = width;
    }

    public void setHeight(Length height) {
        assert (height != null);
        this.height = height;
    }

    /**
     * Parses the text with Length.parse and passes the result through setWidth(Length), so the
     * same null assertion applies to the parsed value.
     */
    public void setWidth(String width) {
        setWidth(Length.parse(width));
    }

    public void setHeight(String height) {
        setHeight(Length.parse(height));
    }

    public void setPadding(Insets padding) {
        this.padding = padding;
    }

    public void setBorder(Insets border) {
        this.border = border;
    }

    public void setGrey(boolean grey) {
        this.grey = grey;
    }

    public NodeList getNodeList(Document doc) {
        Gadget.GNodeList nodelist = new Gadget.GNodeList(doc);
        Element panel = doc.createElement("div");
        panel.setAttribute("id", getName());

        // Both inserts go to index 0 of a copy, so the list ends up as PANEL, then GREY when set,
        // then the addStyle styles in call order.
        List styles = new ArrayList(this.styles);
        if (grey) {
            styles.add(0, Style.GREY);
        }
        styles.add(0, Style.PANEL);

        // The panel's own size, border and padding become one style, which is combined with the
        // ordered style list and then applied to the outer div.
        Style style = Style.make(new StyleElement[]{
                                 Dimension.make(width, height),
                                 Border.make(border),
                                 Padding.make(padding)
                              }).combine(styles);
        style.apply(panel);

        // The contents render on each call, and their nodes go into an inner div of width MAX
        // rather than straight into the panel.
        if (contents != null) {
            Element inner = doc.createElement("div");
            Style.make(new StyleElement[]{
                            Dimension.width(Length.MAX)
                       }).apply(inner);
            appendChildren(inner, contents.getNodeList(doc));
            panel.appendChild(inner);
        }

        // The returned list always holds exactly one node, the outer panel div.
        nodelist.add(panel);

        return nodelist;
    }
}

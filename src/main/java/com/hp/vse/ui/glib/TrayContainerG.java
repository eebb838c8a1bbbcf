/*
 * Renders a tray as one div of the set width: an h3 header, an edge div, then the wrapped contents
 * inside a grey, 10-unit padded panel that a HideableG shows or hides. When collapsable, a
 * HideButtonG in the header toggles that same HideableG. Its first state comes from a context
 * property, or from defaultExpanded when that property is unset. Each getNodeList call builds
 * fresh panel, hideable and button gadgets, named after this gadget.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.styles.Dimension;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A gBean which is used to present a container with a header above its
 * contents, optionally collapsible.
 */

public class TrayContainerG extends Gadget {

    private boolean collapsable;
    private boolean defaultExpanded;
    private String label;
    private Gadget contents;
    private Length width;

    /**
     * {@inheritDoc}
     */
    public TrayContainerG(Context context, String name, String label,
                          Gadget contents) {
        // Defaults to collapsible and initially expanded.
        this(context, name, label, contents, true, true);
    }

    /**
     * {@inheritDoc}
     */
    public TrayContainerG(Context context, String name, String label,
                          Gadget contents, boolean collapsable) {
        // Keeps the tray initially expanded.
        this(context, name, label, contents, collapsable, true);
    }

    /**
     * {@inheritDoc}
     */
    public TrayContainerG(Context context, String name, String label,
                          Gadget contents, boolean collapsable,
                          boolean defaultExpanded) {
        super(context, name);
        this.label = label;
        this.contents = contents;
        this.collapsable = collapsable;
        this.defaultExpanded = defaultExpanded;
        // Full width until either setWidth overload replaces it.
        width = Length.MAX;
    }

    /**
     * Specifies the width of this container.
     */
    public void setWidth(String width) {
        // The accepted text and the handling of bad input are decided by Length.parse.
        this.width = Length.parse(width);
    }

    /**
     * Specifies the width of this container.
     */
    public void setWidth(Length width) {
        this.width = width;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
     */
    public NodeList getNodeList(Document document) {

        // Only the width is styled; the height is passed as null.
        Element container = document.createElement("div");
        Style.make(new StyleElement[] {Dimension.make(width, null)}).apply(container);

        Element header = document.createElement("h3");
        header.setAttribute("class", "subTitle");
        container.appendChild(header);

        Element edge = document.createElement("div");
        edge.setAttribute("class", "subTitleBottomEdge");
        container.appendChild(edge);

        PanelG panel = new PanelG(getContext(), getName() + ".panel");
        panel.setContents(contents);
        panel.setGrey(true);
        panel.setPadding(Insets.even(10));

        HideableG hideablecontents = new HideableG(getContext(), getName() + ".h",
                panel);
        // The default state is applied only when the context has no value for the hideable's state
        // variable, so a value already stored there wins over defaultExpanded.
        if (getContext().getProperty(hideablecontents.getStateVarName()) == null)
            hideablecontents.setHideState(defaultExpanded ?
                HideableG.HideState.SHOWN : HideableG.HideState.HIDDEN);

        if (collapsable) {
            Element downarrow_span =
                    document.createElement("div");
            downarrow_span.setAttribute("class", "subTitleIcon");
            // The button is given the same hideablecontents instance appended below, so its clicks
            // act on this tray's panel; the icons are the expand and contract images.
            appendChildren(downarrow_span,
                    new HideButtonG(getContext(), getName() + ".b",
                            hideablecontents,
                            IconG.getImagePath(getContext(),
                                        "icon_tray_expand_d.gif"),
                            IconG.getImagePath(getContext(),
                                        "icon_tray_contract_u.gif"))
                    .getNodeList(document)
                );
            header.appendChild(downarrow_span);
        }

        // Appended after the icon div, so the label text follows the button.
        header.appendChild(document.createTextNode(label));

        // The result is a single node, the container, which holds header, edge and the hideable
        // panel in that order.
        appendChildren(container, hideablecontents.getNodeList(document));
        GNodeList nodes = new GNodeList(document);
        nodes.add(container);

        return nodes;
    }
}

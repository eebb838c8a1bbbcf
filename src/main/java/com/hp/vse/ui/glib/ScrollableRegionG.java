/*
 * Wraps one gadget's nodes in a single left-aligned div with a fixed pixel height and overflow
 * auto, so taller content scrolls inside it. Width defaults to 98% or takes a caller's CSS string,
 * and an optional 1px grey border is appended to the style.
 */
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class wraps a Gadget in a scrollable region.
 */
public class ScrollableRegionG extends Gadget {
    private final Gadget contained;
    /**
     * Height is a pixel count written with "px" appended; width is written as given, so it must
     * carry its own unit.
     */
    private final int height;
    /*
     * The width of the container that is meant to extend to the edges of
     * the parent container.
     */
    private static final String EXTERNAL_WIDTH = "98%";
    private final String width;
    private boolean border = false;

    public ScrollableRegionG(Context context, String id, Gadget contents,
            int height) {
        this(context, id, contents, height, EXTERNAL_WIDTH);
    }

    public ScrollableRegionG(Context context, String id, Gadget contents,
            int height, String width) {
        super(context, id);
        this.height = height;
        this.width = width;
        contained = contents;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    @Override
    public NodeList getNodeList(Document doc) {
        String style;
        // Example: height 200 with the default width gives "overflow: auto;  width: 98%; height:
        // 200px;  margin:3px; padding:3px;".
        style =
                "overflow: auto;  " + "width: " + width + "; " + "height: "
                        + height + "px; "
                        + " margin:3px; padding:3px;";

        // The border declarations are appended after margin and padding.
        if (border) {
            style =
                    style.concat("border-color: #999999; "
                            + "border-style: solid; border-width: 1px 1px 1px 1px;");
        }

        Element div = doc.createElement("div");

        div.setAttribute("id", getName());
        div.setAttribute("style", style);
        div.setAttribute("align", Alignment.LEFT.toString());
        // The contained gadget is rendered on each call, and its nodes become children of the div.
        appendChildren(div, contained.getNodeList(doc));

        GNodeList result = new GNodeList(doc);
        result.add(div);
        return result;
    }

}

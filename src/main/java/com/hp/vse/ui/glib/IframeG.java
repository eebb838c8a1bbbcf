package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Supports i-frames in VCM.
 */
public class IframeG extends Gadget {

    /**
     * Height and width go straight into the attributes, so units belong in the value, e.g. "300px"
     * or "100%".
     */
    private String height;

    private String width;

    private String src;

    private Alignment align;

    /**
     * False by default, which is written as frameborder="0"; true gives "1".
     */
    private boolean frameBorder;

    private ScrollType scroll;

    /**
     * The defaults for frameborders, align and scrolling are false, "left"
     * and "auto" respectively.
     * 
     * 
     * @param context
     * @param id
     *            the id of the iframe to be created, and the name by which to
     *            call it if need be.
     * @param height
     *            in pixels or "300px" or "100%" (percentage recommended).
     * @param width
     *            in pixels or "750px" or "100%" (same as above)
     * @param source
     *            the url to set the src property to
     */
    public IframeG(Context context, String id, String height, String width,
            String source) {
        super(context, id);

        this.height = height;
        this.width = width;
        this.src = source;
        scroll = ScrollType.AUTO;
        align = Alignment.LEFT;
    }

    public void setFrameBorder(boolean tf) {
        this.frameBorder = tf;
    }

    public void setAlign(Alignment align) {
        this.align = align;
    }

    public void setScrollType(ScrollType type) {
        this.scroll = type;
    }

    public NodeList getNodeList(Document doc) {
        Element iframe = doc.createElement("iframe");
        iframe.setAttribute("height", height);
        iframe.setAttribute("width", width);
        // scroll and align must stay non-null. The setters accept null, which would make these
        // toString calls throw.
        iframe.setAttribute("scrolling", scroll.toString());
        iframe.setAttribute("frameborder", frameBorder ? "1" : "0");
        iframe.setAttribute("align", align.toString());
        iframe.setAttribute("src", src);

        GNodeList nList = new GNodeList(doc);
        nList.add(iframe);
        return nList;
    }

    /**
     * Each constant's toString is the HTML scrolling value: AUTO "auto", ALWAYS "yes", NEVER "no".
     */
    public static final class ScrollType {
        private final String representation;

        private ScrollType(String string) {
            representation = string;
        }

        public static final ScrollType AUTO = new ScrollType("auto");

        public static final ScrollType ALWAYS = new ScrollType("yes");

        public static final ScrollType NEVER = new ScrollType("no");

        public String toString() {
            return representation;
        }
    }
}

package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A direct representation of an html  img  element. Depends on the web server
 * to supply the appropriate image, given its relative path/name. Image
 * directory is the images directory
 */
public class IconG extends Gadget implements CellValue {
    private final String srcName;

    /**
     * -1 means unset; getNodeList leaves out height, width and border while they are -1.
     */
    private int height = -1;

    private int width = -1;

    private String altText;

    private int border = -1;

    private Alignment alignText;

    public static final String IMAGE_DIRECTORY = "images";

    /*
     * The value to which to compare
     */
    private Comparable cellValue = null;

    /**
     * @param context
     *            A basic context object; available in most classes which derive
     *            from BaseServlet
     * @param name
     *            the unique HTML ID name.
     * @param srcName
     *            the name of the file to be displayed, relative to the
     *            images/ folder (do not include the images/ as part of the
     *            name)
     * @param height
     *            in pixels
     * @param width
     *            in pixels
     * @param altText
     *            some kind of description of what the user will see, in case
     *            they can't see anyways.
     */
    public IconG(Context context, String name, String srcName, int height,
            int width, String altText) {
        super(context, name);
        // These checks run only with assertions enabled. The first one tests srcName for null and
        // name for emptiness.
        assert srcName != null && !name.equals("");
        // This constructor requires positive sizes. The protected one does not check, so it can
        // pass -1 to leave them out.
        assert height > 0;
        assert width > 0;

        this.srcName = srcName;
        this.height = height;
        this.width = width;
        this.altText = altText;
    }

    /**
     * Much the same as the constructor with height and width, but without
     * altText
     */
    protected IconG(Context context, String name, String srcName, int height,
            int width) {
        super(context, name);
        assert srcName != null && !name.equals("");

        this.srcName = srcName;
        this.height = height;
        this.width = width;
    }

    /*
     * The HTML for an iconG.
     * 
     * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
     */
    public NodeList getNodeList(Document doc) {
        Element result = doc.createElement("img");
        result.setAttribute("id", getName());
        // The src is written as given; getImagePath builds the full path when a caller needs one.
        result.setAttribute("src", srcName);

        if (height != -1)
            result.setAttribute("height", Integer.toString(height));

        if (width != -1)
            result.setAttribute("width", Integer.toString(width));

        // The alt text is written as the alt and the title (tooltip) attributes, and an empty
        // string counts as absent.
        if (altText != null && altText.length() > 0) {
            result.setAttribute("alt", altText);
            result.setAttribute("title", altText);
        }

        if (border != -1)
            result.setAttribute("border", Integer.toString(border));

        if (alignText != null)
            result.setAttribute("align", alignText.toString());

        GNodeList retList = new GNodeList(doc);
        retList.add(result);
        return retList;
    }

    public void setBorder(int border) {
        this.border = border;
    }

    public void setAlignText(Alignment alignment) {
        this.alignText = alignment;
    }

    /*
     * returns /contextPath/images
     * 
     */
    public static String getImagePath(Context context) {
        // Example: with context path "/vcm" this returns "/vcm/images".
        return new StringBuffer().append(context.getContextPath()).append("/")
                .append(IMAGE_DIRECTORY).toString();
    }

    /*
     * returns /contextPath/images/name
     */
    public static String getImagePath(Context context, String name) {
        // Example: "/vcm" and "tree_open.gif" give "/vcm/images/tree_open.gif".
        return new StringBuffer().append(getImagePath(context)).append("/")
                .append(name).toString();
    }

    /**
     * @return Returns the cellValue.
     */
    public Comparable getCellValue() {
        return cellValue;
    }

    /**
     * @param cellValue
     *            The cellValue to set.
     */
    public void setCellValue(Comparable cellValue) {
        this.cellValue = cellValue;
    }
}

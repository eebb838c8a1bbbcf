package com.hp.vse.ui.glib;

import com.hp.vse.ui.actionviews.ActionView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A direct representation of an html  a  element.
 */
public class LinkG extends Gadget implements CellValue {
    private String href;

    private String title;

    private String text;

    private Gadget wrappedGadget;

    private ActionView actionView;

    private String onclickAction = null;

    private String target;

    private Comparable cellValue = null;

    /**
     * A fixed set of CSS classes; toString gives the class name written to the anchor.
     */
    public static class Appear {
        private final String whatClass;

        public static final Appear NORMAL = new Appear("vcm-link");

        public static final Appear WHITE = new Appear("vcm-link-white");

        private Appear(String whatClass) {
            this.whatClass = whatClass;
        }

        public String toString() {
            return whatClass;
        }
    }

    private Appear htmlClass;

    /**
     * The usual way the constructor should be invoked. It may contain text, but
     * it =should not wrap a span=.<br>It is probably obsolete; new code should
     * try to use an ActionView.
     * 
     * @param context
     *            A basic context object; available in most classes which derive
     *            from BaseServlet
     * @param name
     *            the unique HTML ID name.
     * @param href
     *            what to call upon clicking it
     * @param text
     *            what the link is labeled with
     */
    public LinkG(Context context, String name, String href, String text) {
        this(context, name, href, text, Appear.NORMAL);
    }

    /**
     * @param context
     *            A basic context object; available in most classes which derive
     *            from BaseServlet
     * @param name
     *            the unique HTML ID name.
     * @param href
     *            what to call upon clicking it
     * @param wrapped
     *            Should only wrap a span (or anything hideable). 
     *            The default LINK_TXT style, but this may be changed.
     *            It is probably obsolete; new code should be based on
     *            ActionViews.
     */
    public LinkG(Context context, String name, String href, Gadget wrapped) {
        this(context, name, href, wrapped, Appear.NORMAL);
    }

    /**
     * @param context
     *            A basic context object; available in most classes which derive
     *            from BaseServlet
     * @param name
     *            the unique HTML ID name.
     * @param href
     *            what to call upon clicking it
     * @param text
     *            what the link is labeled with
     * @param htmlClass
     *            the Appearance of the text
     */
    public LinkG(Context context, String name, String href, String text,
            Appear htmlClass) {
        super(context, name);
        this.href = href;
        this.htmlClass = htmlClass;
        this.text = text;
        // Text links have no wrapped gadget; getNodeList uses the text only when wrappedGadget is
        // null.
        wrappedGadget = null;
    }

    /**
     * Needs a wrappable object, which is sometimes useful if you'd like it to
     * toggle something's hidness
     * 
     * @param context
     *            And what a nice context it is
     * @param name
     *            Unique name
     * @param href
     *            What to execute when you click
     * @param wrappedGadget
     *            the gadget shown inside the link
     * @param htmlClass
     *            Self-explanatory. Use this if it's not normal
     * 
     */
    public LinkG(Context context, String name, String href, Gadget wrappedGadget,
            Appear htmlClass) {
        super(context, name);
        this.href = href;
        this.htmlClass = htmlClass;
        this.text = null;
        this.wrappedGadget = wrappedGadget;
    }

    /**
     * Creates a new link driven by an ActionView, which supplies the onclick
     * action, the title and the label,<br> and optionally wraps a Gadget
     * (a fieldset maybe).
     */
    public LinkG(Context context, String name, ActionView actionView) {
        // Here href, text and htmlClass stay null. The ActionView branch of getNodeList reads none
        // of them, nor title, target or onclickAction.
        super(context, name);
        assert actionView != null;
        this.actionView = actionView;
    }

    public LinkG(Context context, String name, ActionView actionView, Gadget wrappedGadget) {
        this(context, name, actionView);
        assert wrappedGadget != null;
        this.wrappedGadget = wrappedGadget;
    }

    /*
     * The HTML for a LinkG.
     * 
     * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
     */
    public NodeList getNodeList(Document doc) {
        Element result = doc.createElement("a");

        // inline container for the link text
        Element span = doc.createElement("div");
        // The inline div is appended first, so it comes before any other child. Only the plain
        // text of the href branch goes inside it. The ActionView label and any wrapped nodes are
        // appended to the anchor after it.
        span.setAttribute("style", "display:inline");
        result.appendChild(span);


        result.setAttribute("id", getName());

        // if you've been given an ActionView, things get pretty terse
        if (actionView != null) {
            // the function upon press
            result.setAttribute("onclick", actionView.getNotifier().emit());
            
            //description of what lurks forward
            result.setAttribute("title", actionView.getDescription());

            // always NORMAL style
            result.setAttribute("class", Appear.NORMAL.toString());

            // With a wrapped gadget, the ActionView's label is not written.
            if (wrappedGadget != null)
                appendChildren(result, wrappedGadget.getNodeList(doc));
            else
                result.appendChild(doc.createTextNode(actionView.getLabel()));
        } else {
            result.setAttribute("href", href);
            if (target != null)
                result.setAttribute("target", target);

            // is there an attribute for link?
            if (title != null) {
                result.setAttribute("title", title);
            }

            // This is null only if a constructor was passed null; setClass rejects null when
            // assertions are on.
            if (htmlClass != null)
                result.setAttribute("class", htmlClass.toString());

            // optional onclick handler
            if (onclickAction != null) {
                result.setAttribute("onclick", onclickAction);
            }

            // A wrapped gadget takes precedence over text. A link with neither gets only the empty
            // inline div.
            if (wrappedGadget != null) {
                appendChildren(result, wrappedGadget.getNodeList(doc));
            } else if (text != null) {
                span.appendChild(doc.createTextNode(text));
            }
        }

        GNodeList retList = new GNodeList(doc);
        retList.add(result);
        return retList;
    }

    /**
     * Allows an explanation of the link to be passed to user.
     * 
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTarget(String windowTarget) {
        this.target = windowTarget;
    }

    public void setClass(Appear htmlClass) {
        // This runs only with assertions enabled. Without them a null reaches htmlClass, and
        // getNodeList then omits the class.
        assert (null != htmlClass);
        this.htmlClass = htmlClass;
    }

    /**
     * Directly adds onclick to the anchor element
     * 
     * @param action -
     *            what to do
     */
    public void setOnclick(String action) {
        assert (null != action);
        // Ignored when the link was built from an ActionView, which supplies its own onclick.
        this.onclickAction = action;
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

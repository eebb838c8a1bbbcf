package com.hp.vse.ui.glib;

import java.text.MessageFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
 * Should be used with HideableG.
 */
public class HideButtonG extends Gadget {
    /*
     * Class-level constants:
     */
    public static final String DEFAULT_HIDDEN_SRC = "tree_open.gif";
    public static final String DEFAULT_SHOWN_SRC = "tree_close.gif";
    public static final String HIDE_CLASS = "vcm-hidebutton";

    /*
     * Functions we call
     */
    public static final String CHANGE_STATE_FUNC = "changeHideState";
    public static final String HIDEABLE_FUNC = "makeHideableMatch";
    public static final String BUTTON_FUNC = "makeHideButtonMatch";

    /**
     * The hideable's state is read at render time to pick the image; the button stores no state of
     * its own.
     */
    private final HideableG toHide;
    private final String imgSrcShown;
    private final String imgSrcHidden;

    /*
     * A class constant appended to a HideButtonG's name to set up the name of
     * its inner image: an image appearing as the button itself.
     */
    public static final String INNER_IMAGE = "_innerImg";

    /**
     * Makes a button, which, when clicked, will toggle the hidden state of the
     * gadget who's name it is given. Meant to be used alongside another gadget
     * (probably a span) which is marked as hideable. Uses icons stored in the
     * images/ directory.
     * 
     * @param context -
     *            gotta have it
     * @param name -
     *            the name of this gadget.
     * @param toHide
     *            the gadget which this is made to hide next to.
     */
    public HideButtonG(Context context, String name, HideableG toHide) {
        // The shown image comes before the hidden image, matching the parameter order of the
        // five-argument constructor.
        this(context, name, toHide,
                IconG.getImagePath(context, DEFAULT_SHOWN_SRC), IconG
                        .getImagePath(context, DEFAULT_HIDDEN_SRC));
    }

    /**
     * Makes a button, which, when clicked, will toggle the hidden state of the
     * gadget who's name it is given. Meant to be used alongside another gadget
     * (probably a span) which is marked as hideable.
     * 
     * @param context -
     *            gotta have it
     * @param name -
     *            the name of this gadget.
     * @param toHide
     *            the gadget which this is made to hide next to.
     */
    public HideButtonG(Context context, String name, HideableG toHide,
            String imgSrcShown, String imgSrcHidden) {
        super(context, name);
        this.toHide = toHide;
        this.imgSrcShown = imgSrcShown;
        this.imgSrcHidden = imgSrcHidden;
    }

    public NodeList getNodeList(Document doc) {
        Element result = doc.createElement("span");
        result.setAttribute("id", getName());
        result.setAttribute("class", HIDE_CLASS);
        result.setAttribute("onclick", createFuncCalls());

        Element inner = doc.createElement("img");
        inner.setAttribute("id", getInnerImageName());
        // The src reflects the hideable's state when rendering happens. Any later change is left
        // to the script set in onclick.
        inner.setAttribute("src",
                toHide.getHideState().isHidden ? imgSrcHidden : imgSrcShown);

        result.appendChild(inner);

        GNodeList returnList = new GNodeList(doc);
        returnList.add(result);

        return returnList;
    }

    private String createFuncCalls() {
        // In MessageFormat a doubled single quote gives one literal quote, so each argument ends
        // up quoted in the script. With toHide named "tree", the first call is
        // changeHideState('tree_h1','not-hidden','hidden');. The button call takes the markers
        // hidden then shown, and the image sources hidden then shown.
        return MessageFormat
                .format(
                        CHANGE_STATE_FUNC
                                + "(''{0}'',''{1}'',''{2}'');"
                                + HIDEABLE_FUNC
                                + "(''{3}'',''{0}'');"
                                + BUTTON_FUNC
                                + "(''{4}'',''{0}'',''{2}'',''{1}'',''{5}'',''{6}'');",
                        new String[] { toHide.getStateVarName(),
                                HideableG.HideState.SHOWN.marker,
                                HideableG.HideState.HIDDEN.marker,
                                toHide.getName(), getInnerImageName(),
                                imgSrcHidden, imgSrcShown });
    }

    /**
     * Example: "btn" gives "btn_innerImg". The img id and the {4} script argument must agree, so
     * both come from here.
     */
    private String getInnerImageName() {
        return new StringBuffer().append(getName()).append(INNER_IMAGE)
                .toString();
    }
}

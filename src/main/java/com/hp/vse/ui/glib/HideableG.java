package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
 * Should be used with HideButtonG.
 */
public class HideableG extends Gadget {
    /*
     * Class-level constants:
     */
    public static class HideState {
        public final String cssClass;

        public final String marker;

        public final boolean isHidden;

        /**
         * The marker is the value written to the hidden input. It is also the value the
         * constructor compares the stored property against. cssClass becomes the span's class.
         */
        public static HideState HIDDEN = new HideState("vcm-hide", "hidden",
                true);

        public static HideState SHOWN = new HideState("vcm-show", "not-hidden",
                false);

        private HideState(String cssClass, String marker, boolean isHidden) {
            this.cssClass = cssClass;
            this.marker = marker;
            this.isHidden = isHidden;
        }
    }

    // a secret ending - because we hope no one is already using names that end
    // in this.
    public static final String SECRET_ENDING = "_h1";

    private final Gadget contained;

    private HideState hideState;

    /*
     * Should be encapsulated by a gadget that has a hide button.
     * Passed in gadget will be hidden or shown.
     * 
     * Can NOT be revealed without help of a HideButtonG or functions which take
     * other measures to ensure that the state is written to output
     */
    public HideableG(Context context, String name, Gadget contained) {
        super(context, name);
        this.contained = contained;
        // The state is restored from the property named by getStateVarName. Only an exact match
        // with the HIDDEN marker hides, so a missing or unknown value gives SHOWN.
        String storedState = getContext().getProperty(getStateVarName());
        this.hideState = (null != storedState && storedState
                .equals(HideState.HIDDEN.marker)) ? HideState.HIDDEN
                : HideState.SHOWN;
    }

    /**
     * The name of some javascript variable that we promise to be storing state
     * in (for us).
     */
    public String getStateVarName() {
        // Example: "tree" gives "tree_h1". This one name is used for the hidden input, the stored
        // property and the button's script argument.
        return new StringBuffer().append(getName()).append(SECRET_ENDING)
                .toString();
    }

    /**
     * Sets the state to what is passed in as newstate.
     */
    public void setHideState(HideState newstate) {
        // This takes effect on the next getNodeList call. A null state makes getNodeList throw
        // when it reads cssClass.
        this.hideState = newstate;
    }

    /**
     * Returns the current hide state.
     */
    public HideState getHideState() {
        return hideState;
    }

    public NodeList getNodeList(Document doc) {
        Element result = doc.createElement("span");
        result.setAttribute("id", getName());
        result.setAttribute("class", hideState.cssClass);

        /*
         * add the real contained gadget, followed by a hidden input so we can
         * save the state on submit
         */
        appendChildren(result, contained.getNodeList(doc));
        // Appended after the contained gadget, so the current marker is posted back on submit.
        appendChildren(result, HiddenInputG.getNodeList(doc, getStateVarName(),
                hideState.marker));

        GNodeList returnList = new GNodeList(doc);
        returnList.add(result);

        return returnList;
    }
}

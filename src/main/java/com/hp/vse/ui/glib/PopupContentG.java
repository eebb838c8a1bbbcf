package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.HideNotifier;
import com.hp.vse.ui.notifiers.ShowNotifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Emits a hover control followed by a popup div. The control's mouse handlers show and hide that
 * div.
 */
public class PopupContentG extends Gadget {
    private Gadget content;
    private Gadget control;
    /**
     * Popup width in pixels, written into the div's inline style.
     */
    private int width = 300;

    /**
    * Create a new PopupContentG gadget
    *
    * @param id       the name of the gadget
    * @param control  the gadget that shows the content when hovered
    * @param content  the gadget shown in the popup
    */
    public PopupContentG(Context context, String id, Gadget control, Gadget content) {
        super(context, id);
        this.control = control;
        this.content = content;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /*
     * Basic layout is:
     *
     * <span id="MYname" onmouseover="..." onmouseout="...">$control</span>
     * <div id="MYname.hidden" class="popup-content">$content</div>
     *
     * The id MYname is automatically added by getNodeList().
     *
     */
    @Override
    public NodeList getNodeList(Document doc) {
        // Both notifiers target getName() + ".hidden". This must stay equal to the content div id
        // set below, or the handlers find no element.
        ShowNotifier show = new ShowNotifier(getName() + ".hidden");
        HideNotifier hide = new HideNotifier(getName() + ".hidden");
        Element control_elt = doc.createElement("span");
        control_elt.setAttribute("id", getName());
        control_elt.setAttribute("onmouseover", show.emit());
        control_elt.setAttribute("onmouseout", hide.emit());
        // control and content are dereferenced here, so both must be non-null by render time.
        appendChildren(control_elt, control.getNodeList(doc));

        Element content_elt = doc.createElement("div");
        content_elt.setAttribute("id", getName() + ".hidden");
        content_elt.setAttribute("class", "popup-content");
        content_elt.setAttribute("style", "width:" + width + "px;");
        appendChildren(content_elt, content.getNodeList(doc));

        Gadget.GNodeList nodeList = new Gadget.GNodeList(doc);
        nodeList.add(control_elt);
        nodeList.add(content_elt);

        return nodeList;
    }
}

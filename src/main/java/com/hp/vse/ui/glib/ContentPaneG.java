package com.hp.vse.ui.glib;

import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

//  A ContentPaneG gadget is a simple container gadget that shows at most two
//  other gadgets:  the menu and the contents.
//  Additionally, it can display a button panel at the bottom of the page.
//  It is the container that is output when generating the HTML page.
public class ContentPaneG extends Gadget {

    //  ------------------
    //  --  Attributes  --
    //  ------------------

    private Gadget contents;         // Gadget output as the contents
    /**
     * When null, no menu row is emitted.
     */
    private MenuBarG menuBar;        // Menu bar, or null if none.
    /**
     * When null, the button panel stays empty but is still emitted.
     */
    private ButtonGroupG buttonGroup;

    //  ------------------
    //  --  Operations  --
    //  ------------------

    public ContentPaneG(Context context, String name) {
        super(context, name);
    }

    public void setContents(Gadget gadget) {
        contents = gadget;
    }

    /**
     * A new layout is built on every call, so setters called before output take effect on the next
     * render.
     */
    public NodeList getNodeList(Document doc) {
        //  Return the contents of the container.  This is a table divided into
        //  sections: the panel holding the menu and the contents, and the
        //  button panel.
        LayoutG vbox = new LayoutG(getContext(), getName() + ".container", 1, true);
        int row = 0;

        vbox.setCell(row++, 0, createPanel());
        vbox.setCell(row++, 0, createButtonPanel());
        return vbox.getNodeList(doc);
    }

    private PanelG createPanel() {
        PanelG panel = new PanelG(getContext(), getName() + ".panel");
        panel.setBorder(Insets.insets(5, 1, 5, 10));
        panel.setPadding(Insets.NONE);
        panel.setGrey(true);
        panel.setContents(createCenterRegion());
        return panel;
    }

    private Gadget createCenterRegion() {
        int row = 0;

        LayoutG centerRegion = new LayoutG(getContext(), getName() + ".tabLayout", 1);
        if (menuBar != null) {
            centerRegion.setCell(row++, 0, menuBar);
        }
        // For tabs, the strip and the selected pane are placed separately: the strip first, then
        // the pane inside the padded center panel. This puts errors between the tabs and their
        // content. setEmitTabPane(false) keeps the strip from also rendering the pane.
        if (contents instanceof TabG) {
            TabG tabG = (TabG)contents;
            tabG.setEmitTabPane(false);
            Gadget tabPaneG = tabG.getSelectedTabPane();
            centerRegion.setCell(row++, 0, contents);
            centerRegion.setCell(row++, 0, wrapCenterGadget(tabPaneG));
        } else {
            centerRegion.setCell(row++, 0, wrapCenterGadget(contents));
        }
        return centerRegion;
    }

    private Gadget wrapCenterGadget(Gadget contents) {
        PanelG centerGadget = new PanelG(getContext(), getName() + ".centerPanel");
        centerGadget.setPadding(Insets.even(10));
        // Errors recorded in the context before rendering are listed above the contents, followed
        // by a 10-pixel spacer.
        if (getContext().getErrors().size() == 0) {
            centerGadget.setContents(contents);
        } else {
            LayoutG verticalLayout = new LayoutG(getContext(), getName() + ".centerLayout", 1);
            verticalLayout.setCell(0, 0, new DisplayErrorsG(getContext(),
                getName() + ".errors"));
            verticalLayout.setCell(1, 0, createVerticalSeparator(10,
                getName() + ".errorsSep"));
            verticalLayout.setCell(2, 0, contents);
            centerGadget.setContents(verticalLayout);
        }
        return centerGadget;
    }

    private Gadget createVerticalSeparator(int size, String name) {
        return new SpacerG(getContext(), name, 1, size);
    }

    private PanelG createButtonPanel() {
        PanelG buttonPanel = new PanelG(getContext(), getName() + ".bp");

        buttonPanel.setWidth(Length.AUTO);
        buttonPanel.setBorder(Insets.insets(10, 0, 10, 0));
        buttonPanel.setPadding(Insets.NONE);
        buttonPanel.setGrey(true);

        if (buttonGroup != null) {
            // Column 0 stays empty so the right-aligned group sits in column 1.
            LayoutG layout = new LayoutG(getContext(), getName() + ".bg", 2, true);
            buttonGroup.setAlign(Alignment.RIGHT);
            layout.setCell(0, 1, buttonGroup);
            buttonPanel.setContents(layout);
        }
        return buttonPanel;
    }

    public void setButtonGroup(ButtonGroupG group) {
        buttonGroup = group;
    }

    public void setMenuBar(MenuBarG menuBar) {
        this.menuBar = menuBar;
    }
}

package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;

/**
 * The DialogG represents a common HTML form and a LayoutG configured
 * with a standard HTMLized row of buttons.
 * 
 */
public class DialogG extends PageG {
    protected static final String OK_BUTTON_NAME = "vse_dialog_ok_button";

    protected static final String HELP_BUTTON_NAME = "vse_dialog_help_button";

    /**
     * Stays null when the three-button constructor is used.
     */
    protected ButtonG applyButton = null;

    protected ButtonG okButton = null;

    protected ButtonG cancelButton = null;

    protected ButtonG helpButton = null;

    protected LayoutG buttonLayout = null;

    /**
     * Constructor. This version of the dialog has only three buttons: OK,
     * Cancel, Help
     * 
     * @param unique
     *            a name that is unique within all the Gadgets on the page.
     * @param title
     *            the text that will be displayed in the title bar.
     */
    public DialogG(Context context, String unique, String title,
            Action okAction, String helpKey) {
        super(context, unique, title);
        makeForm();
        // The stylesheet path is resolved under the web application's context path.
        this.addStyleSheet(context.getContextPath() + "/css/vcmNew.css");
        helpButton = new HelpButtonG(context, helpKey);
        okButton = new OKButtonG(context, okAction);
        cancelButton = new CancelButtonG(context);
        // The column count matches the three cells set below. Buttons read Help, OK, Cancel from
        // the left, in a right-aligned table.
        buttonLayout = new LayoutG(context, unique + "_button_layout", 3, false);
        buttonLayout.addTableAttr("border", "0");
        buttonLayout.addTableAttr("cellspacing", "2");
        buttonLayout.addTableAttr("cellpadding", "2");
        buttonLayout.addTableAttr("align", "right");
        buttonLayout.setCell(0, 0, helpButton);
        buttonLayout.setCell(0, 1, okButton);
        buttonLayout.setCell(0, 2, cancelButton);
    }

    /**
     * Constructor. This version of the dialog has four buttons: OK, Cancel,
     * Apply, Help
     * 
     * @param unique
     *            a name that is unique within all the Gadgets on the page.
     * @param title
     *            the text that will be displayed in the title bar.
     * @param applyAction
     *            the action to run when the user clicks the Apply button.
     * @param okAction
     *            the action to run when the user clicks the OK button.
     * @param helpKey
     *            the help string key.
     */
    public DialogG(Context context, String unique, String title,
            Action applyAction, Action okAction, String helpKey) {
        super(context, unique, title);
        makeForm();

        this.addStyleSheet(context.getContextPath() + "/css/vcmNew.css");

        helpButton = new HelpButtonG(context, helpKey);
        applyButton = new ApplyButtonG(context, applyAction);
        okButton = new OKButtonG(context, okAction);
        cancelButton = new CancelButtonG(context);
        // Same layout as the three-button constructor, with Apply as a fourth column after Cancel.
        // Keep both constructors in step.
        buttonLayout = new LayoutG(context, unique + "_button_layout", 4, false);
        buttonLayout.addTableAttr("border", "0");
        buttonLayout.addTableAttr("cellspacing", "2");
        buttonLayout.addTableAttr("cellpadding", "2");
        buttonLayout.addTableAttr("align", "right");
        buttonLayout.setCell(0, 0, helpButton);
        buttonLayout.setCell(0, 1, okButton);
        buttonLayout.setCell(0, 2, cancelButton);
        buttonLayout.setCell(0, 3, applyButton);
    }

    /**
     * The contents set on the dialog, with the row of buttons below them.
     */
    protected Gadget getContents() {
        LayoutG layout = new LayoutG(getContext(), getName() + "_dialog_layout", 1);
        layout.setCell(0, 0, super.getContents());
        layout.setCell(1, 0, buttonLayout);
        return layout;
    }
}

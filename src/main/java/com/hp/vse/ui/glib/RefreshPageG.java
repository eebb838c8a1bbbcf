package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SubmitFormNotifier;

import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Renders a one-row table holding the last-update label, the formatted time and the refresh
 * button. When no refresh date is set, it renders the button alone.
 */
public class RefreshPageG extends LayoutG {
    private Date lastRefresh = null;
    private String buttonLabel = null;
    private Notifier notifier;

    /**
     * Constructs a new RefreshPageG instance with the default notifier, a
     * SubmitFormNotifier. This object can be rendered without further
     * configuration.
     * 
     * @param context
     *            Context object to get localization data
     */
    public RefreshPageG(Context context, String name) {
        super(context, name, 3, false);
        addTableAttr("cellspacing", "0");
        addTableAttr("cellpadding", "0");
        addTableAttr("border", "0");
        notifier = new SubmitFormNotifier();
    }

    /**
     * Sets the notifier for the button.
     * 
     * @param notifier
     *            the notifier
     */
    public void setNotifier(Notifier notifier) {
        assert notifier != null;
        this.notifier = notifier;
    }

    /**
     * Sets the date/time for the last refresh. If not set (or set to null),
     * the last updated label is not written.
     * @param lastRefresh
     *            the date/time the data was last refreshed
     */
    public void setLastRefresh(Date lastRefresh) {
        this.lastRefresh = lastRefresh;
    }

    /**
     * Sets the button label. If a value is not set (or set to null), a
     * default key from the resource bundle is used.
     * @param label - the label for the button
     */
    public void setButtonLabel(String label) {
        this.buttonLabel = label;
    }


    @Override
    /**
     * Returns a NodeList containing an HTML table with a button that lets the
     * user rebuild the page. The last update label and its date/time are
     * written before the button. Without a last refresh date only the button
     * is returned.
     */
    public NodeList getNodeList(Document doc) {
        // count is the column index within row 0: 0 for the label, 1 for the time, 2 for the
        // button.
        Context ctx = getContext();
        int count = 0;
        ResourceBundle resources = ctx.getBundle();

        // The resolved default is stored in the field, so it is looked up only once per instance.
        // ResourceBundle.getString throws MissingResourceException when the key is absent.
        if (buttonLabel == null) {
            buttonLabel = resources.getString("Refresh.button.label");
        }

        ButtonG button = new NotifierButtonG(
                ctx, getName() + "_Button", buttonLabel, notifier,
                ButtonG.Size.TERTIARY);

        // Returning here skips the table entirely, so the table attributes set in the constructor
        // have no effect in this case.
        if (lastRefresh == null) {
            return button.getNodeList(doc);
        }

        DateFormat f;
        // Uses a medium-length date and a long time, formatted in the context's locale.
        f = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG,
                ctx.getLocale());

        StringG lastUpdateLabel = new StringG(ctx, getName() + "_lbl",
                resources.getString("Refresh.lastUpdate.label"));

        lastUpdateLabel.setBold(true);

        setCell(0, count, lastUpdateLabel);
        addCellAttr(0, count, "nowrap", "nowrap");
        addCellAttr(0, count, "valign", "top");
        addCellAttr(0, count, "style", "padding: 3px 5px 0px 5px");
        count++;

        StringG timeString = new StringG(ctx, getName() + "_updateTime", f.format(lastRefresh));

        setCell(0, count, timeString);
        addCellAttr(0, count, "nowrap", "nowrap");
        addCellAttr(0, count, "valign", "top");
        addCellAttr(0, count, "style", "padding: 3px 0px 0px 0px");
        count++;

        setCell(0, count, button);
        addCellAttr(0, count, "nowrap", "nowrap");
        addCellAttr(0, count, "style", "padding: 2px 2px 2px 0px");
        count++;

        return super.getNodeList(doc);
    }
}

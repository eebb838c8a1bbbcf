package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.GadgetNameNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A Table with style attributes appropriate for column data. The data can be
 * sorted by clicking on the column headers. The first time you click on a
 * column it is sorted in ascending order. The second time is descending.
 */
public class ColumnTableG extends Gadget {

    // text added to hidden field strings to encode sort order.
    private static final String SORT_ORDER_FIELD = ".sortOrder";

    /**
     * the columns. In the order you expect to see in the browser left-to-right.
     */
    private TableColumn[] columns;

    // The caption attached to this table.
    private String caption;

    /**
     * all our rows. How they're displayed by default is as added.
     */
    private List rows = new ArrayList();

    // the string to display at the center of an empty table.
    private String emptyStr = "\u00a0";

    // if we are to show a row selector (radio buttons or checkboxes)
    private boolean rowSelector = false;

    /**
     * True only for checkboxes; it controls the toggle-all header box.
     */
    private boolean multipleSelection = false;

    /**
     * When set, the table tag carries submitOnClick="true".
     */
    private boolean includeOnClick = false;

    // if we should show only currently selected items
    private boolean modifySelection = false;

    // if we are to support scrolling.
    private boolean scrollable = false;

    /**
     * A decimal pixel count, set by setScrolling and written into the div's height style.
     */
    private String scrollHeight;

    // Whether to have the width of the columns liquid (i.e., stretch to fill
    // the page)
    private boolean liquidWidth = true;

    // if we are to show the printable version
    private boolean printable = false;

    /**
     * Holds the radio or checkbox group. It is null until setRadioButtons or setCheckboxes(true)
     * is called.
     */
    private OptionGroupG tableRBG = null;

    /** the notifer(s) that will be fired when a row is checked */
    private CompoundNotifier selectionNotifier = new CompoundNotifier();

    /**
     * Without a call to setDefaultSortOrder, rows sort ascending by column 0 when that column is
     * sortable.
     */
    private SortOrder defaultSortOrder = new SortOrder(0, false);

    // The actual sort order; goverened by defaultSortOrder and any user request
    private SortOrder sortOrder = null;

    /** Option: do we choose the first row if there is no checkbox selected. */
    private boolean defaultSelectionToFirstRow = false;

    /**
     * Set only through setRadioButtonClone(true), and at most once.
     */
    private OptionGroupG.RButtonG cloneableButton = null;

    /** <code>true</code> if the following fields have been set */
    private boolean prepared = false;

    /** The selected values by name. */
    private List preparedSelection = null;

    /**
     * Allows the user to disable the sorting ability for this table. Resets to
     * <code>true</code> for each new table we create.
     */
    private boolean userCanChangeSortOrder = true;

    /**
     * Every column starts with no header and no width. Headers must be set before rendering,
     * because emitHeader reads each header.
     */
    public ColumnTableG(final Context context, final String name,
            final int numColumns) {
        super(context, name);
        assert numColumns > 0;

        columns = new TableColumn[numColumns];
        for (int i = 0; i < numColumns; i++) {
            columns[i] = new TableColumn();
        }
    }

    /**
     * Set a javascript function that will be performed on click.
     */
    public void setOnclickJS(final String onclick) {
        addSelectionNotifier(new SimpleNotifier(onclick));
    }

    /**
     * Returns the input that holds the row selection.
     */
    FormElementG getRowSelectorInput() {
        return tableRBG;
    }

    /**
     * Scrolling tables have difficulty with two features:
     * <ul>
     * <li>The selection of width varies among browsers
     * <li>If you have <code>overflow:hidden</code> the column width is
     * independent; otherwise the headers adapt to the contents
     * <ul>
     * 
     * <br>
     * So instead what we do is use two independent tables. The top header table
     * is always hidden, and the user only sees the body table. All we use the
     * header table for is to set the column widths in the bottom table. So we
     * maintain two tables 'in sync' for everything but the table header. So it
     * brings up two issues: Column width <em>must</em> be in pixels. Otherwise,
     * the two tables may come up of differing widths. And zebra striping is
     * accomplished by hand instead of by the CSS class. This is all encoded in
     * the JavaScript file, <code>sortable.js</code>.
     */
    public NodeList getNodeList(final Document doc) {
        // prepare() must come first: sortOrder stays null until it runs, and the header and rows
        // read sortOrder.column.
        prepare();
        if (rowSelector) {
            // Pushes the prepared selection, including any first-row default, into the group
            // before its buttons are rendered.
            tableRBG.setValues(preparedSelection);
        }
        GNodeList nl = new GNodeList(doc);
        // Writes the current order back, for example "0;A", so the next request restores it
        // through prepare().
        nl.add(HiddenInputG.getNodeList(doc, getSortOrderFieldName(),
                sortOrder.encode()));

        Element table = emitTableTag(doc);
        // When scrolling, the table sits inside the fixed-height div and the div is what gets
        // returned.
        if (scrollable) {
            Element scrollDiv = emitScrollingTableDiv(doc);
            scrollDiv.appendChild(table);
            nl.add(scrollDiv);
        } else {
            nl.add(table);
        }

        if (caption != null) {
            table.appendChild(emitCaption(doc));
        }

        table.appendChild(emitHeader(doc));
        appendChildren(table, emitTableBody(doc));
        // The closing comment carries the gadget name, e.g. "End: hosts" for a table named hosts.
        nl.add(doc.createComment("End: " + getName()));
        return nl;
    }

    private Element emitTableTag(final Document doc) throws DOMException {
        Element table = doc.createElement("table");
        table.setAttribute("id", getName());
        String tableClass;
        if (printable) {
            tableClass = "printableDataTable";
        } else {
            tableClass = "dataTable";
        }

        table.setAttribute("class", tableClass);
        table.setAttribute("border", "0");
        table.setAttribute("cellpadding", "0");
        table.setAttribute("cellspacing", "0");

        // Set an attribute if we have selection notifiers.
        if (!selectionNotifier.isEmpty()) {
            // The attribute appears only when at least one notifier was added.
            table.setAttribute("selectionNotifier", selectionNotifier.emit());
        }

        if (includeOnClick) {
            table.setAttribute("submitOnClick", "true");
        }

        if (modifySelection) {
            table.setAttribute("modifySelection", "true");
        }
        return table;
    }

    private String getSortOrderFieldName() {
        return getName() + SORT_ORDER_FIELD;
    }

    /**
     * Prepare the sorted row list and the rowSelector buttons from the incoming
     * hidden field for sort order and the incoming checkbox buttons.
     */
    private void prepare() {
        if (prepared) {
            return;
        }

        String hidden = HiddenInputG.get(getContext(), getSortOrderFieldName());
        // The hidden field is absent on the first rendering. When the user may not change the
        // order, the posted value is ignored and the default always wins.
        if (hidden == null || !userCanChangeSortOrder) {
            // first time we're getting called; use our default.
            sortOrder = defaultSortOrder;
        } else {
            sortOrder = new SortOrder(hidden);
        }

        // A column out of range or not sortable becomes -1. No sort is applied and no header or
        // cell gets the sorted class, instead of throwing during the sort.
        if (sortOrder.column >= 0) {
            if (sortOrder.column >= columns.length
                    || !isColumnSortable(sortOrder.column)) {
                // Don't bother to tell the user they have requested something
                // erroneous.
                sortOrder.column = -1;
            }
        }

        // Collections.sort is stable, so rows with equal keys keep the order in which they were
        // added.
        if (sortOrder.column >= 0) {
            Collections.sort(rows, sortOrder);
        }

        if (rowSelector) {
            preparedSelection = new ArrayList();
            Iterator iterator = rows.iterator();
            while (iterator.hasNext()) {
                TableRow tableRow = (TableRow) iterator.next();
                String value = tableRow.value;
                if (tableRBG.isSelected(value)) {
                    preparedSelection.add(value);
                }
            }
            if (defaultSelectionToFirstRow && preparedSelection.isEmpty()
                    && !rows.isEmpty()) {
                TableRow tableRow = (TableRow) rows.get(0);
                preparedSelection.add(tableRow.value);
            }
        }

        prepared = true;
    }

    private Element emitCaption(final Document doc) throws DOMException {
        Element caption = doc.createElement("caption");
        caption.setAttribute("class", "checkboxCell");
        caption.appendChild(doc.createTextNode(this.caption));
        return caption;
    }

    /**
     * Create a div of class <code>headerDivOuter</code> for the table header
     * using CSS to track features of the scrolling body table. The body
     * contains a header for the row selector and headers for each column. It is
     * not really used right now since we have to use a completely separate
     * table in the DOM for getting the header to work. All of the functionality
     * we'd need is in place, however. This implementation assumes that we have
     * <code>white-space:nowrap</code> and <code>overflow:hidden</code> on
     * header elements; but the widths we set are irrelevant. See
     * <code>sortable.js</code>.
     */
    private Element emitScrollableHeader(final Document doc)
            throws DOMException {
        Element outerDiv = doc.createElement("div");
        outerDiv.setAttribute("class", "headerDivOuter");
        outerDiv.setAttribute("id", getName() + "_headerDiv");
        Element div = doc.createElement("div");
        div.setAttribute("class", "headerDivInner");
        if (rowSelector) {
            Element headerTD = doc.createElement("div");
            headerTD.setAttribute("class", "visualColumnHeader");
            if (columns[0].width != null) {
                // Whenever the first column has a width, the selector column gets a fixed 10px.
                headerTD.setAttribute("width", "10px");
            }
            Element sliverDiv = doc.createElement("div");
            sliverDiv.setAttribute("class", "pad0x5");
            if (rowSelector && multipleSelection) {
                NodeList nl = createToggleAllCheckBox().getNodeList(doc);
                appendChildren(sliverDiv, nl);
            } else {
                sliverDiv.appendChild(doc.createTextNode(" "));
            }
            headerTD.appendChild(sliverDiv);
            div.appendChild(headerTD);
        }

        for (int i = 0; i < columns.length; i++) {
            Element headerTD = doc.createElement("div");
            headerTD.setAttribute("class", "visualColumnHeader");
            if (columns[i].width != null) {
                headerTD.setAttribute("width", columns[i].width);
            }

            Element sliverDiv = doc.createElement("div");
            sliverDiv.setAttribute("class", "pad0x5");
            NodeList nl = columns[i].header.getNodeList(doc);
            appendChildren(sliverDiv, nl);
            headerTD.appendChild(sliverDiv);

            div.appendChild(headerTD);
        }
        outerDiv.appendChild(div);
        return outerDiv;
    }

    /**
     * Outer div has class <code>scrollingTableDiv</code>. For the Height we use
     * the <code>scrollHeight</code> number.
     */
    private Element emitScrollingTableDiv(final Document doc)
            throws DOMException {
        Element div = doc.createElement("div");
        div.setAttribute("class", "scrollingTableDiv");
        div.setAttribute("id", getName() + "_scrollingTableDiv");

        // Set the maximum height of the table.
        String style = "height:" + scrollHeight + "px;";
        div.setAttribute("style", style);
        return div;
    }

    /**
     * In order to keep column widths constant between the the body of the table
     * and the header when the user scrolls, we keep track of the <em>real</em>
     * table and headers separately; the header is made invibible. Still, this
     * complicates things somewhat in that we have to set the widths of the
     * columns (just as we do for scrolling tables) and when we sort, we operate
     * on both tables.
     */
    private Element emitHeader(final Document doc) throws DOMException {
        Element tr = doc.createElement("tr");
        tr.setAttribute("class", "captionRow");

        if (rowSelector) {
            Element headerTD = doc.createElement("th");
            headerTD.setAttribute("class", "checkboxCell");
            if (multipleSelection) {
                NodeList nl = createToggleAllCheckBox().getNodeList(doc);
                appendChildren(headerTD, nl);
            }
            // The group's hidden option is emitted once, in the selector header, rather than once
            // per row.
            appendChildren(headerTD, this.tableRBG.getHiddenOption()
                    .getNodeList(doc));

            // The hidden cloneable button is emitted in the header cell, not in any body row.
            if (cloneableButton != null) {
                appendChildren(headerTD, cloneableButton.getNodeList(doc));
            }

            tr.appendChild(headerTD);
        }

        for (int i = 0; i < columns.length; i++) {
            Element headerTD = doc.createElement("th");
            String headerClass = "";

            // The colIndex is the column in the listing of values we present to
            // the user. Not to be confused with the column in our 2-D array of
            // cells; It does not matter if there is a row selector.
            headerTD.setAttribute("colIndex", Integer.toString(i));
            // Sort headers appear only when the user may sort and every cell in the column is
            // Comparable.
            if (userCanChangeSortOrder && isColumnSortable(i)) {
                headerTD.setAttribute("sortable", Boolean.TRUE.toString());
                headerClass += "sortable";
            }

            if (columns[i].width != null) {
                headerTD.setAttribute("width", columns[i].width);
            }

            NodeList nl = columns[i].header.getNodeList(doc);
            appendChildren(headerTD, nl);

            // The class is built up, e.g. "sortable sorted sortedDescending". It is left off when
            // nothing was added.
            if (i == sortOrder.column) {
                headerClass += " sorted";
                if (sortOrder.descending) {
                    headerClass += " sortedDescending";
                } else {
                    headerClass += " sortedAscending";
                }
            }

            if (headerClass.length() > 0) {
                headerTD.setAttribute("class", headerClass);
            }

            tr.appendChild(headerTD);
        }
        return tr;
    }

    /**
     * To get the size of the header cells to be the same size as the body
     * cells, each body row of the body table has a dummy div, whose width is
     * set to be the width of the body column. This is so the size can be set in
     * pixels.
     */
    private Element emitDummyRow(final Document doc) throws DOMException {
        Element tr = doc.createElement("tr");
        tr.setAttribute("class", "dummyRow");
        tr.setAttribute("id", getName() + "_dummyRow");

        if (rowSelector) {
            Element selectorTD = doc.createElement("td");
            selectorTD.setAttribute("class", "checkboxCell");
            tr.appendChild(selectorTD);

            // We include a div in a cell to make it easier to set the width
            // from Javascript.
            Element div = doc.createElement("div");
            if (columns[0].width != null) {
                // Mirrors the 10px selector width used in the header.
                div.setAttribute("width", "10px");
            }
            selectorTD.appendChild(div);
        }

        for (int i = 0; i < columns.length; i++) {
            Element td = doc.createElement("td");
            if (columns[i].width != null) {
                td.setAttribute("width", columns[i].width);
            }

            Element div = doc.createElement("div");
            td.appendChild(div);
            tr.appendChild(td);
        }
        return tr;
    }

    /**
     * Add rows for the table directly according to their order.
     */
    private NodeList emitTableBody(final Document doc) {
        GNodeList nl = new GNodeList(doc);

        // Add a dummy row for lists with pixilated column widths. See the
        // comment in emitDummyRow()
        if (scrollable) {
            // The sizing row is added only for scrolling tables, ahead of the data rows.
            nl.add(emitDummyRow(doc));
        }

        if (isTableEmpty()) {
            nl.add(emitEmptyRow(doc));
        } else {
            int nrows = rows.size();
            for (int i = 0; i < nrows; i++) {
                nl.add(emitTableRow(doc, i));
            }
        }
        return nl;
    }

    /**
     * Put in the one-cell text that we use when the table is empty.
     */
    private Element emitEmptyRow(Document doc) throws DOMException {
        // The message cell spans every column plus the selector column, e.g. 3 columns with
        // checkboxes gives colspan 4.
        int colspan = columns.length;
        if (rowSelector) {
            colspan++;
        }
        Element tr = doc.createElement("tr");
        Element cell = doc.createElement("td");
        tr.setAttribute("class", "altRowColor");
        cell.appendChild(doc.createTextNode(emptyStr));
        cell.setAttribute("colspan", Integer.toString(colspan));
        tr.appendChild(cell);
        return tr;
    }

    private CheckBoxG createToggleAllCheckBox() {
        // The toggle-all box name is derived from the table name, so it differs from the row
        // selector name.
        CheckBoxG box = new CheckBoxG(getContext(), getName() + "_headerButton",
                null);

        // important for the javascript to work.
        box.addAttribute("tableid", getName());
        return box;
    }

    /**
     * Create an HTML table row. We alternate the color of the rows.
     */
    private Element emitTableRow(final Document doc, int rownum) {
        TableRow tableRow = (TableRow) rows.get(rownum);
        Element bodyTR = doc.createElement("tr");
        // Row ids use the display position after sorting, not the insertion index.
        bodyTR.setAttribute("id", getName() + ".row" + rownum);

        // Even display rows (0, 2, 4, and so on) get the alternate colour. The single empty-table
        // row uses the same class as row 0.
        if ((rownum % 2) == 0) {
            bodyTR.setAttribute("class", "altRowColor");
        }

        if (rowSelector) {
            Element selectorTD = doc.createElement("td");
            selectorTD.setAttribute("class", "checkboxCell");

            String data = tableRow.value;
            if (data == null) {
                data = Integer.toString(rownum);
            }
            appendChildren(selectorTD, tableRow.button.getNodeList(doc));
            bodyTR.appendChild(selectorTD);
        }

        // Put the table data cells in the proper columns.
        CellData[] cellData = tableRow.cellData;
        for (int i = 0; i < columns.length; i++) {
            Element bodyTD = doc.createElement("td");
            if (i == sortOrder.column) {
                bodyTD.setAttribute("class", "sorted");
            }
            appendChildren(bodyTD, cellData[i].getNodeList(doc));
            bodyTR.appendChild(bodyTD);
        }

        return bodyTR;
    }

    /**
     * Concatenate a list into a string seperated by the given separator.
     */
    private static String listToString(final Collection l, String separator) {
        // The separator goes only between items, e.g. ["a","b"] gives "a,b". An empty collection
        // gives "".
        StringBuffer sb = new StringBuffer();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(i.next());
        }
        return sb.toString();
    }

    public void setTableHeaders(final String[] headers) {
        // One header per column is expected; extra entries would index past the columns array.
        assert headers.length == columns.length;
        for (int i = 0; i < headers.length; i++) {
            columns[i].header = new CellData(headers[i]);
        }
    }

    public void setTableHeaders(final Object[] headers) {
        assert headers.length == columns.length;
        for (int i = 0; i < headers.length; i++) {
            // Gadget headers render as gadgets. Anything else becomes a CellData whose text is its
            // toString().
            if (headers[i] instanceof Gadget) {
                columns[i].header = new CellData((Gadget) headers[i]);
            } else {
                columns[i].header = new CellData(headers[i]);
            }
        }
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setColumnWidth(final int column, final String iWidth) {
        // The width string is copied as-is into width attributes. Scrolling tables need pixel
        // values to keep the header and body aligned.
        columns[column].width = iWidth;
    }

    public void setEmptyStr(final String empty) {
        this.emptyStr = empty;
    }

    public boolean isTableEmpty() {
        return rows.size() == 0;
    }

    public int getTableSize() {
        return rows.size();
    }

	/**
	 * Decides to show radio buttons as row selectors.
	 * <p>
	 * This function should be called before addRow().
	 */
    public void setRadioButtons(boolean iVal) {
        // Must come before addRow, since buttons are made per row at insertion. Radio buttons mean
        // a single selection.
        assert rows.isEmpty() : "This method must be called before addRow()";
        rowSelector = iVal;
        if (rowSelector) {
            multipleSelection = false;
            String fName = getRowSelectorName(getName());
            this.tableRBG = new RadioButtonGroupG(getContext(), fName);
        }
    }

    /**
     * Decides whether to inlcude onclick event handler.
     */
    public void setOnClick(boolean iVal) {
        includeOnClick = iVal;
    }

	/** Make this table include a radio button for easy cloning by the ClonalGadget. */
	protected void setRadioButtonClone(boolean add) {
		assert rows.isEmpty() : "This method must be called before addRow()";
        
        if (add) {
        	assert rowSelector : "Table must have selection enabled";
        	assert cloneableButton == null;
         
        	// An empty-valued button kept hidden in the header, reused by getCloneableButton().
        	cloneableButton = tableRBG.newButton("", "", ""); 
        
        	// invisible
        	cloneableButton.addAttribute("style", "display:none"); 
        }
	}

    protected OptionGroupG.RButtonG getCloneableButton() {
        return cloneableButton;
    }

    /**
     * Decide to show checkboxes as row selectors.
     * <p>
     * This function should be called before addRow().
     */
    public void setCheckboxes(boolean iVal) {
        // Checkboxes mean multiple selection, which also adds a toggle-all box to the header.
        assert rows.isEmpty() : "This method must be called before addRow()";
        rowSelector = iVal;
        if (rowSelector) {
            // one row = one checkbox = multiple selection posible
            multipleSelection = true;
            String fName = getRowSelectorName(getName());
            this.tableRBG = new CheckBoxGroupG(getContext(), fName);
        }
    }

    /**
     * Set if this table should show only the items selected by the previous
     * table and allow only those those to be selected.
     */
    public void setModifySelection(boolean modifySelection) {
        this.modifySelection = modifySelection;
    }

    /**
     * Add a row and set its index as its value
     */
    public void addRow(final Object[] cellData) {
        // The default value is the insertion index at the time of adding. The third row gets "2"
        // and keeps it after sorting.
        addRow(cellData, "" + rows.size());
    }

    /**
     * Define a row.
     * 
     * @param cellData
     *            the row data
     * @param value
     *            the value associated with this label (perhaps a guid)
     */
    public void addRow(Object[] cellData, String value) {
        addRow(cellData, value, null, Collections.EMPTY_LIST);
    }

    /**
     * Define a row.
     * 
     * @param cellData
     *            the row data
     * @param value
     *            the value associated with this label (perhaps a guid)
     */
    public void addRow(final Object[] cellData, final String value,
            final Collection types) {
        addRow(cellData, value, null, types);
    }

    /**
     * Define a row.
     * 
     * @param cellData
     *            the row data
     * @param value
     *            the value associated with this label (perhaps a guid)
     * @param guid
     *            the guid associated with this row
     */
    public void addRow(final Object[] cellData, final String value,
            final String guid, final Collection types) {
        addRow(cellData, value, guid, types, "");
    }

    /**
     * Define a row.
     * 
     * @param cellData
     *            the row data
     * @param value
     *            the value associated with this label (perhaps a guid)
     * @param guid
     *            the guid associated with this row
     * @param label
     *            the bundle label associated with this row
     */
    public void addRow(final Object[] cellData, final String value,
            final String guid, final Collection types, final String label) {
        TableRow tableRow = new TableRow(cellData, value, guid, types, label);
        rows.add(tableRow);

        // Need to regenerate the selection states for this new row, if it
        // exists.
        prepared = false;
    }

    /**
     * @return a collection of everything which has been selected.
     */
    public Collection getSelectedObjects() {
        assert rowSelector : "Table must have selection enabled";
        prepare(); // set up the preparedSelection var
        List selected = new ArrayList();

        for (Iterator rowsItr = rows.iterator(); rowsItr.hasNext();) {
            TableRow tableRow = (TableRow) rowsItr.next();

            if (tableRow.isSelected()) {
                selected.add(tableRow.getSelectdObject());
            }
        }
        return selected;
    }

    /**
     * Return the selection as a collection of strings.
     */
    public Collection getSelection() {
        prepare(); // sets preparedSelection if necessary
        // Stays null when the table has no row selector, because prepare() only builds the list in
        // that case.
        return preparedSelection;
    }

    /**
     * @return the standard collection of values selected.
     */
    public static Collection getSelection(final Context context,
            final String gName) {
        String[] values = context.getPropertyValues(getRowSelectorName(gName));
        // A missing property yields an empty list, never null.
        return values == null ? Collections.EMPTY_LIST : Arrays.asList(values);
    }

    public void setPrintableTable(boolean iVal) {
        printable = iVal;
    }

    /**
	 * Turns scrolling on or off
	 * 
	 * @param scrollable
	 *            true if the table should scroll
	 * 
	 * @param height
	 *            how many pixles the table should be before you get a scroll
	 *            bar.
	 */
    public void setScrolling(boolean scrollable, int height) {
        setScrolling(scrollable, height, true);
    }

	/**
     * Turns scrolling on or off
	 * 
	 * @param scrollable
	 *            true if the table should scroll
	 * 
	 * @param height
	 *            how many pixles the table should be before you get a scroll
	 *            bar.
	 * 
	 * @param liquidWidth
	 *            true if the width of the columns should stretch to fill the
	 *            page width.
	 */
    public void setScrolling(boolean scrollable, int height,
            boolean liquidWidth) {
        this.scrollable = scrollable;
        // The height is stored even when scrolling is turned off.
        scrollHeight = Integer.toString(height);
        this.liquidWidth = liquidWidth;
    }

    protected int getNumColumns() {
        return columns.length;
    }

    /**
     * This function is used internally to pass back information for form
     * processing.
     */
    public String getTableRBGName() {
        return rowSelector ? getRowSelectorName(getName()) : null;
    }

    /**
     * Manually set the checkbox selection for this table.
     * 
     * @param selection
     *            a collection of <code>String</code>,
     */
    public static void setCheckBoxSelection(final Context context,
            final String gName, final Collection selection) {
        context.setProperties(getRowSelectorName(gName), (String[]) selection
                .toArray(new String[selection.size()]));
    }

    /**
     * Define the row we should choose by default if the user doesn't select
     * anything else. This method must be called <em>after</em> all rows are
     * added. But this method must be called before any clients of this table
     * query for its selection. We honor this restriction because on the page,
     * there is no visual cue that a row had been selected other than that its
     * radio button darkens, and it' it's the first line of the table. Making it
     * <em>look</em> selected would require the table to have exception code
     * dependning on whether it had been selected or not, contrary to its normal
     * basic purpose of displaying it data. So if the user doesn't select any
     * rows and goes to another display's page, this information is lost, and
     * they may find themselves adding things that are supposed to be added to
     * what had been thought to be selected, but isn't.
     */
    public void setRadioButtonSelection(final String value) {
        setSelection(Arrays.asList(new String[] { value }));
    }

    /**
     * Define a selection.
     */
    public void setSelection(final String[] selection) {
        setSelection(Arrays.asList(selection));
    }

    /**
     * Define a selection.
     */
    public void setSelection(final Collection selection) {
        assert rowSelector : "Table must have selection enabled";
        // Invalidates the cache so the new values are read on the next prepare().
        this.tableRBG.setValues(selection);
        prepared = false;
    }

    public void setDefaultSelection(final Collection selection) {
        assert rowSelector : "Table must have selection enabled";
        this.tableRBG.setDefaultValues(selection);
        prepared = false;
    }

    public void setDefaultSelectionToFirstRow(
            boolean defaultSelectionToFirstRow) {
        // The cached state is only invalidated when the flag actually changes.
        if (this.defaultSelectionToFirstRow != defaultSelectionToFirstRow) {
            this.defaultSelectionToFirstRow = defaultSelectionToFirstRow;
            prepared = false;
        }
    }

    /**
     * For a table that supports the persistent selection the selection will be
     * set from the previous table based on selection by type.
     */
    public void setPersistentSelection(GlibSession session) {
        assert rowSelector : "Table must have selection enabled";
        assert modifySelection : "Table must have modifySelection = true";
        List values = new ArrayList();
        for (Iterator iter = session.getTypedSelection().iterator(); iter
                .hasNext();) {
            SelectedObject object = (SelectedObject) iter.next();

            // only deal with objects who are present in our list box
            TableRow row = findRow(object.getId());
            if (row == null) {
                continue;
            }

            // A row is selected when the object matches any of the row's types.
            if (object.isOfType((String[]) row.types.toArray(new String[row.types.size()]))) {
                values.add(row.value);
            }
        }
        tableRBG.setPersistentValues(values);
        prepared = false;
    }

    private TableRow findRow(String oid) {
        for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
            TableRow row = (TableRow) iterator.next();

            // Matches on the row value, not the guid, and the first match wins.
            if (oid.equals(row.value)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Manually set the radiobutton selection for this table.
     */
    public static void setRadioButtonSelection(final Context context,
            final String gName, final String selection) {
        context.setProperty(getRowSelectorName(gName), selection);
    }

    /**
     * @return the unified name for row selectors of GadgetG <code>gName</code>
     */
    protected static String getRowSelectorName(final String gName) {
        return gName + ".rs";
    }

    /**
     * Add another code expression to be executed when a row in a table is
     * clicked.
     */
    public void addSelectionNotifier(Notifier notifier) {
        selectionNotifier.addNotifier(notifier);
    }

    /**
     * Add javaScript to each table to make their selection mutually exclusive;
     * if an item is selected in one tables, all selections in other tables are
     * cleared.
     */
    public static void makeSelectionMutuallyExclusive(ColumnTableG[] tables) {
        // Each table gets a notifier that names all the tables. The notifier skips its own table
        // by identity.
        for (int idx = 0; idx < tables.length; idx++) {
            ColumnTableG thisTable = tables[idx];
            thisTable
                    .addSelectionNotifier(new MutuallyExclusiveSelectionNotifier(
                            tables, thisTable));
        }
    }

    /** Define the column by which to sort by default. */
    public void setDefaultSortOrder(int column) {
        setDefaultSortOrder(column, false);
    }

    /** Define the column by which to sort by default. */
    public void setDefaultSortOrder(int column, boolean descending) {
        defaultSortOrder = new SortOrder(column, descending);
        prepared = false;
    }

    /** Set whether to allow the user to set the sort order. */
    public void setUserCanChangeSortOrder(boolean userCanChangeSortOrder) {
        this.userCanChangeSortOrder = userCanChangeSortOrder;
    }

    /**
     * @return true if every row item in <code>column</code> is a Comparable.
     *         If it's not, we should shut the sort order feature off lest Java
     *         throw a <code>ClassCastException</code>. Note: Also contrast
     *         this with the Javascript general sorting solution
     *         (<code>sortable.js</code>).
     */
    private boolean isColumnSortable(int column) {
        Iterator iter = rows.iterator();
        while (iter.hasNext()) {
            TableRow row = (TableRow) iter.next();
            if (row.cellData[column].getComparable() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores data for a column in the table.
     */
    private class TableColumn {

        /**
         * Column header name (or possibly an object whose contents become the
         * column header)
         */
        CellData header;

        /**
         * The table width (in pixels or percent) So we can pass the width to
         * individual TDs
         */
        String width;
    }

    /**
     * This class provides a way to cache data for an individual cell in a table
     * for build-up/tear-down later.
     */
    private class CellData {

        /** The cell <code>Gadget</code>. Null if it is a simple value. */
        private Gadget gadget;

        /** The cell value. */
        private Object value;

        /**
         * The value cast to Comparable, or null if it is not Comparable.
         */
        private Comparable comparable;

        public CellData(Gadget gadget, Object cvalue) {
            this.gadget = gadget;
            this.value = cvalue;
            // Only the value is considered, so a gadget-only cell (value null) is never
            // Comparable.
            comparable = (value instanceof Comparable) ? (Comparable) value
                    : null;
        }

        public CellData(Gadget gadget) {
            this(gadget, null);
        }

        public CellData(Object value) {
            this(null, value);
        }

        public NodeList getNodeList(final Document doc) {
            if (gadget != null) {
                return gadget.getNodeList(doc);
            } else {
                GNodeList nl = new GNodeList(doc);
                // A null value renders as an empty cell.
                if (value != null) {
                    nl.add(doc.createTextNode(value.toString()));
                }
                return nl;
            }
        }

        /**
         * @return the value in this cell.
         */
        public Object getData() {
            return value;
        }

        /**
         * @return a <code>Comparable</code>, or <code>null</code> if the data
         *         in this column was not Comparable.
         */
        public Comparable getComparable() {
            return comparable;
        }
    }

    /**
     * A temporary condition for use while constructing and sorting a table.
     */
    private class TableRow {
        /** The data in this row. */
        CellData[] cellData;

        /** The true value to associate with this row */
        String value;

        /**
         * The guid associated with this row.
         */
        String guid;

        /** type of each row */
        Collection types;

        /** label for each row */
        String label;

        /** button associated with row.value */
        OptionGroupG.RButtonG button;

        /**
         * Cache a row for sorting and displaying later.
         */
        public TableRow(Object[] cellValues, String value, String guid,
                Collection rowTypes, String label) {
            cellData = new CellData[cellValues.length];

            // The cell count must equal the column count, because rendering and sorting index
            // cellData by column. With modifySelection on, each row needs at least one type.
            assert cellValues.length == columns.length;
            assert !modifySelection || rowTypes.size() > 0;

            for (int i = 0; i < cellValues.length; i++) {
                Object cell = cellValues[i];

                // A CellValue gadget also supplies the value used for sorting.
                if (cell instanceof Gadget) {
                    if (cell instanceof CellValue) {
                        cellData[i] = new CellData((Gadget) cell,
                                ((CellValue) cell).getCellValue());
                    } else {
                        cellData[i] = new CellData((Gadget) cell);
                    }
                } else {
                    cellData[i] = new CellData(cell);
                }
            }

            this.value = value;
            this.guid = guid;

            this.types = new ArrayList();
            // Types are stored as their toString() forms. setPersistentSelection matches against
            // this list.
            for (Iterator typesIter = rowTypes.iterator(); typesIter.hasNext();) {
                this.types.add(typesIter.next().toString());
            }

            this.label = label;

            // create a radio button or checkbox associated with this row.
            if (rowSelector) {
                button = tableRBG.newButton("", value, "");
                button.addAttribute("rowselector", "yes");
                if (modifySelection) {
                    // A null guid is written as an empty attribute.
                    button.addAttribute("guid", guid != null ? guid : "");
                    // The types are written in the order given, separated by commas.
                    String selTypes = listToString(rowTypes, ",");
                    button.addAttribute("selTypes", selTypes);
                    button.addAttribute("selLabel", label);
                }
            }
        }

        public boolean isSelected() {
            // Reads preparedSelection, so prepare() must have run since the last change.
            // getSelectedObjects calls it first.
            assert prepared;
            return preparedSelection.contains(value);
        }

        public SelectedObject getSelectdObject() {
            return new SelectedObject(value, guid, types, label);
        }
    }

    private static class MutuallyExclusiveSelectionNotifier implements Notifier {
        private ColumnTableG[] tables;

        private ColumnTableG thisTable;

        MutuallyExclusiveSelectionNotifier(ColumnTableG[] tables,
                ColumnTableG thisTable) {
            this.tables = tables;
            this.thisTable = thisTable;
        }

        public String emit() {
            StringBuffer text = new StringBuffer();
            // Others are cleared only when this table ends up with a selection, so deselecting
            // here leaves the others alone.
            text.append("if(!ourTableManager.isSelectionEmpty(table)) {");
            for (int i = 0; i < tables.length; i++) {
                if (tables[i] != thisTable) {
                    text.append("ourTableManager.clearSelection(document.getElementById(");
                    text.append(new GadgetNameNotifier(tables[i]).emit());
                    text.append(", false));");
                }
            }
            text.append("}");
            return text.toString();
        }
    }

    private class UpdateTableSelectionNotifier implements Notifier {
        UpdateTableSelectionNotifier() {
        }

        public String emit() {
            StringBuffer text = new StringBuffer();
            text.append("ourTableManager.synchronizeSelection(document.getElementById(");
            text.append(new GadgetNameNotifier(ColumnTableG.this).emit());
            text.append("));");
            return text.toString();
        }
    }

    private class SortOrder implements Comparator {
        private int column;

        private boolean descending;

        SortOrder(int column, boolean descending) {
            this.column = column;
            this.descending = descending;
        }

        /**
         * Decodes the hidden field written by encode(). "2;D" gives column 2 descending, and "2;A"
         * or any second token other than "D" gives ascending. A wrong token count (for example "2"
         * or "2;D;x") or a non-numeric column gives -1, which means unsorted; descending then
         * keeps its default of false.
         */
        SortOrder(String encoding) {
            String[] split = encoding.split(";");
            if (split.length != 2) {
                column = -1;
            } else {
                try {
                    column = Integer.parseInt(split[0]);
                } catch (NumberFormatException e) {
                    column = -1;
                }
                // Only an exact "D" means descending.
                descending = split[1].equals("D");
            }
        }

        /**
         * Produces "column;A" or "column;D", e.g. "3;D". An unsorted table encodes as "-1;A" or
         * "-1;D".
         */
        public String encode() {
            return "" + column + ";" + (descending ? "D" : "A");
        }

        public int compare(Object o1, Object o2) {
            assert column >= 0;
            TableRow row1 = (TableRow) o1;
            TableRow row2 = (TableRow) o2;
            CellData data1 = row1.cellData[column];
            CellData data2 = row2.cellData[column];
            Comparable cval1 = data1.getComparable();
            Comparable cval2 = data2.getComparable();
            int rc; // the return code, which we invert if 'descending'.

            // Ascending puts null comparables first and two nulls compare equal. Because the
            // result is negated below, nulls come last in descending order.
            if (cval1 == null || cval2 == null) {
                // nulls sort first; two nulls are equal.
                rc = (cval1 == cval2) ? 0 : (cval1 == null ? -1 : 1);
            } else if (cval1 instanceof String && cval2 instanceof String) {
                // Sorts Lower case stuff together.
                rc = ((String) cval1)
                        .compareToIgnoreCase((String) cval2);
            } else {
                // For all other pairs, sort on natural order
                rc = cval1.compareTo(cval2);
            }
            // Descending reverses every comparison, including the null ordering above.
            return descending ? -rc : rc;
        }
    }
}

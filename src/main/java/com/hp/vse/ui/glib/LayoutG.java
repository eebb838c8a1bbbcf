package com.hp.vse.ui.glib;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An entire html table. Supply attributes, content, and take heed of the
 * to-be-generated id number, it will (almost certainly) be the one assigned you
 * when you register. Stores a bunch of CellAttrs, which in turn can hold a
 * Gadget and a String->String attribute map. If you are overriding methods in
 * getNodeList, you should not type-cast the newly-created gadgets down further
 * than the Gadget level since a LayoutG can hide untold gadgets, from the dim
 * future and beyond.
 * 
 */
public class LayoutG extends Gadget {

    /*
     * entire columns are set with addColAttr()
     * within the cells, either the table cells
     * themselves or the rest of the gadgets can have attributes, but if one
     * cell does, the rest are encouraged to
     * set attributes of the root element of the gadget.
     *
     * Holds one list of CellAttr per row.
     */
    private ArrayList cellContents = new ArrayList();

    /**
     * One map per column, sized at construction. A column index outside 0..numCols-1 makes
     * addColAttr throw.
     */
    private AttributeMap[] colAttr;

    /**
     * findOrCreateCell keeps this at least as long as cellContents, because getNodeList reads one
     * entry per row.
     */
    private ArrayList rowAttr;

    private final AttributeMap tableAttr = new AttributeMap();

    protected int numCols;

    /*
     * whether the table is enclosed in a fieldset
     */
    private boolean useFieldSet;

    private String fieldSetLabel;

    /*
     * a boolean which - if true - encloses the table in a div; it is suggested
     * that you make this go in for those tables which must be cleared on cell
     * submit
     */
    private boolean useDiv;

    /*
     * if you enclose the table in a div, this tells you whether it should
     * initially be hidden
     */
    private boolean makeHidden;

    /**
     * Only attributes set are those which are always spec'd on mainframe pages.
     * A user may decide which table-level attributes s/he wants, too. This is
     * the constructor to use if you want a LayoutG which can handle the non-
     * nested kind of cells.
     * 
     * @param context
     * @param name
     * @param numCols
     *            positive number representing the number of columns this
     *            will have.
     * 
     */
    public LayoutG(Context context, String name, int numCols) {
        this(context, name, numCols, true);
    }

    /**
     * Just like the other constructor, but allowing you to do some extra
     * formatting work early on.
     * 
     * @param defaultValues
     *            if true, the table gets width 100% and zero cellspacing,
     *            cellpadding and border.
     */
    public LayoutG(Context context, String name, int numCols,
            boolean defaultValues) {
        super(context, name);
        assert context != null;
        assert name != null;
        assert numCols > 0;
        this.numCols = numCols;

        colAttr = new AttributeMap[numCols];
        // Every column gets a map up front, so getNodeList can apply them without null checks.
        for (int i = 0; i < numCols; i++)
            colAttr[i] = new AttributeMap();

        rowAttr = new ArrayList(5);

        if (defaultValues) {
            tableAttr.put("width", "100%");
            tableAttr.put("cellspacing", "0");
            tableAttr.put("cellpadding", "0");
            tableAttr.put("border", "0");
        }
    }

    /*
     * @return the DOM object representing this LayoutG
     * 
     * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
     */
    public NodeList getNodeList(Document doc) {
        Element root = null;
        NodeList nl = null;

        Element table = doc.createElement("table");
        table.setAttribute("id", this.getName());
        // Table-level attributes are applied after the id is set.
        tableAttr.apply(table);

        int numRows = cellContents.size();

        for (int i = 0; i < numRows; i++) {
            Element tr = doc.createElement("tr");
            // Every row index exists here: rows are only created by findOrCreateCell, which grows
            // rowAttr alongside.
            AttributeMap trAttr = (AttributeMap) rowAttr.get(i);
            trAttr.apply(tr);

            ArrayList rowGadgets = (ArrayList) cellContents.get(i);
            int numGads = rowGadgets.size();

            for (int j = 0; j < numGads; j++) {
                CellAttr cell = (CellAttr) rowGadgets.get(j);
                // A cell with no content counts as having no wrappers and gets an empty td.
                boolean hasWrappers = (cell.content == null) ? false : cell.content
                        .hasCellWrappers();

                // if the tr is being used just as a transparent row, its
                // contents are appended to the row directly
                Element tableOrRow = (hasWrappers) ? (tr) : (doc
                        .createElement("td"));
                // Content with cell wrappers supplies its own cells. Its nodes go straight into
                // the tr, no td or column attributes are added, and the loop then skips the next
                // cell of the row.
                if (!hasWrappers) {
                    tr.appendChild(tableOrRow);
                    // Column attributes go on first and cell attributes last, so a cell attribute
                    // of the same name is applied after the column one.
                    colAttr[j].apply(tableOrRow);
                }

                if (cell.content != null) {
                    appendChildren(tableOrRow, cell.content.getNodeList(doc));
                }

                // finally, apply the changed attributes
                cell.attrs.apply(tableOrRow);

                // if we happen to be using an immediate row, step over
                // the next cell
                if (hasWrappers)
                    j++;
            }
            table.appendChild(tr);
        }

        root = table;
        // Wrapping goes table, then fieldset, then div, so hiding the div also hides the fieldset
        // and its legend.
        if (useFieldSet) {
            Element fSet = doc.createElement("fieldset");

            if (fieldSetLabel != null) {
                Element legend = doc.createElement("legend");
                legend.appendChild(doc.createTextNode(fieldSetLabel));
                fSet.appendChild(legend);
            }
            fSet.appendChild(root);
            root = fSet;
        }
        // This holds because only makeFieldSet sets a label, and it also turns the fieldset on.
        assert useFieldSet || fieldSetLabel == null;

        if (useDiv) {
            Element div = doc.createElement("div");
            div.setAttribute("id", getDivName());
            // Produces "display:none" when built hidden, else "display:inline".
            div
                    .setAttribute(
                            "style",
                            new StringBuffer().append("display:").append(
                                    makeHidden ? "none" : "inline").toString());
            div.appendChild(root);
            root = div;
        }

        GNodeList gnl = new GNodeList(doc);
        gnl.add(root);
        return gnl;
    }

    /**
     * Sets a gadget to be a member of the viewee table.
     */
    public void setCell(int row, int col, Gadget gadg) {
        // Replaces any earlier content but keeps the cell's attributes.
        findOrCreateCell(row, col).content = gadg;
    }

    /**
     * Returns the CellAttr for the given cell, creating it if needed.
     * <BR>Missing rows are added (and if we had a 3x3 table {3 rows, 3
     * cols} then trying to get to a row '3' will result in rows being added
     * -on-the-fly-)
     * 
     * @return the CellAttr object that is set for that cell due to a setCell
     *         call.
     */
    private CellAttr findOrCreateCell(int row, int col) {
        ArrayList rowCells;
        CellAttr cellAttr;

        // add rows until the requested row exists
        while (row >= cellContents.size()) {
            // Every new row gets numCols cells, so a col of numCols or more makes rowCells.get
            // throw; a negative row or col throws as well.
            rowCells = new ArrayList(numCols);

            for (int j = 0; j < numCols; j++) {
                cellAttr = new CellAttr();
                rowCells.add(cellAttr);
            }
            cellContents.add(rowCells);
            
            // the number of rowAttributes grows as we need them.
            while (row >= rowAttr.size()) {
                // Grows rowAttr to row + 1 entries. E.g. asking for row 3 of an empty layout adds
                // four rows and four row maps.
                rowAttr.add(new AttributeMap());
            }
        }

        // the row exists now
        rowCells = (ArrayList) cellContents.get(row);
        cellAttr = (CellAttr) rowCells.get(col);
        if (cellAttr == null) {
            cellAttr = new CellAttr();
            rowCells.set(col, cellAttr);
        }

        return cellAttr;
    }

    /**
     * Sets a row
     */
    public void setRow(int row, Gadget[] elements) {
        // Element i goes in column i, so an array longer than numCols throws.
        for (int i = 0; i < elements.length; i++) {
            setCell(row, i, elements[i]);
        }
    }

    /**
     * Sets an attribute for the table element itself
     */
    public void addTableAttr(String name, String value) {
        tableAttr.put(name, value);
    }

    /**
     * Sets a column attribute
     */
    public void addColAttr(int colNum, String name, String attr) {
        AttributeMap attrs = colAttr[colNum];
        attrs.put(name, attr);
    }

    /**
     * Sets a row attribute. Gives the row's tr element an attribute with a
     * name of name and a value of attr. (in the resulting HTML)
     * @param rowNum index of the row to affect, zero-based
     * @param name the attribute name
     * @param attr the value to set it to
     */
    public void addRowAttr(int rowNum, String name, String attr) {
        /*     ensure that row is a valid row #. */
        findOrCreateCell(rowNum, 0);
        // findOrCreateCell above guarantees this, so any rowNum from 0 upward is accepted.
        assert rowAttr.size() > rowNum;

        AttributeMap attrs = (AttributeMap) rowAttr.get(rowNum);
        attrs.put(name, attr);
    }

    /**
     * Sets a (specific) cell attribute
     */
    public void addCellAttr(int row, int col, String attr, String value) {
        findOrCreateCell(row, col).attrs.put(attr, value);
    }

    /**
     * Makes this object get enclosed in a fieldset
     * 
     * @param labelText
     *            what to label the fieldset as
     */
    public void makeFieldSet(String labelText) {
        this.fieldSetLabel = labelText;
        // A null label gives a fieldset without a legend.
        useFieldSet = true;
    }

    /**
     * good for when one is enclosing one layout so that it can be hidden or un-
     * hidden. Calling this changes the behavior of the getNodeList() method
     * such that the layout will be enclosed in a div.
     * 
     * @param hidden
     *            initially hidden, i.e., style='display:none' if hidden is true.
     */
    public void addDiv(boolean hidden) {
        // Takes effect at the next getNodeList call; calling it again only changes the initial
        // visibility.
        useDiv = true;
        makeHidden = hidden;
    }

    /**
     * returns 'this.getName() + "_div";' - the name of this layoutG's enclosing
     * div if it has one.
     */
    public String getDivName() {
        // Example: "tbl" gives "tbl_div". Script that hides or shows the layout must use this id,
        // not the table's.
        return new StringBuffer().append(this.getName()).append("_div")
                .toString();
    }

    /**
     * A struct which contains attribute information for individual cells. A
     * cell may have multiple attributes and maps one attribute string to
     * another attribute string.
     */
    class CellAttr {
        /**
         * Null content renders as an empty cell.
         */
        public Gadget content;

        public AttributeMap attrs = new AttributeMap();
    }
}

package com.hp.vse.ui.glib;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is a gadget that facilitates the display of table that can display
 * informative strings in a spaced and delimited manner.
 */
public class DetailTableG extends Gadget {
    public static final String TABLE_CLASS = "detailTable";

    private final int ncols;

    private ArrayList data = new ArrayList();

    private String emptystr = "\u00a0";

    private AttributeMap[] colattr;

    private String caption;

    private Populater populate;

    /**
     * Default constructor, which has 2 columns.
     * 
     * @param unique
     *            a name that is unique within all the Gadgets on the page.
     */
    public DetailTableG(Context context, String unique) {
        this(context, unique, 2);
    }

    /**
     * Constructor
     * 
     * @param unique
     *            a name that is unique within all the Gadgets on the page.
     * @param ncols
     *            the number of columns. Must be positive.
     */
    public DetailTableG(Context context, String unique, int ncols) {
        super(context, unique);
        assert ncols > 0;
        this.ncols = ncols;
        // There is one attribute map per column, applied to every cell of that column.
        colattr = new AttributeMap[ncols];
        for (int i = 0; i < ncols; i++) {
            colattr[i] = new AttributeMap();
        }
    }

    /**
     * @param c
     *            the text of the caption to be printed before the table.
     */
    public void setCaption(String c) {
        caption = c;
    }

    public NodeList getNodeList(Document doc) {
        Element table = doc.createElement("table");
        table.setAttribute("class", TABLE_CLASS);
        render(doc, table, false, true);
        GNodeList nodelist = new GNodeList(doc);
        nodelist.add(table);
        return nodelist;
    }

    /**
     * sub is true when rendering as a nested group into the parent's table. first is true only for
     * the parent's first entry and suppresses the spacer row. Nested groups add rows to the same
     * table element, not a nested table.
     */
    private void render(Document doc, Element table, boolean sub, boolean first) {
        assert emptystr != null;
        // The populater runs on every render, before data is read, so rows it adds appear in this
        // rendering.
        if (populate != null) {
            populate.populate(this);
        }
        if (caption != null) {
            if (sub) {
                if (!first) {
                    /*
                     * spacer row before a subgroup that is not the first entry
                     */
                    Element tr = doc.createElement("tr");
                    Element td = doc.createElement("td");
                    td.setAttribute("colspan", Integer.toString(ncols));
                    td.appendChild(doc.createTextNode("\u00a0"));
                    tr.appendChild(td);
                    table.appendChild(tr);
                }
                Element tr = doc.createElement("tr");
                tr.setAttribute("class", "detailTableSubHeading");
                Element th = doc.createElement("th");
                th.setAttribute("colspan", Integer.toString(ncols));
                th.appendChild(doc.createTextNode(caption));
                tr.appendChild(th);
                table.appendChild(tr);
            } else {
                Element cap = doc.createElement("caption");
                cap.appendChild(doc.createTextNode(caption));
                table.appendChild(cap);
            }
        }
        // An empty table still gets one row spanning all columns that holds emptystr.
        if (data.size() == 0) {
            /*
             * We want some kind row content, so don't leave the table empty
             */
            Element tr = doc.createElement("tr");
            Element td = doc.createElement("td");
            td.setAttribute("colspan", Integer.toString(ncols));
            td.appendChild(doc.createTextNode(emptystr));
            tr.appendChild(td);
            table.appendChild(tr);
        } else {
            /*
             * The table is not empty
             */
            for (int i = 0; i < data.size(); i++) {
                Object o = data.get(i);
                if (o instanceof DetailTableG) {
                    /*
                     * This is a subgroup
                     */
                    DetailTableG subgroup = (DetailTableG) o;
                    subgroup.render(doc, table, true, i == 0);
                } else {
                    /*
                     * Data rows use a th for the first column and a td for
                     * the others.
                     */
                    renderRow(doc, table, (Object[]) o);
                }
            }
        }
    }

    private void renderRow(Document doc, Element table, Object[] row) {
        Element tr = doc.createElement("tr");
        // Only the first ncols entries of a row are read. A null entry gives an empty cell, and an
        // empty string gives a non-breaking space.
        for (int col = 0; col < ncols; col++) {
            Element cell = doc.createElement((col == 0) ? "th" : "td");
            colattr[col].apply(cell);
            Object obj = row[col];
            if (obj instanceof Gadget) {
                appendChildren(cell, ((Gadget) obj).getNodeList(doc));
            } else if (obj != null) {
                String str = obj.toString();
                cell.appendChild(doc.createTextNode((str.length() > 0) ? str
                        : "\u00a0"));
            }
            tr.appendChild(cell);
        }
        table.appendChild(tr);
    }

    /**
     * @param s
     *            the string to print when the table has no data.
     */
    public void setEmptyStr(String s) {
        emptystr = s;
    }

    /**
     * Add a data row to this table.
     * 
     * @param row
     *            the data row pieces to add to this table.
     */
    public void addRow(Object[] row) {
        // renderRow indexes every column, so a row's length must equal ncols.
        assert row.length == ncols;
        data.add(row);
    }

    /**
     * Add a two column data row.
     * 
     * @param o1
     *            the first column of this row.
     * @param o2
     *            the second column of this row.
     */
    public void addRow(Object o1, Object o2) {
        assert ncols == 2;
        addRow(new Object[] { o1, o2 });
    }

    /**
     * Add a subgroup of data rows. The subgroup provides a caption for the
     * group of rows.
     * 
     * @param subgroup
     *            the data rows to attach to this table.
     */
    public void add(DetailTableG subgroup) {
        // Subgroup headings and spacers span ncols columns, so the column counts must match. A
        // subgroup's rows use its own column attributes.
        assert subgroup.ncols == ncols;
        data.add(subgroup);
    }

    /**
     * Adds an attribute to the TD or TH element associated with a column of
     * content.
     * 
     * @param col
     *            the target column.
     * @param attr
     *            the name of the HTML attribute.
     * @param value
     *            the value of the HTML attribute.
     */
    public void addColAttr(int col, String attr, String value) {
        // col ranges from 0 to ncols-1. The attributes apply to this table's data rows, not to
        // subgroups.
        colattr[col].put(attr, value);
    }

    public void setPopulate(Populater p) {
        // Each table takes only one populater.
        assert populate == null : "Assigning populator more than once";
        populate = p;
    }
}

package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents a selectable object.
 *
 */

public class SelectedObject {

    private final String id; // tree path or database id of the selected object

    private final String guid;  // guid of the object, may be null


    private final String[] types; // object types

    private final String label;

    /*
     * Separators of the encoded form: records, elements and items.
     */
    private static final String RS = "/";
    private static final String ES = ";";
    private static final String IS = ",";

    /**
     * Create <code>SelectedObject<code>
     *
     * @param id - String tree path or database id of object
     * @param guid - A string guid of the object that was selected
     * @param types - String[] object type ids for each the type selected for the object
     * @param label - String bolded label text for object.
     */
    public SelectedObject(String id, String guid, String[] types, String label) {
        assert id != null && id.length() > 0;
        assert guid == null || guid.length() > 0;
        // Only the first type is checked for being non-empty.
        assert types.length > 0 && types[0].length() > 0;

        this.id = id;
        this.guid = guid;
        this.types = types;
        this.label = label;

        // Sorts the caller's array in place, because the field keeps the same reference. equals
        // relies on this sorted order.
        Arrays.sort(this.types);
    }

    /**
     * Create <code>SelectedObject</code> where id is used for the label
     *
     * @param id - String tree path of object
     * @param guid - A string guid of the object that was selected
     * @param types   String[] object type ids for each of the type selected for the object
     */
    public SelectedObject(String id, String guid, String[] types) {
        this(id, guid, types, id);
    }

    /**
     * Create <code>SelectedObject</code> where id is used for the label
     * and types are initialized from the stringified array.
     *
     * @param id - String id used for the label and reconstruction
     * @param guid - A string guid of the object that was selected
     * @param types - An array of objects whose string forms are the types.
     */
    public SelectedObject(String id, String guid, Object[] types) {
        // Delegates to the three-argument constructor, which uses id as the label.
        this(id, guid, stringify(types));
    }

    /**
     * Create <code>SelectedObject</code> where types are initialized from
     * the stringified array.
     *
     * @param id - String id used for the label and reconstruction
     * @param guid - A string guid of the object that was selected
     * @param types - An array of objects whose string forms are the types.
     * @param label - String bolded label text for object.
     */
    public SelectedObject(String id, String guid, Object[] types, String label) {
        this(id, guid, stringify(types), label);
    }

    /**
     * Create <code>SelectedObject</code>.
     *
     * @param id - String id used for the label and reconstruction
     * @param guid - A string guid of the object that was selected
     * @param types - A Collection of objects whose string forms are the types.
     */
    public SelectedObject(String id, String guid, Collection types) {
        this(id, guid, types.toArray());
    }

    /**
     * Create <code>SelectedObject</code>.
     *
     * @param id - String id used for the label and reconstruction
     * @param guid - A string guid of the object that was selected
     * @param types - A Collection of objects whose string forms are the types.
     * @param label - String bolded label text for object.
     */
    public SelectedObject(String id, String guid, Collection types,
            String label) {
        this(id, guid, types.toArray(), label);
    }

    public String getId() {
        return id;
    }

    public String getGuid() {
        return guid;
    }

    public String[] getTypes() {
        return types;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Hashing only the id stays consistent with equals, which requires equal ids.
     */
    public int hashCode() {
        return id.hashCode();
    }

    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }

        SelectedObject so = (SelectedObject) o;
        if (!so.id.equals(id)) {
            return false;
        }
        // Two null guids match. A null guid and a non-null guid do not.
        if (so.guid == null){
            if (guid != null)
                return false;
        }
        else{
            if  (!so.guid.equals(guid))
                return false;
        }
        

        // Types are compared position by position. Both arrays were sorted at construction, so the
        // caller's input order does not matter.
        if (so.types.length != types.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (!so.types[i].equals(types[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if any type appears in supportedTypes. An empty array gives false.
     */
    public boolean isOfType(String[] supportedTypes) {
        for (int i = 0; i < types.length; i++) {
            for (int j = 0; j < supportedTypes.length; j++) {
                if (types[i].equals(supportedTypes[j])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The encoded form is id;guid;types;label. Types are joined by commas in sorted order, and a
     * null guid is written as an empty field.
     */
    public String encode() {
        StringBuffer buffer = new StringBuffer();

        buffer.append(Javascript.encode(id));
        buffer.append(ES);

        if (guid !=null)
            buffer.append(guid);
        buffer.append(ES);

        // Sorting a copy leaves the field untouched.
        String[] sorted = new String[types.length];
        System.arraycopy(types, 0, sorted, 0, types.length);
        Arrays.sort(sorted);
        for (int i = 0; i < sorted.length; i++) {
            if (i != 0) {
                buffer.append(IS);
            }
            buffer.append(sorted[i]);
        }
        buffer.append(ES);

        buffer.append(Javascript.encode(label));

        return buffer.toString();
    }

    /**
     * Records are joined with "/". An empty collection gives "".
     */
    public static String encode(Collection values) {
        StringBuffer buffer = new StringBuffer();
        for (Iterator it = values.iterator(); it.hasNext();) {
            SelectedObject so = (SelectedObject) it.next();

            if ((buffer.length() != 0)) {
                buffer.append(RS);
            }
            buffer.append(so.encode());
        }
        return buffer.toString();
    }

    public static SelectedObject[] decode(String encoded) {
        // The separators have no special regex meaning, so split matches them literally. An empty
        // input decodes to an empty array, because its only record has fewer than three
        // components.
        String[] encodedArray = encoded.split(RS);

        List decoded = new ArrayList(encodedArray.length);
        for (int i = 0; i < encodedArray.length; i++) {
            // split drops trailing empty strings, so a record with an empty label yields three
            // components.
            String[] components = encodedArray[i].split(ES);

            // records without id, guid and types are skipped
            if (components.length < 3) {
                continue;
            }

            String dbId = components[0];
            // An empty guid field decodes to null, matching how encode writes a null guid.
            String guid =  (components[1].length()>0)?components[1]:null;
            String[] dbObjTypes = components[2].split(IS);

            // Example: "a;;x,y;L" gives id "a", guid null, types {"x","y"} and label "L". "a;g;x"
            // gives label "".
            String dbLabel = (components.length < 4) ? "" : components[3];

            SelectedObject so = new SelectedObject(dbId, guid, dbObjTypes, dbLabel);
            decoded.add(so);
        }

        return (SelectedObject[]) decoded.toArray(
                new SelectedObject[decoded.size()]);
    }

    /**
     * A null element throws NullPointerException.
     */
    private static String[] stringify(Object[] objs) {
        String[] strings = new String[objs.length];

        for (int i = 0; i < objs.length; i++) {
            strings[i] = objs[i].toString();
        }
        return strings;
    }

    /**
     * Get the selection specified in the collection as comma separated ids.
     *
     * @param selection
     *            Collection of SelectedObjects
     * @return selected object ids as a comma separated string
     */
    public static String getSelectedObjectIds(Collection selection) {
        // Example: ids "a" and "b" give "a,b". An empty collection gives "".
        StringBuffer sb = new StringBuffer();
        Iterator it = selection.iterator();
        while (it.hasNext()) {
            SelectedObject selectedObj = (SelectedObject) it.next();
            sb.append(selectedObj.getId());
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        return sb.toString();
    }

}

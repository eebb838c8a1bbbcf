/*
 * Builds a one-column block that previews a command inside a fixed-size scrollable region,
 * optionally preceded by an intro text and a blank spacer row. A bold "[label]:" cell can sit
 * before the command. One constructor lays out a list whose first element is the command and whose
 * remaining elements are its arguments, one per table row. The other constructor shows a single
 * ready-made text.
 */
package com.hp.vse.ui.glib;

import java.util.ArrayList;

public class CommandPreviewG extends LayoutG {

    /**
     * Suffixes appended to the given name so each child gadget gets a distinct name; argument
     * cells also append their index, as in name_arg1.
     */
    private static final String INTRO = "_intro";
    private static final String CMD = "_cmd";
    private static final String ARG = "_arg";
    private static final String LABEL = "_label";
    private static final String LAYOUT = "_preview";
    private static final String BLANK = "_blank";
    private static final String REGION = "_region";

    private static final int HEIGHT = 300;
    private static final String WIDTH = "640px";
    /**
     * Used as both attribute name and value in addCellAttr, which keeps each argument cell on one
     * line.
     */
    private static final String NOWRAP = "nowrap";

    public CommandPreviewG(Context context, String name, String intro,
                           String label, ArrayList args) {
        super(context, name, 1, true);
        assert (args != null) &&
                (args.size() > 0) : "Command must non-null and non-empty.";

        // Starts at -1 so the pre-increment places the first cell in row 0. With an intro, the
        // region lands in row 2; without one, in row 0.
        int row = -1;

        if (intro != null) {
            StringG introG = new StringG(context, name + INTRO, intro);
            setCell(++row, 0, introG);
            setCell(++row, 0, new StringG(context, name + BLANK, "\u00a0"));
        }

        int cmdColumn = 0;
        // Both columns shift right by one when a label takes column 0.
        int argColumn = 1;
        int command_size = args.size();
        String argname = name + ARG;

        LayoutG preview = null;

        if (label != null) {
            // The label and the command fill only row 0, so later rows leave those columns empty.
            preview = new LayoutG(context, name + LAYOUT, 3, false);
            StringG labelG = new StringG(context, name + LABEL,
                                         "[" + label + "]:" + "\u00a0");
            labelG.setBold(true);
            preview.setCell(0, cmdColumn++, labelG);
            argColumn++;
        } else {
            preview = new LayoutG(context, name + LAYOUT, 2, false);
        }

        preview.addTableAttr("cellspacing", "0");
        preview.addTableAttr("cellpadding", "0");
        preview.addTableAttr("border", "0");

        // The command goes in the first row; each argument gets its own row,
        // all but the last one ending with a line continuation.
        preview.setCell(0, cmdColumn, new StringG(context, name + CMD, "\u00a0" + (String) args.get(0)));

        // Argument k goes to row k-1, so the first argument shares row 0 with the command. For
        // args [cmd, a, b, c], command_size becomes 3, the last index. The loop puts "a \" in row
        // 0 and "b \" in row 1, then "c" goes in row 2 without a continuation. A one-element list
        // shows only the command.
        if (command_size > 1) {
            command_size -= 1;
            for (int k = 1; k < command_size; ++k) {
                StringG argG = new StringG(context, argname + Integer.toString(k),
                                       "\u00a0" + (String) args.get(k) +
                                       "\u00a0" + "\\");
                preview.addCellAttr(k - 1, argColumn, NOWRAP, NOWRAP);
                preview.setCell(k - 1, argColumn, argG);
            }
            StringG argG = new StringG(context,
                                       argname + Integer.toString(command_size),
                                       "\u00a0" + (String) args.get(command_size));
            preview.addCellAttr(command_size - 1, argColumn, NOWRAP, NOWRAP);
            preview.setCell(command_size - 1, argColumn, argG);
        }

        ScrollableRegionG preview_region =
                new ScrollableRegionG(context, name + REGION, preview, HEIGHT,
                                      WIDTH);
        setCell(++row, 0, preview_region);
    }

    public CommandPreviewG(Context context, String name, String intro,
                           String label, String text) {
        super(context, name, 1, true);
        assert text != null : "Command text must not be null.";

        int row = -1;

        if (intro != null) {
            StringG introG = new StringG(context, name + INTRO, intro);
            setCell(++row, 0, introG);
            setCell(++row, 0, new StringG(context, name + BLANK, "\u00a0"));
        }

        StringG preview =
                new StringG(context, name + CMD, text);

        // Without a label, the StringG itself is scrolled. With one, it is wrapped in a borderless
        // two-column table whose text cell is nowrap.
        Gadget cmdpreview = null;
        if (label != null) {
            LayoutG previewLayout = new LayoutG(context, name + LAYOUT, 2, false);
            previewLayout.addTableAttr("cellspacing", "0");
            previewLayout.addTableAttr("cellpadding", "0");
            previewLayout.addTableAttr("border", "0");
            StringG labelG = new StringG(context, name + LABEL,
                                         "[" + label + "]:" + "\u00a0" + "\u00a0");
            labelG.setBold(true);
            previewLayout.setCell(0, 0, labelG);
            previewLayout.addCellAttr(0, 1, NOWRAP, NOWRAP);
            previewLayout.setCell(0, 1, preview);
            cmdpreview = previewLayout;
        } else {
            cmdpreview = preview;
        }

        ScrollableRegionG preview_region =
                new ScrollableRegionG(context, name + REGION, cmdpreview,
                                      HEIGHT,
                                      WIDTH);
        setCell(++row, 0, preview_region);
    }
}

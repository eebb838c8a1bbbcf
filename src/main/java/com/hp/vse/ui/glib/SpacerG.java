package com.hp.vse.ui.glib;

public class SpacerG extends IconG {
    private static final String SPACER_IMAGE = "spacer.gif";

    public SpacerG (Context context, String  id, int width, int height) {
        // An icon showing spacer.gif at the requested width and height; IconG takes the height first.
        super(context, id, getImagePath(context, SPACER_IMAGE), height, width);
    }

}

/*
 * Shows a square status icon through IconG, with the image picked by a StatusType and the layout
 * centred. The file path is built as getImagePath(context) + "/" + the type's image name + "_" +
 * size + ".gif". Alt text comes from the type's resource key via context.getResource, unless a
 * caller passes its own.
 */
package com.hp.vse.ui.glib;

public class StatusIconG extends IconG {
    /**
     * Used as both icon dimensions and inside the image file name.
     */
    private static final int DEFAULTICONSIZE = 13;

    /**
     * Construction with default alternate text
     * @param context
     * @param id
     * @param statusType
     */
    public StatusIconG(Context context, String id, StatusType statusType) {
        // Looks up the alt text through the type's resource key; the four-argument constructor
        // skips this lookup.
        this(context, id, statusType, DEFAULTICONSIZE,
                context.getResource(statusType.getAltTextKey()));
    }

    /**
     * Construction with non-default alternate text
     * @param context
     * @param id
     * @param statusType
     * @param altText
     */
    public StatusIconG(Context context, String id, StatusType statusType, String altText) {
        this(context, id, statusType, DEFAULTICONSIZE, altText);
    }

    /**
     * Construction with an explicit image size
     * @param context
     * @param id
     * @param statusType
     * @param imageSize
     * @param altText
     */
    private StatusIconG(Context context, String id, StatusType statusType, int imageSize, String altText) {
        // Example: WARNING at size 13 gives getImagePath(context) + "/status_warning_13.gif", and
        // 13 is passed as both IconG dimensions.
        super(context, id, new StringBuffer()
                .append(getImagePath(context))
                .append("/")
                .append(statusType.toString())
                .append("_")
                .append(imageSize)
                .append(".gif").toString(),
                imageSize, imageSize, altText);
        setAlignText(Alignment.CENTER);
    }

    /**
     * The constructor is private, so other classes cannot add types; each of the eight constants
     * pairs an image base name with a resource key for its alt text.
     */
    public static class StatusType {

        public static final StatusType CRITICAL =
            new StatusType("status_critical", "Status.Critical.text");

        public static final StatusType DISABLED =
            new StatusType("status_disabled", "Status.Disabled.text");

        public static final StatusType INFO =
            new StatusType("status_info", "Status.Info.text");

        public static final StatusType MAJOR =
            new StatusType("status_major", "Status.Major.text");

        public static final StatusType MINOR =
            new StatusType("status_minor", "Status.Minor.text");

        public static final StatusType NORMAL =
            new StatusType("status_normal", "Status.Normal.text");

        public static final StatusType UNKNOWN =
            new StatusType("status_unknown", "Status.Unknown.text");

        public static final StatusType WARNING =
            new StatusType("status_warning", "Status.Warning.text");

        private final String image;

        private final String altTextKey;

        private StatusType(String image, String altKey) {
            this.image = image;
            this.altTextKey = altKey;
        }

        /**
         * Returns the image base name used in the file path, not a display label.
         */
        public String toString() {
            return image;
        }

        /**
         * Private, yet reachable from the enclosing StatusIconG constructor that reads it.
         */
        private String getAltTextKey() {
            return altTextKey;
        }
    }
}

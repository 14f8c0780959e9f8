package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.internal.util.Preconditions;

import java.io.File;

/**
 * Parameters for creating a portal item.
 */
public final class PortalItemContentParameters {

    private final File mFile;
    private final String mFileName;
    private final String mJsonText;
    private final PortalItemContentType mType;
    private final String mUrl;

    /**
     * Private so the factories are the only way in. Each factory fills just the fields for its
     * type and leaves the rest null.
     */
    private PortalItemContentParameters(
        PortalItemContentType contentType, File file, String fileName, String jsonText,
        String url) {

        mType = contentType;
        mFile = file;
        mFileName = fileName;
        mJsonText = jsonText;
        mUrl = url;
    }

    /**
     * Creates new parameters to create a portal item using a web URL that specifies a link to the
     * item.
     *
     * @param url the web URL that points to the item's content
     */
    public static PortalItemContentParameters createUrlContent(String url) {

        Preconditions.checkNotNull(url, "url");

        // Only the URL is set; file, file name and JSON text stay null.
        return new PortalItemContentParameters(
            PortalItemContentType.URL, null, null, null, url);
    }

    /**
     * Creates new parameters to create a portal item with a piece of JSON text specifying the
     * item's content, for example, as found in a map, scene,
     * or feature service.
     *
     * @param jsonText the data used to create the item
     */
    public static PortalItemContentParameters createJsonContent(String jsonText) {

        Preconditions.checkNotNull(jsonText, "jsonText");

        // Only the JSON text is set; the other content fields stay null.
        return new PortalItemContentParameters(
            PortalItemContentType.JSON, null, null, jsonText, null);
    }

    /**
     * Creates new parameters to create a portal item with the content of the specified file
     * containing the item data, for example, an e00, shp (compressed in zip file), or sd file.
     *
     * @param file the file containing the item data
     * @param name the name to be given to the file, including the file extension
     */
    public static PortalItemContentParameters createFileContent(File file, String name) {

        // Both the file and its name are required because the name, including its extension, is
        // sent along with the content.
        Preconditions.checkNotNull(file, "file");
        // The check reports the name as "fileName", matching the getter rather than the parameter.
        Preconditions.checkNotNull(name, "fileName");

        return new PortalItemContentParameters(
            PortalItemContentType.FILE, file, name, null, null);
    }

    /**
     * Gets the file containing the data for the item.
     * <p>
     * This property is applicable for {@link PortalItemContentType#FILE} type.
     *
     * @return the file
     */
    public File getFile() {
        // Null unless the type is FILE.
        return mFile;
    }

    /**
     * Gets the name of the file including the file extension.
     * <p>
     * This property is applicable for {@link PortalItemContentType#FILE} type.
     *
     * @return the file name
     */
    public String getFileName() {
        return mFileName;
    }

    /**
     * Gets the text specifying the item content.
     *
     * @return the data used to create the item
     */
    public String getJsonText() {
        // Null unless the type is JSON.
        return mJsonText;
    }

    /**
     * Gets the content type of the item.
     * <p>
     * Options are {@link PortalItemContentType#FILE}, {@link PortalItemContentType#JSON}, or {@link
     * PortalItemContentType#URL}.
     *
     * @return the content type
     */
    public PortalItemContentType getType() {
        return mType;
    }

    /**
     * Gets the web URL that points to the item content.
     * <p>
     * This property is applicable for {@link PortalItemContentType#URL} type.
     *
     * @return the web URL
     */
    public String getUrl() {
        // Null unless the type is URL.
        return mUrl;
    }

    /**
     * The content type of the item to be created.
     */
    public enum PortalItemContentType {
        /**
         * The item data is specified in the contents of a file. For example, the contents of .e00,
         * shp (compressed in a zip file), sd files, and so on.
         */
        FILE,

        /**
         * The item data is specified as a piece of JSON text. For example a map or feature service.
         */
        JSON,

        /**
         * A hosted service already exists. Only create the service item as a reference to it. This
         * enumeration value is now deprecated.
         */
        @Deprecated
        SERVICE_URL,

        /**
         * A web URL is specified. For example, URLs for a map, a feature, or an image service.
         */
        URL
    }
}

/*
 * Holds the FileProvider authority used to build content Uris for recordings.
 */
package org.vv.tang300;

public class Constants {
    public static final String FILE_CONTENT_FILEPROVIDER = "org.vv.tang300.share.fileProvider";
}

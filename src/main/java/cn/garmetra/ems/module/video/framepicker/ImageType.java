package cn.garmetra.ems.module.video.framepicker;

/**
 * The kinds of image an ImageHeaderParser tells apart by the header.
 */
public enum ImageType {
    GIF,
    JPEG,
    PNG,
    WEBP,
    /**
     * Used when the header matches none of the other kinds.
     */
    UNKNOWN
}

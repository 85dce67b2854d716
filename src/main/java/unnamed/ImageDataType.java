/*
 * Two labels, BITMAP and RAW, for the form image data takes.
 */
package unnamed;

public enum ImageDataType {
    BITMAP,
    RAW
}

/*
 * Holds the two ways a minimal list cell can show an item: picture or text only.
 */
package com.obvizo.v2;

/**
 * Constants shared by the screens and cells.
 */
public class CommonConstants {

    /** How a minimal list cell shows its item: with its picture or as text only. */
    public enum MinimalMode {
        PICTURE, TEXT
    }
}

/*
 * Three cursor states, EMPTY, HOVER and PRESSED, in that ordinal order.
 */
package ui;

public enum CursorState {
    EMPTY, HOVER, PRESSED
}

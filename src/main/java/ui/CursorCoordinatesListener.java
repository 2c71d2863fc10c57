/*
 * Empty interface declaring no methods, so implementers supply nothing.
 */
package ui;

public interface CursorCoordinatesListener {
}

/*
 * Marker interface declaring no methods; implementing it adds no behavior.
 */
package ui;

public interface CursorCallback {
}

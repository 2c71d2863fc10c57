/*
 * Mutable event holder carrying a single integer type.
 */
package v4;

public class UiEvent {
    public int type;
}

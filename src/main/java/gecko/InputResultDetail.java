/*
 * A plain mutable holder for two ints, handledResult and scrollableDirections, with no logic of
 * its own.
 */
package gecko;

public final class InputResultDetail {
    public int handledResult;

    public int scrollableDirections;
}

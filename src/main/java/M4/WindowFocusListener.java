/*
 * Reports window focus gained or lost as a single boolean.
 */
package M4;

public interface WindowFocusListener {
    void onWindowFocusChanged(boolean hasWindowFocus);
}

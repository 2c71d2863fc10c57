/*
 * Reports focus gained or lost; BaseBrowserFragment hides its toolbar while focused.
 */
package M4;

public interface FocusChangeListener {
    void onFocusChange(boolean focused);
}

/*
 * Callback that receives the view id of a clicked browser button.
 */
package controller;

public interface BrowserButtonHandler {
    void onButtonClick(int viewId);
}

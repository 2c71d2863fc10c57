package controller;

/** Told of a browser button click, by the button's view id. */
public interface BrowserButtonHandler {
    void onButtonClick(int viewId);
}

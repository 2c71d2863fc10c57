/*
 * Custom browser toolbar. It inflates its own layout and holds the address field, the button
 * groups, the icon and the progress bar. Clicks on six of its buttons go to a single Listener
 * along with the clicked view's id, so the owner tells them apart by id. The mode flags change
 * what the setters show. With inFindMode set, the find buttons are visible. With autoHide set,
 * collapse shrinks the toolbar to collapsedSize. Clearing focus also notifies the
 * OnClearFocusListener, if one is set.
 */
package com.belvetia.firedown.geckoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.belvetia.firedown.R;
import com.belvetia.firedown.ui.AutoCompleteEditText;

import ui.CursorCoordinatesListener;

public class GeckoToolbar extends FrameLayout implements View.OnClickListener {
    /**
     * Receives the id of whichever of the six wired buttons was clicked.
     */
    public interface Listener {
        void onActionClicked(int viewId);
    }

    public interface OnClearFocusListener {
        void onClearFocus();
    }

    public static final class ProgressState {
        public boolean locked;
    }

    /**
     * A single instance that exists for as long as the toolbar; its locked flag is public and
     * starts false.
     */
    public final ProgressState progressState = new ProgressState();

    public final AutoCompleteEditText editText;
    public final View addressBar, endButtons, findButtons, clearButton;
    public final ImageView toolbarIcon;
    public final ProgressBar progressBar;

    public boolean inFindMode, collapsed, autoHide;

    /**
     * Public state that callers set and read; the methods shown here don't change it.
     */
    public int cursorPosition;

    /**
     * A quarter of the expanded height. For example, a toolbar_tab_height of 56 px gives 14 px.
     */
    public int clickSpace;

    /**
     * collapsedSize defaults to 0. Unless it is set, collapse with autoHide on sets the height to
     * 0.
     */
    public int collapsedSize, expandedSize;

    public View defaultFocusView;

    public Listener listener;
    public OnClearFocusListener clearFocusListener;
    public CursorCoordinatesListener coordinatesListener;

    public GeckoToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_toolbar, this);
        editText = findViewById(R.id.url_edit_text);
        addressBar = findViewById(R.id.address_bar);
        endButtons = findViewById(R.id.end_buttons);
        findButtons = findViewById(R.id.find_buttons);
        clearButton = findViewById(R.id.clear_text);
        toolbarIcon = findViewById(R.id.toolbar_icon);
        progressBar = findViewById(R.id.progress);
        // Only these six views report clicks through onClick; other children are not wired here.
        for (int id : new int[]{R.id.toolbar_icon, R.id.clear_text, R.id.find_previous, R.id.find_next,
                R.id.action_home, R.id.navigation_tabs})
            findViewById(id).setOnClickListener(this);
        expandedSize = getResources().getDimensionPixelSize(R.dimen.toolbar_tab_height);
        clickSpace = expandedSize / 4;
        defaultFocusView = editText;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (listener != null)
            listener.onActionClicked(v.getId());
    }

    public void setEditMode(boolean editing) {
        // The end buttons are hidden while editing or in find mode. The find buttons show only in
        // find mode, whatever the editing state.
        endButtons.setVisibility(editing || inFindMode ? GONE : VISIBLE);
        findButtons.setVisibility(inFindMode ? VISIBLE : GONE);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // The bar shows only strictly between 0 and 100. For example, 0 and 100 hide it and 50
        // shows it.
        progressBar.setVisibility(progress > 0 && progress < 100 ? VISIBLE : GONE);
    }

    public void setAutoCompleteVisible(boolean visible) {
        // Despite the name, this switches the clear-text button, not any suggestion list.
        clearButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAddressBarBackground(boolean highlighted) {
        addressBar.setBackgroundColor(highlighted
                ? ContextCompat.getColor(getContext(), R.color.fontSecondaryTabSelect) : Color.TRANSPARENT);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void clearText() {
        editText.setText("");
    }

    public void setSecure(boolean secure) {
        // The icon's activated state carries the secure flag, and its selected state carries home
        // mode, so the two are independent.
        toolbarIcon.setActivated(secure);
    }

    public void setHomeMode(boolean home) {
        toolbarIcon.setSelected(home);
        // Home mode also blanks the shown address; leaving home mode leaves the text as it is.
        if (home)
            setDisplayUrl("");
    }

    public void setUri(String uri, boolean edit) {
        setDisplayUrl(uri);
        // Focus is requested only after the URL is set, so editing starts on the new text.
        if (edit)
            editText.requestFocus();
    }

    public void setDisplayUrl(String url) {
        editText.setLocation(url);
    }

    public void collapse() {
        setEditMode(false);
        // Without autoHide, only edit mode is reset and the size stays the same.
        if (autoHide) {
            // The layout params are changed in place, then requestLayout applies the new height.
            getLayoutParams().height = collapsedSize;
            collapsed = true;
            requestLayout();
        }
    }

    public void hideAddressBar() {
        // Slides the toolbar up by its own height. Before the first layout getHeight is 0, so it
        // does not move.
        animate().translationY(-getHeight());
    }

    public void show() {
        animate().translationY(0);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        // The listener is called after the focus has really been cleared by the superclass.
        if (clearFocusListener != null)
            clearFocusListener.onClearFocus();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnClearFocusListener(OnClearFocusListener listener) {
        clearFocusListener = listener;
    }

    public void setCoordinatesListener(CursorCoordinatesListener listener) {
        coordinatesListener = listener;
    }

    public AutoCompleteEditText getAutoCompleteEditText() {
        return editText;
    }
}

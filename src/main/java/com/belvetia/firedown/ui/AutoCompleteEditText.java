/*
 * Text field that shows inline autocompletion: the user's typed text is followed by a suggested
 * suffix covered by noCopySpan and highlightSpan. captureState records how much of the text the
 * user typed; applyCompletion appends or replaces the suffix after that point, removeCompletion
 * deletes it, and getOriginalText returns only the typed part. Gaining focus captures state.
 * Losing focus reverts to the stored location, strips the suffix and hides the keyboard. Listeners
 * set through the setters are kept in fields, and onAttachedToWindow installs internal handlers
 * where none was set.
 */
package com.belvetia.firedown.ui;

import D1.OnKeyListenerAdapter;

import M4.AutoCompleteHandler;
import M4.TextWatcherHandler;
import M4.InputConnectionWrapper;
import M4.CommitListener;
import M4.FilterListener;
import M4.FocusChangeListener;
import M4.KeyPreImeListener;
import M4.SearchStateListener;
import M4.TextChangedListener;
import M4.WindowFocusListener;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.belvetia.firedown.App;
import com.belvetia.firedown.R;

import java.util.ArrayList;

public class AutoCompleteEditText extends FocusEditText {

    public final static int defaultFlag;

    /**
     * Its span start is where the typed text ends and the suggested suffix begins; a start of -1
     * means no suffix is shown.
     */
    public final NoCopySpan.Concrete noCopySpan = new NoCopySpan.Concrete();

    /**
     * Address shown while unfocused and restored on blur; set by setLocation.
     */
    public String location;

    /**
     * Set around this class's own text edits; setText(CharSequence, boolean) sets it to the
     * inverse of its argument.
     */
    public boolean updating;
    public boolean ignoreFocus;
    public boolean batchMode;

    /**
     * Spans laid over each appended suffix; captureState fills it with noCopySpan and
     * highlightSpan.
     */
    public ArrayList spans;

    /**
     * Text length at the last captureState, used by getOriginalText as the length of the typed
     * part.
     */
    public int originalLength;
    public String completion;

    public BackgroundColorSpan highlightSpan;

    public KeyPreImeListener keyPreImeListener;
    public FilterListener filterListener;
    public TextChangedListener textChangedListener;
    public FocusChangeListener focusChangeListener;
    public CommitListener commitListener;
    public WindowFocusListener windowFocusListener;
    public SearchStateListener searchStateListener;
    public AutoCompleteHandler selectionListener;

    public final AutoCompleteHandler keyPreImeHandler = new AutoCompleteHandler(this);
    public final OnKeyListenerAdapter selectionHandler = new OnKeyListenerAdapter(this, 1);
    public final AutoCompleteHandler textWatcher = new AutoCompleteHandler(this);
    public final TextWatcherHandler textWatcherHandler = new TextWatcherHandler(this);

    public AutoCompleteEditText(Context context) {
        super(context);
        init();
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    static {
        defaultFlag = 0;
    }

    public void applyCompletion(String completion) {
        // In batch or ignore-focus mode the suggestion is dropped and the completion field keeps
        // its old value.
        if (batchMode || ignoreFocus)
            return;

        if (!isEnabled()) {
            this.completion = null;
            return;
        }

        int end;
        Editable text = getText();

        if (text == null) {
            this.completion = null;
            return;
        }

        // A non-negative start means a suffix is already shown and is replaced; otherwise a new
        // suffix is appended.
        int start = text.getSpanStart(noCopySpan);

        this.completion = completion;
        if (start > -1) {
            Editable content = getText();
            if (content != null) {
                end = completion.length();
                // The suggestion is used only if its first start characters equal the typed text.
                // Example: goo is typed with google.com shown and the span at 3; good.com matches
                // goo, so characters 3 to the end become d.com.
                if (TextUtils.regionMatches(completion, 0, content, 0, start)) {
                    beginBatchEdit();
                    updating = true;

                    content.replace(start, content.length(), completion, start, end);

                    // A suggestion equal to the typed text removes the suffix entirely, so the
                    // cursor is shown again.
                    if (start == end) {
                        setCursorVisible(true);
                    }

                    updating = false;
                    endBatchEdit();
                }
            }
        } else {
            Editable content = getText();
            if (content != null) {
                start = content.length();
                end = completion.length();

                // Only a strictly longer suggestion that begins with all of the typed text is
                // appended. Example: goo (start 3) with google.com (end 10) appends gle.com over 3
                // to 10.
                if (end > start && TextUtils.regionMatches(completion, 0, content, 0, start)) {
                    // Composing and selection spans at the cursor are saved first, because
                    // appending at their position could move or stretch them over the suffix;
                    // flags stays 0 for spans that are not saved.
                    Object[] spans = content.getSpans(start, start, Object.class);

                    int[] starts = new int[spans.length];
                    int[] ends = new int[spans.length];
                    int[] flags = new int[spans.length];

                    for (int i = 0; i < spans.length; i++) {
                        int flag = content.getSpanFlags(spans[i]);

                        if (((flag & Spanned.SPAN_COMPOSING) != 0) ||
                                spans[i] == Selection.SELECTION_START ||
                                spans[i] == Selection.SELECTION_END) {
                            starts[i] = content.getSpanStart(spans[i]);
                            ends[i] = content.getSpanEnd(spans[i]);
                            flags[i] = flag;
                        }
                    }

                    beginBatchEdit();
                    updating = true;

                    content.append(completion, start, end);

                    // Restoring the old ranges keeps the IME composition and the cursor at the end
                    // of the typed text.
                    for (int i = 0; i < spans.length; i++) {
                        if (flags[i] != 0) {
                            content.setSpan(spans[i], starts[i], ends[i], flags[i]);
                        }
                    }

                    // noCopySpan's start now marks the boundary used by later replace and remove
                    // calls.
                    if (this.spans != null) {
                        for (Object span : this.spans) {
                            content.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    setCursorVisible(false);
                    bringPointIntoView(end);

                    updating = false;
                    endBatchEdit();
                }
            }
        }
        // Make TalkBack speak the autoCompleted text
        announceForAccessibility(text.toString());
    }

    /**
     * Makes the whole current text count as typed, forgets any known suggestion and shows the
     * cursor; runs on focus gain and after every setText.
     */
    public void captureState() {
        spans = new ArrayList();
        spans.add(noCopySpan);
        spans.add(highlightSpan);

        completion = null;
        originalLength = getText() != null ? getText().length() : 0;

        setCursorVisible(true);
    }

    /**
     * Deletes from noCopySpan's start to the end and returns true, or returns false with no edit
     * when the text is null or no suffix is shown. Example: google.com with the span at 3 becomes
     * goo.
     */
    public boolean removeCompletion(Editable text) {
        if (text == null) {
            return false;
        }

        int start = text.getSpanStart(noCopySpan);
        if (start < 0) {
            return false;
        }

        beginBatchEdit();
        updating = true;

        text.delete(start, text.length());
        completion = null;

        setCursorVisible(true);
        updating = false;
        endBatchEdit();

        return true;
    }

    /**
     * Runs after the superclass constructor, resetting the state fields and building the highlight
     * span.
     */
    public void init() {
        // highlighted text color
        highlightSpan = new BackgroundColorSpan(App.get().getResources().getColor(R.color.fontSecondaryTabSelect));

        // state
        updating = false;
        ignoreFocus = false;
        batchMode = false;
        originalLength = 0;

        // fading edge
        setFadingEdgeLength(getResources().getDimensionPixelSize(R.dimen.edittext_fading_edge));
        setHorizontalFadingEdgeEnabled(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Internal handlers fill in only where no listener was set before attaching.
        if (keyPreImeListener == null) {
            keyPreImeListener = keyPreImeHandler;
        }

        if (selectionListener == null) {
            selectionListener = textWatcher;
        }

        setOnKeyListener(selectionHandler);

        // Removing before adding keeps a single registration when the view is attached more than
        // once.
        removeTextChangedListener(textWatcherHandler);
        addTextChangedListener(textWatcherHandler);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new InputConnectionWrapper(this, super.onCreateInputConnection(outAttrs));
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        String origText = getOriginalText();
        // With ignoreFocus set, the change is only forwarded; no revert, capture or cleanup takes
        // place.
        if (ignoreFocus) {
            if (focusChangeListener != null)
                focusChangeListener.onFocusChange(focused);
            return;
        }

        if (!focused) {
            String currentText = getOriginalText();

            // Typed text that differs from the stored location is replaced by it; an empty field
            // or an unset location keeps the text.
            if (!TextUtils.isEmpty(currentText) && !TextUtils.isEmpty(location) &&
                    !currentText.equals(location)) {
                setText(location, false);
            }
        }

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(focused);
        }

        boolean hasSearchTerm = !TextUtils.isEmpty(getText());
        if (searchStateListener != null) {
            searchStateListener.onSearchStateChanged(hasSearchTerm);
        }
        // Focus gain makes the current text the typed part; focus loss strips the suffix, restarts
        // the IME and hides the soft keyboard, ignoring a NullPointerException from that teardown.
        if (focused) {
            captureState();
        } else {
            removeCompletion(getText());

            try {
                if (inputMethodManager != null) {
                    inputMethodManager.restartInput(this);
                }
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                }
            } catch (NullPointerException ignore) {
            }
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With no listener the event is reported as not consumed, and the superclass handler is
        // never called.
        return keyPreImeListener != null ? keyPreImeListener.onKeyPreIme(keyCode, event) : false;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selStart, selEnd);
        }

        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (windowFocusListener != null) {
            windowFocusListener.onWindowFocusChanged(hasWindowFocus);
        }

        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        final int eventType = event.getEventType();
        // The default path drops events from views that are not shown, so a selection change on a
        // hidden field is populated here and sent through the parent instead.
        if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED &&
                getParent() != null && !isShown()) {
            onInitializeAccessibilityEvent(event);
            dispatchPopulateAccessibilityEvent(event);
            getParent().requestSendAccessibilityEvent(this, event);
        } else {
            super.sendAccessibilityEventUnchecked(event);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        final String cs = (text != null) ? text.toString() : "";

        super.setText(cs, type);
        captureState();
    }

    public void setText(CharSequence text, boolean updating) {
        boolean lastUpdating = this.updating;

        // Example: setText(x, false) runs the set with updating true, then restores the previous
        // value.
        this.updating = !updating;
        setText(text, TextView.BufferType.EDITABLE);
        this.updating = lastUpdating;
    }

    public void setLocation(String location) {
        // A focused field keeps what the user is typing; the location is still stored for the
        // revert on blur.
        if (!hasFocus()) {
            setText(location, false);
        }

        this.location = location;
    }

    public void setOnCommitListener(CommitListener listener) {
        commitListener = listener;
    }

    public void setOnFilterListener(FilterListener listener) {
        filterListener = listener;
    }

    public void setOnFocusChangeListener(FocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setOnKeyPreImeListener(KeyPreImeListener listener) {
        keyPreImeListener = listener;
    }

    public void setOnTextChangedListener(TextChangedListener listener) {
        textChangedListener = listener;
    }

    public void setOnWindowsFocusChangeListener(WindowFocusListener listener) {
        windowFocusListener = listener;
    }

    public void setOnSearchStateChangeListener(SearchStateListener listener) {
        searchStateListener = listener;
    }

    public static String originalTextOf(AutoCompleteEditText text) {
        return text.getOriginalText();
    }

    private String getOriginalText() {
        try {
            Editable text = getText();
            if(text == null)
                return null;
            // Returns the first originalLength characters, or the whole text if it has become
            // shorter. Example: originalLength 3 and google.com give goo. A null text or an index
            // error yields null.
            return text.toString().subSequence(0, Math.min(originalLength, text.length())).toString();
        } catch (StringIndexOutOfBoundsException e) {
            return null;
        }
    }

}

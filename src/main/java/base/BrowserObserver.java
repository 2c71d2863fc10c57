/*
 * One LiveData observer type for several of BrowserFragment's streams; the id fixed at
 * construction decides how each value is read: 0 checks the shown session, 1 handles UI events, 2
 * sets progress, 3 feeds suggestions, 4 applies an inline completion and 5 shows a Gecko prompt.
 * Every case uses the fragment's views, so nothing runs while its toolbar is null.
 */
package base;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.belvetia.firedown.phone.fragments.BrowserFragment;

import gecko.GeckoDelegates;
import gecko.GeckoTab;
import gecko.SessionRegistry;

import java.util.List;

import models.PromptRequest;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.PromptDelegate;

import v4.UiEvent;

public final class BrowserObserver implements Observer<Object> {
    private final BrowserFragment f;
    private final int id;

    public BrowserObserver(BrowserFragment fragment, int id) {
        this.f = fragment;
        this.id = id;
    }

    @Override
    public void onChanged(Object value) {
        if (f.toolbar == null)
            return;
        switch (id) {
            case 0: {
                GeckoTab current = f.sessionManager.getCurrentTab();
                GeckoSession shown = f.geckoView.getSession();
                // A mismatch triggers onSessionsChanged. With no current tab it fires if a session
                // is still shown or toolbarMode is not 2; with a tab it fires if the tab has no
                // session or the view shows another one, such as tab session S1 against a shown
                // S2.
                if (current == null ? shown != null || f.toolbarMode != 2 : current.session == null || current.session != shown)
                    f.onSessionsChanged();
                break;
            }
            case 1:
                onUiEvent((UiEvent) value);
                break;
            case 2:
                // The value is unboxed, so it must not be null.
                f.setProgress((Integer) value);
                break;
            case 3:
                f.autoCompleteAdapter.submitList((List<Bundle>) value);
                break;
            case 4:
                // No completion is applied in find mode, so text typed to search the page is never
                // extended with a suggestion.
                if (value != null && !f.toolbar.inFindMode)
                    f.urlEditText.applyCompletion((String) value);
                break;
            case 5:
                onPrompt((PromptRequest) value);
                break;
        }
    }

    private void onUiEvent(UiEvent event) {
        switch (event.type) {
            case 2:
            case 4:
                // Types 2 and 4 are stored as the toolbar mode; 2 puts the toolbar in home mode,
                // and 4 also shows the current tab's url.
                f.toolbarMode = event.type;
                f.toolbar.setHomeMode(event.type == 2);
                if (event.type == 4 && f.sessionManager.getCurrentTab() != null)
                    f.toolbar.setDisplayUrl(f.sessionManager.getCurrentTab().info.getUrl());
                break;
            case 5:
                f.hideBars();
                break;
            case 6:
                f.toolbar.setVisibility(View.VISIBLE);
                f.bottomBar.setVisibility(View.VISIBLE);
                f.bottomBar.setTranslationY(0);
                // Set to twice toolbarHeight once both bars are visible again; a height of 56
                // pixels gives 112.
                f.geckoView.setDynamicToolbarMaxHeight(f.toolbarHeight * 2);
                break;
            case 7:
                f.toolbarMode = 7;
                f.toolbar.inFindMode = true;
                f.toolbar.setEditMode(true);
                f.urlEditText.setText("", false);
                f.urlEditText.requestFocus();
                break;
            case 8:
                // Leaving find mode is ignored unless it is active, so a repeated event does
                // nothing.
                if (!f.toolbar.inFindMode)
                    break;
                f.toolbar.inFindMode = false;
                GeckoTab tab = f.sessionManager.getCurrentTab();
                // The mode falls back to 2 with no tab or a placeholder tab and to 4 otherwise;
                // the finder is cleared and the url restored before focus is dropped.
                f.toolbarMode = tab == null || tab.info.isPlaceholder ? 2 : 4;
                if (tab != null && tab.session != null)
                    tab.session.getFinder().clear();
                f.toolbar.setEditMode(false);
                f.toolbar.setDisplayUrl(tab == null ? "" : tab.info.getUrl());
                f.urlEditText.clearFocus();
                break;
        }
    }

    private void onPrompt(PromptRequest request) {
        GeckoTab tab = SessionRegistry.instance.getSessionHolder(request.id);
        PromptDelegate.BasePrompt p = request.request;
        // A prompt is dropped when its tab is no longer registered or it is already complete, so a
        // completed prompt that LiveData delivers again is not shown twice.
        if (tab == null || p.isComplete())
            return;
        // Prompt types are tested in this order, and an unmatched type is ignored.
        if (p instanceof PromptDelegate.AlertPrompt)
            f.showAlertPrompt(tab, (PromptDelegate.AlertPrompt) p);
        else if (p instanceof PromptDelegate.ButtonPrompt)
            f.showButtonPrompt(tab, (PromptDelegate.ButtonPrompt) p);
        else if (p instanceof PromptDelegate.AuthPrompt)
            f.showAuthPrompt(tab, (PromptDelegate.AuthPrompt) p);
        else if (p instanceof PromptDelegate.ChoicePrompt)
            f.showChoicePrompt(tab, (PromptDelegate.ChoicePrompt) p);
        else if (p instanceof PromptDelegate.ColorPrompt)
            f.showColorPrompt(tab, (PromptDelegate.ColorPrompt) p);
        else if (p instanceof PromptDelegate.DateTimePrompt)
            f.showDateTimePrompt(tab, (PromptDelegate.DateTimePrompt) p);
        else if (p instanceof PromptDelegate.RepostConfirmPrompt)
            f.showRepostPrompt(tab, (PromptDelegate.RepostConfirmPrompt) p);
        else if (p instanceof PromptDelegate.BeforeUnloadPrompt)
            f.showBeforeUnloadPrompt(tab, (PromptDelegate.BeforeUnloadPrompt) p);
        else if (p instanceof PromptDelegate.FilePrompt)
            f.showFilePrompt((PromptDelegate.FilePrompt) p,
                    GeckoDelegates.filePickerIntent((PromptDelegate.FilePrompt) p));
        else if (p instanceof PromptDelegate.AutocompleteRequest)
            f.saveLoginRequest(tab, (PromptDelegate.AutocompleteRequest) p);
    }
}

package browser;

import data.LoginsRepository;
import data.LoginsRepositoryHolder;

import entities.LoginEntry;

import executors.RoomExecutor;

import helpers.WebHelper;

import org.mozilla.geckoview.Autocomplete;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;

import providers.TabManagerProvider;

import tabs.TabManager;

import v4.LoginAction;

/**
 * The login part of a session's prompt delegate: a login-save request waits in pendingResult for
 * the save-login sheet, and a login the user confirms is stored in the logins table.
 */
public class SessionPromptDelegate implements GeckoSession.PromptDelegate {

    public GeckoResult<GeckoSession.PromptDelegate.PromptResponse> pendingResult;

    public TabManager sessions;

    public LoginsRepository loginStorage;

    @Override
    public GeckoResult<PromptResponse> onLoginSave(GeckoSession session,
                                                   AutocompleteRequest<Autocomplete.LoginSaveOption> request) {
        return waitForLogin(new GeckoResult<>());
    }

    /** Makes result the one the save-login sheet answers; a login it confirms is stored. */
    public GeckoResult<PromptResponse> waitForLogin(GeckoResult<PromptResponse> result) {
        pendingResult = result;
        sessions = TabManagerProvider.INSTANCE;
        loginStorage = LoginsRepositoryHolder.instance;
        result.accept(response -> {
            if (response != null && response.value instanceof Autocomplete.LoginSaveOption)
                save(((Autocomplete.LoginSaveOption) response.value).value);
        });
        return result;
    }

    /** Stores the login under the hash of its domain, so a site keeps one row. */
    public void save(Autocomplete.LoginEntry login) {
        LoginEntry entry = new LoginEntry();
        entry.id = WebHelper.getDomain(login.origin).hashCode();
        entry.origin = login.origin;
        entry.formActionOrigin = login.formActionOrigin;
        entry.httpRealm = login.httpRealm;
        entry.guid = login.guid;
        entry.username = login.username;
        entry.password = login.password;
        entry.url = sessions.getCurrentTab() != null ? sessions.getCurrentTab().info.getPageUrl() : null;
        RoomExecutor.execute(loginStorage.database, new LoginAction(loginStorage.database.loginsDao(), entry, 0));
    }
}

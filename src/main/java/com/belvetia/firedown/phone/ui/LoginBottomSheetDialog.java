/*
 * Bottom dialog for a login that GeckoView offered through a pending autocomplete prompt. onCreate
 * reads the request id, the tab and the login from the arguments, then decides whether the
 * matching pending request is a save request by checking its first option. The view shows the
 * username, password and origin, and loads an icon for the tab's URL with Glide. A button click
 * finds the matching PromptRequest in the shared PromptRegistry, then completes or cancels the
 * delegate's pendingResult. The request is then removed from the queue, which onDestroy also does.
 */
package com.belvetia.firedown.phone.ui;

import gecko.GeckoTab;
import gecko.PromptRegistry;
import gecko.PromptRegistryProvider;
import browser.SessionPromptDelegate;

import com.bumptech.glide.Glide;

import utils.NavigationUtils;

import executors.RoomExecutor;

import sheets.LoginTextWatcher;
import sheets.PasswordTextWatcher;

import dialog.BaseDialogFragment;

import helpers.WebHelper;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import utils.UiUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

import com.google.android.material.textfield.TextInputEditText;
import com.belvetia.firedown.App;
import com.belvetia.firedown.R;
import com.belvetia.firedown.database.LoginsDatabase_Impl;
import com.belvetia.firedown.ui.LoginPanelTextInputLayout;

import java8.util.Optional;

import org.mozilla.geckoview.Autocomplete;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;

import v4.LoginAction;
import dao.LoginsDao;

import entities.LoginEntry;
import models.PromptRequest;

import gecko.SessionRegistry;
import data.LoginsRepository;

public class LoginBottomSheetDialog extends BaseDialogFragment implements View.OnClickListener {

    public GeckoTab geckoSession;

    /**
     * Shared registry of prompt requests; entries are keyed by requestId.
     */
    public PromptRegistry requestQueue;

    public int requestId;

    /**
     * True only when a pending request with this id has a LoginSaveOption as its first option;
     * otherwise the dialog acts as a select prompt.
     */
    public boolean isSaveRequest;

    /**
     * Login passed in the arguments; its fields become the Autocomplete.LoginEntry sent back to
     * GeckoView.
     */
    public LoginEntry loginEntity;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.dialog;
        if (dialog != null) {
            // Full width and content height; together with the BOTTOM gravity set in
            // onCreateDialog, this places a full-width panel at the bottom of the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog() {

        Dialog dialog =
                new Dialog(activity, 2132083021);

        final Window window = dialog.getWindow();

        if (window != null) window.setGravity(Gravity.BOTTOM);

        return dialog;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestQueue = PromptRegistryProvider.queue;

        Bundle extras = this.arguments;

        if (extras == null) {
            throw new IllegalStateException("Bundle can not be Null " + getClass().getSimpleName());
        }

        requestId = extras.getInt("com.mom.firedown.item.request.id");

        final int geckoId = extras.getInt("com.mom.firedown.item.gecko.id");

        geckoSession = SessionRegistry.instance.getSessionHolder(geckoId);

        loginEntity = extras.getParcelable("com.mom.firedown.item.id");
        // The matching request is cast to an AutocompleteRequest and only options[0] is inspected;
        // if no pending request has this id, the result is false.
        isSaveRequest = requestQueue.pending.stream().anyMatch(r -> r.id == requestId && ((GeckoSession.PromptDelegate.AutocompleteRequest<?>) r.request).options[0] instanceof Autocomplete.LoginSaveOption);

    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container) {

        View root = inflater.inflate(2131624033, container, false);


        LoginPanelTextInputLayout layout = root.findViewById(R.id.password);

        ImageView imageView = root.findViewById(R.id.icon);

        TextView domain = root.findViewById(R.id.domain);

        View yes = root.findViewById(R.id.yes);
        View no = root.findViewById(R.id.no);

        TextInputEditText textInputEditText = root.findViewById(R.id.username);

        TextInputEditText password = root.findViewById(R.id.passwordEditText);

        // The watchers are attached before setText, so filling in the stored values also triggers
        // them.
        textInputEditText.addTextChangedListener(new LoginTextWatcher(this, 0));

        textInputEditText.setText(loginEntity.username);

        password.addTextChangedListener(new PasswordTextWatcher(this, layout));

        password.setText(loginEntity.password);

        yes.setOnClickListener(this);

        no.setOnClickListener(this);

        // The same tinted drawable serves as both placeholder and error image.
        Drawable error = UiUtils
                .tintedDrawable(2131231017, 2131100419);

        // The icon is twice the dimension's pixel offset, and RoundedCorners is given that
        // same size.
        final int iconSize = App.context.getResources().getDimensionPixelOffset(2131165402) * 2;

        final RoundedCorners transformation = new RoundedCorners(iconSize);

        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than this fragment's.
        Glide.with(App.context)
                .load(geckoSession.state.getUrl())
                .placeholder(error)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(error)
                .apply(RequestOptions.bitmapTransform(transformation))
                .into(imageView);

        domain.setText(loginEntity.origin);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the request here takes it out of the queue even when the dialog closes without
        // a button click.
        requestQueue.remove(requestId);
    }

    @Override
    public void onClick(View v) {

        // Any view other than the yes button counts as a decline.
        boolean okClicked = v.getId() == R.id.yes;

        // Find the pending prompt that belongs to this dialog
        final PromptRegistry queue = PromptRegistryProvider.queue;
        PromptRequest promptRequest = null;
        for (Object item : queue.requests) {
            final PromptRequest request = (PromptRequest) item;
            if (request.id == requestId) {
                promptRequest = request;
                break;
            }
        }

        // If no request with this id is found, nothing is answered, but the request is still
        // removed and the back stack is still popped.
        Optional<PromptRequest> optionalPromptRequest = Optional.ofNullable(promptRequest);

        if(optionalPromptRequest.isPresent()){
            SessionPromptDelegate sessionPromptDelegate = (SessionPromptDelegate) geckoSession.getSession().getPromptDelegate();
            if(sessionPromptDelegate != null){
                Autocomplete.LoginEntry loginEntry = new Autocomplete.LoginEntry.Builder()
                        .origin(loginEntity.origin)
                        .formActionOrigin(loginEntity.formActionOrigin)
                        .guid(loginEntity.guid)
                        .httpRealm(loginEntity.httpRealm)
                        .password(loginEntity.password)
                        .username(loginEntity.username)
                        .build();
                Autocomplete.Option<Autocomplete.LoginEntry> saveOption = new Autocomplete.LoginSaveOption(loginEntry);
                if (isSaveRequest) {
                    GeckoSession.PromptDelegate.AutocompleteRequest<Autocomplete.LoginSaveOption> r =
                            (GeckoSession.PromptDelegate.AutocompleteRequest<Autocomplete.LoginSaveOption>) optionalPromptRequest.get().request;
                    final GeckoResult<GeckoSession.PromptDelegate.PromptResponse> result =
                            sessionPromptDelegate.pendingResult;
                    // pendingResult is cleared before it is answered, so a later click finds null
                    // and does not answer it a second time.
                    if (result != null) {
                        sessionPromptDelegate.pendingResult = null;
                        if (okClicked) {
                            // Confirming with the save option hands the login back to GeckoView to
                            // be saved.
                            result.complete(r.confirm(saveOption));
                        } else {
                            GeckoTab sessionHolder = sessionPromptDelegate.sessions.getCurrentSession();
                            String pageUrl = (sessionHolder != null) ? sessionHolder.state.getUrl() : null;
                            final LoginsRepository loginStorage = sessionPromptDelegate.loginStorage;
                            // Store the declined login without its credentials
                            Optional<Autocomplete.LoginEntry> optionalEntry = Optional.ofNullable(saveOption.value);
                            if (optionalEntry.isPresent()) {
                                Autocomplete.LoginEntry entry = optionalEntry.get();
                                // The row id is the hash code of the origin's domain, so declines
                                // for pages on the same domain share one id.
                                final int id = WebHelper.getDomain(entry.origin).hashCode();
                                LoginEntry declinedEntity = new LoginEntry();
                                declinedEntity.neverSave = true;
                                declinedEntity.origin = entry.origin;
                                declinedEntity.httpRealm = entry.httpRealm;
                                declinedEntity.formActionOrigin = entry.formActionOrigin;
                                declinedEntity.guid = entry.guid;
                                declinedEntity.id = id;
                                // pageUrl is null when the delegate has no current session.
                                declinedEntity.url = pageUrl;
                                LoginsDao loginDao = loginStorage.database.loginsDao();
                                LoginAction insertTask = new LoginAction(loginDao, declinedEntity, 0);
                                // The insert runs on the Room executor, so the database write does
                                // not run on the click thread.
                                RoomExecutor.execute((LoginsDatabase_Impl) loginDao.database, insertTask);
                            }
                            // The prompt is cancelled right after the insert is scheduled, without
                            // waiting for it to finish.
                            result.cancel();
                        }
                    }
                } else {
                    // For a select request both buttons behave the same: the request is dismissed
                    // and the pending result is cancelled.
                    final GeckoSession.PromptDelegate.AutocompleteRequest<Autocomplete.LoginSelectOption> r =
                            (GeckoSession.PromptDelegate.AutocompleteRequest<Autocomplete.LoginSelectOption>) optionalPromptRequest.get().request;
                    if (sessionPromptDelegate.pendingResult != null) {
                        if (r != null) {
                            r.dismiss();
                        }
                        final GeckoResult<GeckoSession.PromptDelegate.PromptResponse> result =
                                sessionPromptDelegate.pendingResult;
                        sessionPromptDelegate.pendingResult = null;
                        result.cancel();
                    }
                }
            }
        }
        // The request is removed and the view is popped whether or not a matching request was
        // found.
        requestQueue.remove(requestId);
        NavigationUtils.popBackStack(rootView, R.id.item_content);
    }
}

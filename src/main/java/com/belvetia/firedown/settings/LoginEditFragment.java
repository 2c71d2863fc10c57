/*
 * Shows one saved login, passed in as a parcelable LoginEntry, with its url, username and
 * password, and lets the user enter edit mode, save or go on to deletion. onAttach keeps the
 * HostActivity that onCreate and toggleEditMode use for the action bar title and that
 * resolveNavController uses to find the NavHostFragment. The edit/save button enters edit mode on
 * the first press. On the second press it writes the login through a LoginAction and pops back to
 * the detail graph.
 */
package com.belvetia.firedown.settings;

import observers.NavigationCallbacks;

import clicks.ClickHandler;

import logins.BaseLoginFragment;
import logins.LoginTextWatcher;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.belvetia.firedown.R;
import com.belvetia.firedown.database.LoginsDatabase_Impl;
import com.belvetia.firedown.ui.LoginPanelTextInputLayout;

import androidx.fragment.app.Fragment;
import fragments.ViewLifecycle;

import ui.HostActivity;

import v4.LoginAction;
import dao.LoginsDao;

import entities.LoginEntry;

import data.LoginsRepository;
import data.LoginsRepositoryHolder;

import androidx.navigation.NavController;
import androidx.navigation.NavBackStackEntry;

import androidx.appcompat.app.ActionBar;

import callbacks.BackPressHandler;

import executors.RoomExecutor;

import utils.NavigationUtils;

import urls.UrlFormatter;

public class LoginEditFragment extends BaseLoginFragment implements View.OnClickListener {

    /**
     * Set only when attached to a HostActivity. onCreate, toggleEditMode and resolveNavController
     * use it without a null check, so the fragment must be hosted by one.
     */
    public HostActivity callback;

    public LoginsRepository loginsStore;

    public LoginEntry login;

    public MaterialButton deleteButton;

    public MaterialButton editButton;

    public TextInputEditText usernameInput;

    public TextInputEditText passwordInput;

    public LoginPanelTextInputLayout passwordLayout;

    /**
     * False in view mode. Each toggleEditMode call flips it.
     */
    public boolean editing;

    /**
     * Formatted url, used as the action bar title outside edit mode.
     */
    public String displayUrl;

    /**
     * Credential strings copied from the login in onCreate.
     */
    public String password;

    public String username;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof HostActivity){
            this.callback = (HostActivity) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.arguments;
        if(bundle == null){
            throw new IllegalStateException("Bundle can not be Null " + getClass().getSimpleName());
        }
        // The LoginEntry arrives under "com.mom.firedown.item.id", the same key LoginsFragment
        // fills when it opens a login.
        login = (LoginEntry) bundle.getParcelable("com.mom.firedown.item.id");
        password = login.password;
        username = login.username;
        displayUrl = UrlFormatter.format(login.url);
        ActionBar supportActionBar = callback.getTitleBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(displayUrl);
        }
        loginsStore = LoginsRepositoryHolder.instance;
        BackPressHandler event = new BackPressHandler(5, this);
        // Because the fragment is passed as lifecycle owner, the back callback is removed
        // automatically when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, event);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(2131624069, container, false);
        deleteButton = view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        editButton = view.findViewById(R.id.edit_save_button);
        editButton.setOnClickListener(this);
        passwordLayout = view.findViewById(R.id.user_password_root);
        final LoginPanelTextInputLayout usernameLayout = view.findViewById(R.id.user_name_root);
        // The username field's end icon gets a ClickHandler with code 10 bound to this fragment.
        usernameLayout.setEndIconOnClickListener(new ClickHandler(this, 10));
        usernameInput = view.findViewById(R.id.credentials_user_name);
        passwordInput = view.findViewById(R.id.login_password);
        TextView textInputEditText = view.findViewById(R.id.credentials_url);
        // Each watcher is attached before its setText call, so filling in the stored username and
        // password already passes through the watchers.
        usernameInput.addTextChangedListener(new LoginTextWatcher(this, 0));
        usernameInput.setText(login.username);
        passwordInput.addTextChangedListener(new LoginTextWatcher(this, 1));
        passwordInput.setText(login.password);
        textInputEditText.setText(login.url);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // One NavigationCallbacks observes the detailNav back stack entry. A second one, given
        // that entry and the first observer, is added to the view lifecycle registry. initialize()
        // must run before registry is used.
        NavBackStackEntry navController = navHost.getBackStackEntry(R.id.detailNav);
        NavigationCallbacks destinationListener = new NavigationCallbacks(11, this, navController);
        navController.getLifecycle().addObserver(destinationListener);
        ViewLifecycle lifecycleOwner = getViewLifecycle();
        lifecycleOwner.initialize();
        lifecycleOwner.registry.addObserver(new NavigationCallbacks(navController, destinationListener, 12));
    }

    @Override
    public final NavController resolveNavController() {
        // Finds the nav host by its container id in the activity's fragments and fails at once if
        // that fragment is not a NavHostFragment.
        Fragment fragment = callback.getFragments().findFragmentById(2131427508);
        if (!(fragment instanceof NavHostFragment)) {
            throw new IllegalStateException("Activity " + this + " does not have a NavHostFragment");
        }
        return ((NavHostFragment) fragment).getNavController();
    }

    @Override
    public final void onResume() {
        super.onResume();
        NavigationUtils.navigateTo(navHost, R.id.login_info_edit_fragment);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // callback is dropped on detach, so nothing may reach the action bar through it after
        // this.
        callback = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Views are released with the view. The login and its credential strings stay until the
        // fragment itself goes away.
        deleteButton = null;
        editButton = null;
        usernameInput = null;
        passwordInput = null;
    }

    /**
     * Entering edit mode hides delete, relabels and disables the button, enables both inputs,
     * shows the password in plain text (null transformation) and changes the title. Leaving edit
     * mode brings delete back, masks the password and restores displayUrl as the title.
     */
    public final void toggleEditMode() {
        editing = !editing;
        deleteButton.setVisibility(editing ? View.GONE : View.VISIBLE);
        editButton.setText(editing ? 2132017677 : 2132017288);
        editButton.setEnabled(!editing);
        usernameInput.setEnabled(editing);
        passwordInput.setEnabled(editing);
        passwordInput.setTransformationMethod(editing ? null : new PasswordTransformationMethod());
        ActionBar supportActionBar = callback.getTitleBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(editing ? getResources().getText(2132017288) : displayUrl);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if(id == R.id.edit_save_button){
            // A press only enters edit mode when not already editing. The save branch runs only
            // while editing.
            if(!editing) {
                toggleEditMode();
            }else{
                // The login object is written with LoginAction code 0 through RoomExecutor on the
                // logins database, then the screen pops back to the detailNav destination.
                LoginsDao loginsDao = loginsStore.database.loginsDao();
                LoginAction updateAction = new LoginAction(loginsDao, login, 0);
                RoomExecutor.execute((LoginsDatabase_Impl) loginsDao.database, updateAction);
                NavigationUtils.popBackStack(navHost, R.id.detailNav);
            }
        }else if(id == R.id.delete_button){
            // Delete removes nothing here. It only navigates to another destination.
            NavigationUtils.navigateTo(navHost, 2131427541);
        }
    }

}

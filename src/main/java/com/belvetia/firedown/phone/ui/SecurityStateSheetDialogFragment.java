/*
 * Shows a dialog pinned to the top of the screen with the current tab's address, favicon,
 * connection security and a tracking protection switch. onCreate reads the current tab and its
 * security info from the shared TabManager. onCreateView renders that item. onClick either opens
 * the certificate or report destination or toggles tracking protection. The switch reads the
 * shared TrackingPermissionsCache, whose blockedIds set holds uri hashes of sites with protection
 * turned off. Each toggle updates the tab session, that set and the database together.
 */
package com.belvetia.firedown.phone.ui;

import gecko.GeckoTab;

import tabs.TabManager;

import text.StringUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import utils.NavigationUtils;
import utils.UiUtils;

import executors.RoomExecutor;

import dialog.BaseDialogFragment;

import urls.UrlChecker;

import urls.UrlFormatter;

import urls.StringChecker;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.belvetia.firedown.App;
import com.belvetia.firedown.R;
import com.belvetia.firedown.database.TrackingPermissionDatabase;
import com.belvetia.firedown.database.TrackingPermissionDatabase_Impl;

import java.util.HashSet;

import v4.TrackingPermissionsCache;
import v4.TrackingPermissionAction;
import dao.TrackingPermissionDao;

import entities.SiteSecurityInfo;
import entities.TrackingPermission;

import providers.TabManagerProvider;
import data.TrackingPermissionsHolder;

import core.EntityTask;

import com.bumptech.glide.request.RequestOptions;

public class SecurityStateSheetDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Process-wide cache taken from TrackingPermissionsHolder. Its blockedIds set decides the
     * switch state and is changed in memory alongside each database write.
     */
    public TrackingPermissionsCache trackingPermissions;

    /**
     * Security details shown in the sheet. Set in onCreate and not null again until onDestroy
     * clears it.
     */
    public SiteSecurityInfo item;

    public SwitchCompat trackingSwitch;

    public GeckoTab tab;

    @Override
    public final Dialog onCreateDialog() {
        Dialog dialog = new Dialog(context, 2132083022);
        // The window can be null, hence the check. Gravity TOP anchors the dialog to the top edge
        // instead of the center.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
        }
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabManager tabsManager = TabManagerProvider.instance;
        trackingPermissions = TrackingPermissionsHolder.instance;
        tab = tabsManager.getCurrentTab();
        item = tab.state.securityInfo;
        // Without security info from the tab, a placeholder is built from the tab's url and origin
        // and marked insecure with no details uri. The report destination then receives a null
        // uri.
        if (item == null) {
            item = new SiteSecurityInfo();
            item.uri = UrlFormatter.format(tab.state.getUrl());
            item.origin = tab.state.getOrigin();
            item.secure = false;
            item.detailsUri = null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(2131624040, container, false);
        String uri = item.uri;
        TextView title = view.findViewById(R.id.title);
        TextView summary = view.findViewById(R.id.summary);
        AppCompatImageView favicon = view.findViewById(R.id.favicon);
        AppCompatImageView securityIcon = view.findViewById(R.id.secure);
        View webcert = view.findViewById(R.id.web_certificate_layout);
        View reportFrame = view.findViewById(R.id.report_frame_layout);
        View webBlockedCookiesLayout = view.findViewById(R.id.web_blocked_cookies_layout);
        View trackingProtectionLayout = view.findViewById(R.id.tracking_protection_layout);
        trackingSwitch = view.findViewById(R.id.tracking_protection_switch);
        // The blocked cookies row appears only for secure pages.
        webBlockedCookiesLayout.setVisibility(item.secure ? View.VISIBLE : View.GONE);
        reportFrame.setVisibility(UrlChecker.isValid(uri) && (uri == null || !uri.startsWith("resource://")) && !UrlChecker.isInternal(uri) ? View.VISIBLE : View.GONE);
        webBlockedCookiesLayout.setOnClickListener(this);
        reportFrame.setOnClickListener(this);
        trackingProtectionLayout.setOnClickListener(this);
        webcert.setOnClickListener(this);
        summary.setText(item.secure ? 2132017247 : 2132017246);
        // The switch is on unless the uri's hash is in blockedIds. A null uri maps to key 0, so
        // every page without a uri shares one entry.
        trackingSwitch.setChecked(!((HashSet) trackingPermissions.blockedIds).contains(item.uri != null ? item.uri.hashCode() : 0));
        title.setText(item.uri);
        securityIcon.setImageResource(item.secure ? 2131230909 : 2131231191);
        String faviconUrl = tab.state.getFavicon();
        Drawable favIconDrawable = UiUtils.tintedDrawable(2131231094, 2131100419);
        int radius = App.instance.getResources().getDimensionPixelOffset(2131165402);
        RoundedCorners cornerTransform = new RoundedCorners(radius);
        RequestOptions options = RequestOptions.bitmapTransform(cornerTransform);
        UiUtils.loadFavicon(faviconUrl, !StringChecker.hasScheme(uri) ? StringUtils.concat("https://", uri) : uri, favIconDrawable, favicon, options);
        return view;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.web_certificate_layout) {
            NavigationUtils.popBackStack(navHost, R.id.security_state_fragment);
            Bundle args = new Bundle();
            args.putString("com.mom.firedown.item.uri", item.uri);
            NavigationUtils.navigate(navHost, R.id.certificate_fragment, args);
        } else if (id == R.id.report_frame_layout || id == R.id.web_blocked_cookies_layout) {
            // Both the report row and the blocked cookies row open the report destination with
            // detailsUri rather than uri.
            NavigationUtils.popBackStack(navHost, R.id.security_state_fragment);
            Bundle args = new Bundle();
            args.putString("com.mom.firedown.item.uri", item.detailsUri);
            NavigationUtils.navigate(navHost, R.id.report_fragment, args);
        } else if (id == R.id.tracking_protection_layout) {
            // The click lands on the surrounding row, so the switch is flipped here by hand. The
            // branch below acts on the state from before the flip.
            boolean isSwitchChecked = trackingSwitch.isChecked();
            trackingSwitch.setChecked(!isSwitchChecked);
            // Permissions are stored under the hash of the page uri
            int uriHash = item.uri != null ? item.uri.hashCode() : 0;
            // The switch was off, meaning the hash was in blockedIds. Protection is re-enabled on
            // the session and the hash leaves the set. A TrackingPermissionAction with code 0 for
            // that hash then runs through RoomExecutor.
            if (!isSwitchChecked) {
                tab.getSession().getSettings().setUseTrackingProtection(true);
                ((HashSet) trackingPermissions.blockedIds).remove(uriHash);
                TrackingPermissionDao trackingPermissionDao = ((TrackingPermissionDatabase) trackingPermissions.database).trackingPermissionDao();
                TrackingPermissionAction unblockAction = new TrackingPermissionAction(uriHash, 0, trackingPermissionDao);
                RoomExecutor.execute((TrackingPermissionDatabase_Impl) trackingPermissionDao.database, unblockAction);
            } else {
                // The switch was on. Protection is disabled on the session. A TrackingPermission
                // keyed by the uri hash and stamped with the current time is added to blockedIds
                // and passed to an EntityTask with code 2 for the database.
                tab.getSession().getSettings().setUseTrackingProtection(false);
                TrackingPermission trackingPermission = new TrackingPermission();
                trackingPermission.id = uriHash;
                trackingPermission.uri = item.uri;
                trackingPermission.date = System.currentTimeMillis();
                TrackingPermissionsCache permissionsCache = TrackingPermissionsHolder.instance;
                ((HashSet) permissionsCache.blockedIds).add(trackingPermission.id);
                TrackingPermissionDao trackingPermissionDao = ((TrackingPermissionDatabase) permissionsCache.database).trackingPermissionDao();
                EntityTask blockTask = new EntityTask(2, trackingPermissionDao, trackingPermission);
                RoomExecutor.execute((TrackingPermissionDatabase_Impl) trackingPermissionDao.database, blockTask);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Tab and item live as long as the fragment. trackingSwitch is released earlier, with the
        // view, in onDestroyView.
        tab = null;
        item = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        trackingSwitch = null;
    }

}

/*
 * UI helpers for long-duration snackbars with a tinted leading icon and matching text colour, and
 * for tinted drawables. Others format file sizes, find the GeckoToolbar from any view, load
 * favicons through Glide and give storage location summaries. Drawables and colours resolve
 * against App.context.
 */
package utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.belvetia.firedown.App;
import com.belvetia.firedown.R;
import com.belvetia.firedown.geckoview.GeckoToolbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;

import m2.LayoutUtils;

public final class UiUtils {
    private UiUtils() {
    }

    public static Snackbar showSnackbar(Activity activity, View anchor, int message, int icon, int color) {
        Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_LONG);
        TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(tintedDrawable(icon, color), null, null, null);
        // The text's start padding is reused as the icon gap, so the icon sits as far from the
        // text as the text does from the edge.
        text.setCompoundDrawablePadding(text.getPaddingStart());
        snackbar.setTextColor(ContextCompat.getColor(activity, color));
        snackbar.show();
        return snackbar;
    }

    public static void showSnackbar(Activity activity, View anchor, int message, int icon, int color, int action,
                          View.OnClickListener listener) {
        // The action text gets the same colour as the message.
        showSnackbar(activity, anchor, message, icon, color).setAction(action, listener)
                .setActionTextColor(ContextCompat.getColor(activity, color));
    }

    public static Drawable tintedDrawable(int drawable, int color) {
        // mutate gives this drawable its own state, so the tint does not change other users of the
        // same resource. wrap lets DrawableCompat tint it on older platforms.
        Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(App.context, drawable).mutate());
        DrawableCompat.setTint(icon, ContextCompat.getColor(App.context, color));
        return icon;
    }

    public static String formatFileSize(long size) {
        // The platform formatter decides units and number format from the context's locale.
        return Formatter.formatFileSize(App.context, size);
    }

    public static GeckoToolbar findToolbar(View view) {
        // The search starts at the root view, so any view in the window can find the toolbar.
        return LayoutUtils.find(view.getRootView(), GeckoToolbar.class);
    }

    public static void loadFavicon(String favicon, String pageUrl, Drawable placeholder, AppCompatImageView view, RequestOptions options) {
        // A null or empty favicon shows the placeholder at once, without a Glide request.
        // Otherwise the placeholder also covers loading and errors.
        if (favicon == null || favicon.isEmpty())
            view.setImageDrawable(placeholder);
        else
            Glide.with(view).load(favicon).placeholder(placeholder).error(placeholder).apply(options).into(view);
    }

    public static CharSequence internalStorageSummary() {
        return App.appContext.getText(R.string.location_summary_internal);
    }

    public static CharSequence sdCardSummary() {
        return App.appContext.getText(R.string.location_summary_sd);
    }
}

/*
 * Links Gecko prompts to Android dialogs. Static maps hold the pending GeckoResult for each
 * session's prompt and permission request, and instance methods build and show the dialogs that
 * answer them. A caller registers first, returns the result to Gecko, and then shows the dialog.
 * The button, choice and dismiss handlers call complete or respondPermission, and both remove the
 * map entry, so each result completes at most once. Weak keys let entries disappear along with
 * their session or prompt.
 */
package gecko;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import E3.b_2;


import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.BasePrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.ChoicePrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.PromptResponse;

public class PromptDialogs {
    /**
     * One entry per session: a second register replaces the earlier result, which these methods
     * then never complete.
     */
    private static final Map<GeckoSession, GeckoResult<PromptResponse>> results = new WeakHashMap<>();
    /**
     * Reverse lookup from a prompt to its session, used by sessionOf.
     */
    private static final Map<BasePrompt, GeckoSession> sessions = new WeakHashMap<>();
    private static final Map<GeckoSession, GeckoResult<Integer>> permissions = new WeakHashMap<>();

    /**
     * Held weakly so a pending dialog does not keep the activity alive; showChoicePrompt checks it
     * before building anything.
     */
    public final WeakReference<Activity> activityRef;

    public PromptDialogs(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static GeckoResult<PromptResponse> register(GeckoSession session, BasePrompt prompt) {
        GeckoResult<PromptResponse> result = new GeckoResult<>();
        results.put(session, result);
        sessions.put(prompt, session);
        return result;
    }

    public static GeckoResult<Integer> registerPermission(GeckoSession session) {
        GeckoResult<Integer> result = new GeckoResult<>();
        permissions.put(session, result);
        return result;
    }

    public static GeckoSession sessionOf(BasePrompt prompt) {
        return sessions.get(prompt);
    }

    public static void complete(GeckoSession session, PromptResponse response) {
        // A null session skips the lookup; removing the entry rather than reading it is what makes
        // the completion happen only once.
        GeckoResult<PromptResponse> result = session == null ? null : results.remove(session);
        if (result != null)
            result.complete(response);
    }

    public static void respondPermission(GeckoSession session, int value) {
        GeckoResult<Integer> result = permissions.remove(session);
        if (result != null)
            result.complete(value);
    }

    public static ViewGroup createLayout(b_2 builder, String title, String message) {
        Context context = builder.getContext();
        // 24 dp converted to pixels; at density 2.0 this gives 48 px on the sides and 24 px on
        // top.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding / 2, padding, 0);
        if (title != null && !title.isEmpty())
            builder.setTitle(title);
        if (message != null && !message.isEmpty()) {
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
        }
        // The layout goes inside a ScrollView that is handed to builder.j; callers add their own
        // views to the returned layout.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        builder.j(scroll);
        return layout;
    }

    public AlertDialog createDialog(GeckoSession session, b_2 builder, BasePrompt prompt) {
        AlertDialog dialog = builder.create();
        // Every dismissal calls complete with prompt.dismiss(); if a button already completed the
        // prompt, the entry is gone and nothing happens.
        dialog.setOnDismissListener(d -> complete(session, prompt.dismiss()));
        return dialog;
    }

    /**
     * A null or empty value gives the current time when useDefaultIfNull is set and null
     * otherwise; text that does not parse also gives null.
     */
    public static Date parseDate(SimpleDateFormat formatter, String value, boolean useDefaultIfNull) {
        if (value == null || value.isEmpty())
            return useDefaultIfNull ? new Date() : null;
        try {
            return formatter.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public void showChoicePrompt(GeckoSession session, String title, String message, int type,
                                 ChoicePrompt.Choice[] choices, ChoicePrompt prompt) {
        Activity activity = activityRef.get();
        // With no usable activity, the prompt is dismissed at once so Gecko is not left waiting.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            complete(session, prompt.dismiss());
            return;
        }
        List<ChoicePrompt.Choice> flat = new ArrayList<>();
        // The nested choices are flattened first, so indexes into labels and checked line up with
        // flat.
        flatten(choices, flat);
        CharSequence[] labels = new CharSequence[flat.size()];
        boolean[] checked = new boolean[flat.size()];
        // selected becomes the first pre-checked item, or -1 when none is checked; with items 2
        // and 4 checked it is 2.
        int selected = -1;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = flat.get(i).label;
            checked[i] = flat.get(i).selected;
            if (checked[i] && selected < 0)
                selected = i;
        }
        b_2 builder = new b_2(activity);
        if (title != null && !title.isEmpty())
            builder.setTitle(title);
        if (type == ChoicePrompt.Type.MULTIPLE) {
            // Toggles update checked in place, and the OK handler reads that array.
            builder.setMultiChoiceItems(labels, checked, (d, which, isChecked) -> checked[which] = isChecked);
            builder.setPositiveButton(android.R.string.ok, (d, which) -> {
                List<ChoicePrompt.Choice> chosen = new ArrayList<>();
                for (int i = 0; i < checked.length; i++)
                    if (checked[i])
                        chosen.add(flat.get(i));
                // Confirms with every checked choice, which may be an empty array.
                complete(session, prompt.confirm(chosen.toArray(new ChoicePrompt.Choice[0])));
            });
        } else {
            // A tap confirms at once and then dismisses; the dismiss listener's complete call then
            // finds nothing.
            builder.setSingleChoiceItems(labels, selected, (d, which) -> {
                complete(session, prompt.confirm(flat.get(which)));
                d.dismiss();
            });
        }
        createDialog(session, builder, prompt).show();
    }

    /**
     * Groups are descended into but not added themselves, and separators and disabled entries are
     * dropped. For example, [A, group[B, separator, disabled C], D] becomes [A, B, D].
     */
    private static void flatten(ChoicePrompt.Choice[] choices, List<ChoicePrompt.Choice> out) {
        for (ChoicePrompt.Choice choice : choices) {
            if (choice.items != null)
                flatten(choice.items, out);
            else if (!choice.separator && !choice.disabled)
                out.add(choice);
        }
    }
}

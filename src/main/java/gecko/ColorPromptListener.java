/*
 * Answers a GeckoView colour prompt from its dialog buttons, using the colour the adapter holds as
 * selected.
 */
package gecko;

import android.content.DialogInterface;
import android.widget.ListView;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.ColorPrompt;

public final class ColorPromptListener implements DialogInterface.OnClickListener {
    private final ColorAdapter adapter;
    private final GeckoSession session;
    private final ColorPrompt prompt;

    public ColorPromptListener(PromptDialogs dialogs, ListView listView, ColorAdapter adapter, GeckoSession session,
                               ColorPrompt prompt) {
        this.adapter = adapter;
        this.session = session;
        this.prompt = prompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button confirms with the selected colour as "#rrggbb", for example blue
        // gives "#0000ff". Any other button dismisses the prompt.
        PromptDialogs.complete(session, which == DialogInterface.BUTTON_POSITIVE
                ? prompt.confirm(String.format("#%06x", adapter.selectedColor & 0xffffff)) : prompt.dismiss());
    }
}

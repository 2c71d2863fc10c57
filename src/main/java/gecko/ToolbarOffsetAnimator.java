/*
 * Slides a view vertically to the given translationY over 200 ms using its ViewPropertyAnimator.
 */
package gecko;

import android.view.View;

public final class ToolbarOffsetAnimator {
    public void animateTo(View view, float offset) {
        view.animate().translationY(offset).setDuration(200).start();
    }
}

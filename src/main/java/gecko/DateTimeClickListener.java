/*
 * Answers a GeckoView date or time prompt from its dialog buttons. It merges the pickers' values
 * into a shared Calendar and sends the result formatted by the given formatter. Either picker may
 * be null when the input needs only a date or only a time.
 */
package gecko;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.DateTimePrompt;

public final class DateTimeClickListener implements DialogInterface.OnClickListener {
    private final GeckoSession session;
    private final DateTimePrompt prompt;
    private final DatePicker datePicker;
    private final Calendar calendar;
    private final TimePicker timePicker;
    private final SimpleDateFormat formatter;

    public DateTimeClickListener(PromptDialogs dialogs, GeckoSession session, DateTimePrompt prompt,
                                 DatePicker datePicker, Calendar calendar, TimePicker timePicker,
                                 SimpleDateFormat formatter) {
        this.session = session;
        this.prompt = prompt;
        this.datePicker = datePicker;
        this.calendar = calendar;
        this.timePicker = timePicker;
        this.formatter = formatter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The neutral button confirms with an empty value instead of a formatted date.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            PromptDialogs.complete(session, prompt.confirm(""));
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // Sets only year, month and day, leaving the time fields as they were. Both DatePicker
            // and Calendar count months from 0, so December is 11 in each.
            if (datePicker != null)
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (timePicker != null) {
                // Sets the hour on a 24-hour scale, so 3 pm from the picker becomes 15. Seconds
                // and milliseconds keep whatever the calendar held.
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                calendar.set(Calendar.MINUTE, timePicker.getMinute());
            }
            // The formatter decides the output shape. For a date-only input a pattern such as
            // yyyy-MM-dd turns the set fields into text like "2024-12-31".
            PromptDialogs.complete(session, prompt.confirm(formatter.format(calendar.getTime())));
        } else {
            // Negative, cancel and any other button value dismiss the prompt.
            PromptDialogs.complete(session, prompt.dismiss());
        }
    }
}

package v4;

/**
 * A change of the browser screen's state: 2 home, 3 none here, 4 page, 5 and 6 full screen on and off, 7 find in page,
 * 8 leave find in page.
 */
public class UiEvent {

    public int type;
}

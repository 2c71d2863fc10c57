package i;

/** The dialog parameters the dialogs set on E3.b_2 directly: f is the message. */
public class f_2 {

    public CharSequence f;
}

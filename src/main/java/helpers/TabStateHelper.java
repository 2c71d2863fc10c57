package helpers;

/** Kept by the archived-tabs screen; it holds nothing the screen reads. */
public class TabStateHelper {
}

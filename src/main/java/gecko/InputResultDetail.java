package gecko;

/** The engine's answer to the last touch on the page (as PanZoomController.InputResultDetail gives it). */
public final class InputResultDetail {

    public int handledResult;

    public int scrollableDirections;
}

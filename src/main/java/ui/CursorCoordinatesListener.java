package ui;

/** The cursor view the toolbar hands focus back to. */
public interface CursorCoordinatesListener {
}

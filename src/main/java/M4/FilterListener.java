package M4;

/** Asked for an inline completion of the typed text; the answer comes back through applyCompletion. */
public interface FilterListener {
    void queryVisited(String text);
}

/*
 * Receives the field's full text after each edit that did not shorten it.
 */
package M4;

public interface FilterListener {
    void queryVisited(String text);
}

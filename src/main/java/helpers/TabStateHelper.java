/*
 * An empty class with no fields or methods.
 */
package helpers;

public class TabStateHelper {
}

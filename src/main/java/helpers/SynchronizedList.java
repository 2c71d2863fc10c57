/*
 * A Vector subclass, so every list operation is synchronized on the list itself.
 */
package helpers;

import java.util.Vector;

public class SynchronizedList<E> extends Vector<E> {
}

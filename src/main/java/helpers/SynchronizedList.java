package helpers;

import java.util.Vector;

/**
 * A list whose every call holds the list's own lock; iterating needs that lock held, as in
 * synchronized (list) { for (...) }.
 */
public class SynchronizedList<E> extends Vector<E> {
}

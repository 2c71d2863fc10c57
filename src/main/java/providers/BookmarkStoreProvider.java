/*
 * Static holder for one shared BookmarkStore; it stays null until something assigns it.
 */
package providers;

import bookmarks.BookmarkStore;

public final class BookmarkStoreProvider {
    public static BookmarkStore INSTANCE;
}

package providers;

import bookmarks.BookmarkStore;

/** Holds the app's bookmark store, set by App at start-up. */
public final class BookmarkStoreProvider {

    public static BookmarkStore INSTANCE;
}

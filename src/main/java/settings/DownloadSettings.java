/*
 * Holds one process-wide sort configuration for downloads. It stays null until something assigns
 * it.
 */
package settings;

import widgets.SortSettings;

public final class DownloadSettings {
    public static SortSettings sortSettings;
}

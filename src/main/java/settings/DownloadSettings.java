package settings;

import widgets.SortSettings;

/** The downloads' settings; App sets them at start. */
public final class DownloadSettings {

    public static SortSettings sortSettings;
}

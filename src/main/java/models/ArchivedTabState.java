package models;

/**
 * One row of the tabstate table: a tab closed by the archive job, kept so it can be restored.
 */
public class ArchivedTabState {

    private final String sessionId;

    public String title;

    public String url;

    public long date;

    public ArchivedTabState(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}

/*
 * Holds the title, URL and date kept for a tab whose session id is fixed at construction.
 */
package models;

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

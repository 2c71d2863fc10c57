package models;

/** Whether the tab's page came over a secure connection. */
public class SecurityInfo {

    public final boolean isSecure;

    public SecurityInfo(boolean isSecure) {
        this.isSecure = isSecure;
    }
}

/*
 * Mutable holder of a uri, origin, secure flag and details uri.
 */
package entities;

public class SiteSecurityInfo {
    public String uri;

    public String origin;

    public boolean secure;

    public String detailsUri;
}

package entities;

/** What the security sheet shows of a page: its uri, origin, whether it is secure, a details uri. */
public class SiteSecurityInfo {

    public String uri;

    public String origin;

    public boolean secure;

    public String detailsUri;
}

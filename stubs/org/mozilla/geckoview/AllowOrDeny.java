// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

public enum AllowOrDeny {
    ALLOW, DENY
}

// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

/** Login autofill types: entries and the options a save or select prompt carries. */
public class Autocomplete {
    public static class LoginEntry {
        public final String origin;
        public final String formActionOrigin;
        public final String httpRealm;
        public final String username;
        public final String password;
        public final String guid;

        LoginEntry(Builder builder) {
            origin = builder.origin;
            formActionOrigin = builder.formActionOrigin;
            httpRealm = builder.httpRealm;
            username = builder.username;
            password = builder.password;
            guid = builder.guid;
        }

        public static class Builder {
            String origin;
            String formActionOrigin;
            String httpRealm;
            String username;
            String password;
            String guid;

            public Builder origin(String origin) { this.origin = origin; return this; }
            public Builder formActionOrigin(String formActionOrigin) { this.formActionOrigin = formActionOrigin; return this; }
            public Builder httpRealm(String httpRealm) { this.httpRealm = httpRealm; return this; }
            public Builder username(String username) { this.username = username; return this; }
            public Builder password(String password) { this.password = password; return this; }
            public Builder guid(String guid) { this.guid = guid; return this; }

            public LoginEntry build() {
                return new LoginEntry(this);
            }
        }
    }

    /**
     * Carries only the value here; GeckoView's Option also has a hint field with flags for how the
     * prompt shows the option.
     */
    public abstract static class Option<T> {
        public final T value;

        Option(T value) {
            this.value = value;
        }
    }

    public static class LoginSaveOption extends Option<LoginEntry> {
        public LoginSaveOption(LoginEntry value) {
            super(value);
        }
    }

    public static class LoginSelectOption extends Option<LoginEntry> {
        LoginSelectOption(LoginEntry value) {
            super(value);
        }
    }
}

// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

/** Login autofill types: entries, the options a save or select prompt carries, and the storage delegate. */
public class Autocomplete {
    protected Autocomplete() {
    }

    public static class LoginEntry {
        public final String origin;
        public final String formActionOrigin;
        public final String httpRealm;
        public final String username;
        public final String password;
        public final String guid;

        protected LoginEntry(Builder builder) {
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

    public static class UsedField {
        public static final int PASSWORD = 1;
    }

    public abstract static class Option<T> {
        public final T value;
        public final int hint;

        public Option(T value, int hint) {
            this.value = value;
            this.hint = hint;
        }
    }

    public static class LoginSaveOption extends Option<LoginEntry> {
        public static class Hint {
            public static final int NONE = 0;
            public static final int GENERATED = 1 << 0;
            public static final int LOW_CONFIDENCE = 1 << 1;
        }

        public LoginSaveOption(LoginEntry value, int hint) {
            super(value, hint);
        }

        public LoginSaveOption(LoginEntry value) {
            this(value, Hint.NONE);
        }
    }

    public static class LoginSelectOption extends Option<LoginEntry> {
        public static class Hint {
            public static final int NONE = 0;
            public static final int GENERATED = 1 << 0;
            public static final int INSECURE_FORM = 1 << 1;
            public static final int DUPLICATE_USERNAME = 1 << 2;
            public static final int MATCHING_ORIGIN = 1 << 3;
        }

        public LoginSelectOption(LoginEntry value, int hint) {
            super(value, hint);
        }

        public LoginSelectOption(LoginEntry value) {
            this(value, Hint.NONE);
        }
    }

    /** Set on the runtime: the engine asks it for saved logins and hands it the ones to store. */
    public interface StorageDelegate {
        default GeckoResult<LoginEntry[]> onLoginFetch(String domain) {
            return null;
        }

        default GeckoResult<LoginEntry[]> onLoginFetch() {
            return null;
        }

        default void onLoginSave(LoginEntry login) {
        }

        default void onLoginUsed(LoginEntry login, int usedFields) {
        }
    }
}

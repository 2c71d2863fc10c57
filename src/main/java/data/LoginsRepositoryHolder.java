package data;

/** The logins repository, made by App at start-up. */
public final class LoginsRepositoryHolder {

    public static LoginsRepository instance;
}

/*
 * Holds one process-wide LoginsRepository in a static field, which stays null until some code
 * assigns it.
 */
package data;

public final class LoginsRepositoryHolder {
    public static LoginsRepository instance;
}

/*
 * Marker interface with no methods; MultiFactory.replace returns lists typed by it.
 */
package models;

public interface LoaderFactory {
}

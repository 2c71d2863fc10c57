package models;

/** A model loader factory of the app. */
public interface LoaderFactory {
}

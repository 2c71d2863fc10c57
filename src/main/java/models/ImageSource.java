/*
 * Empty class that declares no fields or methods.
 */
package models;

public class ImageSource {
}

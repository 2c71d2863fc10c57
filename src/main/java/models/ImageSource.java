package models;

/** An image source the "Bitmap" decoders accept; no loader of the app yields one. */
public class ImageSource {
}

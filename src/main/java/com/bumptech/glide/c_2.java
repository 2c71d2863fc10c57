/*
 * Holds a static method u whose body is empty, so calling it has no effect.
 */
package com.bumptech.glide;

public final class c_2 {
    public static void u() {
    }
}

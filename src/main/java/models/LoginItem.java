/*
 * Login entry with one extra field, a page URL string.
 */
package models;

import entities.LoginEntry;

public class LoginItem extends LoginEntry {
    public String pageUrl;
}

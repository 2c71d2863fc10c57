package models;

import entities.LoginEntry;

/** PLACEHOLDER (issue4 owns it): a login offered for saving. */
public class LoginItem extends LoginEntry {

    public String pageUrl;
}

/*
 * Holds one news item as five strings with plain getters and setters. NewsFragment fills each
 * field from a JSON reply element, and its click handler reads the image, description and title to
 * pass on to the detail screen. A field stays null until its setter is called.
 */
package com.cylario.model;

public class NewsModel {
    String str_NewsId;
    String str_NewsTitle;
    String str_NewsDescription;
    String str_Image;
    /**
     * Stores the reply's date-of-add value as received, without parsing it.
     */
    String str_DateOfAdd;

    public String getStr_NewsId() {
        return str_NewsId;
    }

    public void setStr_NewsId(String str_NewsId) {
        this.str_NewsId = str_NewsId;
    }

    public String getStr_NewsTitle() {
        return str_NewsTitle;
    }

    public void setStr_NewsTitle(String str_NewsTitle) {
        this.str_NewsTitle = str_NewsTitle;
    }

    public String getStr_NewsDescription() {
        return str_NewsDescription;
    }

    public void setStr_NewsDescription(String str_NewsDescription) {
        this.str_NewsDescription = str_NewsDescription;
    }

    public String getStr_Image() {
        return str_Image;
    }

    public void setStr_Image(String str_Image) {
        this.str_Image = str_Image;
    }

    public String getStr_DateOfAdd() {
        return str_DateOfAdd;
    }

    public void setStr_DateOfAdd(String str_DateOfAdd) {
        this.str_DateOfAdd = str_DateOfAdd;
    }
}

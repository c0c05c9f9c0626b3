/*
 * Holds one event's id, date, description, image and joined value, each as a string with a plain
 * getter and setter. The setters do no checks or conversion, and a field stays null until its
 * setter is called.
 */
package com.cylario.model;

public class EventModel {
    String str_EventId;
    String str_EventDate;
    String str_EventDescription;
    String str_EventImage;
    /**
     * The joined value is kept as a raw string, like the other fields, and is not converted to a
     * boolean here.
     */
    String str_EventJoined;

    public String getStr_EventJoined() {
        return str_EventJoined;
    }

    public void setStr_EventJoined(String str_EventJoined) {
        this.str_EventJoined = str_EventJoined;
    }

    public String getStr_EventId() {
        return str_EventId;
    }

    public void setStr_EventId(String str_EventId) {
        this.str_EventId = str_EventId;
    }

    public String getStr_EventDate() {
        return str_EventDate;
    }

    public void setStr_EventDate(String str_EventDate) {
        this.str_EventDate = str_EventDate;
    }

    public String getStr_EventImage() {
        return str_EventImage;
    }

    public void setStr_EventImage(String str_EventImage) {
        this.str_EventImage = str_EventImage;
    }

    public String getStr_EventDescription() {
        return str_EventDescription;
    }

    public void setStr_EventDescription(String str_EventDescription) {
        this.str_EventDescription = str_EventDescription;
    }
}

package com.cylario.utils;

/**
 * URLs, JSON keys and bundle keys shared by the screens. BASEURL is the setting that points the
 * app at its backend: by default this machine, where the stubs/ server listens.
 */
public class CommonConstant {

    public static String BASEURL = "http://127.0.0.1:8080/";
    public static final String BASEURLMiddle = "api/";
    /**
     * The other deployment, whose event dates come month-first with an AM/PM marker.
     */
    public static final String str_CompareBaseURL = "http://staging.cylario.example/api/";

    public static final String Regis_Api = "Registration";
    public static final String Login_Api = "Login";
    public static final String NewsList_Api = "NewsList";
    public static final String EventList_Api = "EventList";
    public static final String EventRegis_Api = "EventRegistration";

    public static final String ReturnCode = "ReturnCode";
    public static final String Description = "Description";
    public static final String Data = "Data";
    public static final String API_SUCCESS = "1";
    /**
     * Shown when a request gets no readable reply: no connection, a status other than 200, or a
     * body that does not parse.
     */
    public static final String API_NoReply = "No valid reply from the server. Please try again.";

    public static final String Regis_FirstName = "FirstName";
    public static final String Regis_LastName = "LastName";
    public static final String Regis_DateOfBirth = "DateOfBirth";
    public static final String Regis_PostCode = "PostCode";
    public static final String Regis_Gender = "Gender";
    public static final String Regis_Password = "Password";
    public static final String Regis_MobileNumber = "MobileNumber";
    public static final String Regis_Id = "UserId";

    public static final String Login_MobileNumber = "MobileNumber";
    public static final String Login_Password = "Password";
    public static final String Login_Id = "UserId";

    public static final String NewsList_NewsList = "NewsList";
    public static final String NewsList_NewsId = "NewsId";
    public static final String NewsList_NewsTitle = "NewsTitle";
    public static final String NewsList_NewsDescription = "NewsDescription";
    public static final String NewsList_NewsDOA = "DateOfAdd";
    public static final String NewsList_NewsImage = "NewsImage";

    public static final String EventList_UpcomingEventList = "UpcomingEventList";
    public static final String EventList_EventId = "EventId";
    public static final String EventList_EventImage = "EventImage";
    public static final String EventList_EventDate = "EventDate";
    public static final String EventList_EventDescription = "EventDescription";
    public static final String EventList_EventJoined = "IsJoined";

    public static final String EventRegis_EventId = "EventId";
    public static final String EventRegis_UserId = "UserId";

    public static final String str_ImgUrl = "ImgUrl";
    public static final String str_NewsTitle = "NewsTitle";
    public static final String str_NewsDescription = "NewsDescription";

    /**
     * The signed-in user's id, set by a successful login or registration.
     */
    public static String str_UserId = "";
}

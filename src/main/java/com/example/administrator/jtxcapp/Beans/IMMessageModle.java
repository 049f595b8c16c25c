/*
 * Public-field record of string identifiers and dateTime text, with the nested Content holder as
 * its content field.
 */
package com.example.administrator.jtxcapp.Beans;

public class IMMessageModle {
    public String appId;
    public String msgUID;
    public String fromUserId;
    public String targetId;
    public String targetType;
    public String classname;
    public String GroupId;
    public String dateTime;
    public Content content;
}

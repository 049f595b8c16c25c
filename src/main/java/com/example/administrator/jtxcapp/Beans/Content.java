/*
 * Mutable holder with one public content string, read and written directly.
 */
package com.example.administrator.jtxcapp.Beans;

public class Content {
    public String content;
}

// Stand-in for the Umeng push message: its custom text.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}

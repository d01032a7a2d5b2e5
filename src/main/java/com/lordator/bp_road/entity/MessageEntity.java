/*
 * Holds one message as Gson fills it by field name; setIsRead is the only setter, so read state is
 * the one value callers change after parsing.
 */
package com.lordator.bp_road.entity;

/**
 * A message of the user's message list; IsRead 1 once read (MESSAGE_READ).
 */
public class MessageEntity {

    private String Id;
    private String Title;
    private String Content;
    private String CreateTime;
    /**
     * An answer without IsRead leaves 0, so the message counts as not read.
     */
    private int IsRead;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }
}

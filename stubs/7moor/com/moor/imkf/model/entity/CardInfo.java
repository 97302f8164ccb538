// Stand-in for the 7moor SDK's CardInfo (com.moor.imkf): a product card sent into a chat.
package com.moor.imkf.model.entity;

public class CardInfo {
    public final String icon;
    public final String title;
    public final String name;
    public final String content;
    public final String url;

    public CardInfo(String icon, String title, String name, String content, String url) {
        this.icon = icon;
        this.title = title;
        this.name = name;
        this.content = content;
        this.url = url;
    }
}

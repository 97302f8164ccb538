// Stand-in for the 7moor SDK's NewCardInfoAttrs (com.moor.imkf): a coloured line of a card.
package com.moor.imkf.model.entity;

public class NewCardInfoAttrs {
    private String color;
    private String content;

    public NewCardInfoAttrs setColor(String color) {
        this.color = color;
        return this;
    }

    public NewCardInfoAttrs setContent(String content) {
        this.content = content;
        return this;
    }
}

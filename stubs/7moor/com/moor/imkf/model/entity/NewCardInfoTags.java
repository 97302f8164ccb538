// Stand-in for the 7moor SDK's NewCardInfoTags (com.moor.imkf): a button of a card.
package com.moor.imkf.model.entity;

public class NewCardInfoTags {
    private String label;
    private String url;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

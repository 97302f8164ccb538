// Stand-in for the 7moor SDK's NewCardInfo (com.moor.imkf): a card with lines and buttons.
package com.moor.imkf.model.entity;

import java.util.ArrayList;

public class NewCardInfo {
    private String title;
    private String sub_title;
    private String price;
    private String img;
    private String target;
    private String other_title_one;
    private String other_title_two;
    private String other_title_three;
    private NewCardInfoAttrs attr_one;
    private NewCardInfoAttrs attr_two;
    private ArrayList<NewCardInfoTags> tags;

    private NewCardInfo(Builder builder) {
        title = builder.title;
        sub_title = builder.sub_title;
        price = builder.price;
        img = builder.img;
        target = builder.target;
        other_title_one = builder.other_title_one;
        other_title_two = builder.other_title_two;
        other_title_three = builder.other_title_three;
        attr_one = builder.attr_one;
        attr_two = builder.attr_two;
        tags = builder.tags;
    }

    public static class Builder {
        private String title;
        private String sub_title;
        private String price;
        private String img;
        private String target;
        private String other_title_one;
        private String other_title_two;
        private String other_title_three;
        private NewCardInfoAttrs attr_one;
        private NewCardInfoAttrs attr_two;
        private ArrayList<NewCardInfoTags> tags;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSub_title(String sub_title) {
            this.sub_title = sub_title;
            return this;
        }

        public Builder setPrice(String price) {
            this.price = price;
            return this;
        }

        public Builder setImg(String img) {
            this.img = img;
            return this;
        }

        public Builder setTarget(String target) {
            this.target = target;
            return this;
        }

        public Builder setOther_title_one(String other_title_one) {
            this.other_title_one = other_title_one;
            return this;
        }

        public Builder setOther_title_two(String other_title_two) {
            this.other_title_two = other_title_two;
            return this;
        }

        public Builder setOther_title_three(String other_title_three) {
            this.other_title_three = other_title_three;
            return this;
        }

        public Builder setAttr_one(NewCardInfoAttrs attr_one) {
            this.attr_one = attr_one;
            return this;
        }

        public Builder setAttr_two(NewCardInfoAttrs attr_two) {
            this.attr_two = attr_two;
            return this;
        }

        public Builder setTags(ArrayList<NewCardInfoTags> tags) {
            this.tags = tags;
            return this;
        }

        public NewCardInfo build() {
            return new NewCardInfo(this);
        }
    }
}

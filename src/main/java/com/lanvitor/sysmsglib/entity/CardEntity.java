/*
 * Serializable card payload holding title lines, body text, a picture and link fields, arrays of
 * key-value maps for lists and blocks, an optional footer, link buttons keyed by string, and
 * stickers. Footer.overWriteNotNullFields merges a second footer into this one field by field. A
 * partial footer can therefore update a base footer without clearing the values it leaves null.
 */
package com.lanvitor.sysmsglib.entity;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Card payload; Footer, Sticker and LinkButton are Serializable so a card can be passed whole.
 */
public final class CardEntity implements Serializable{

    public String title;
    public String titleVice;
    public String titleViceRight;
    public String bodyText;
    public String bodyPicture;

    public String bodyLink;
    public String bodyLinkTemporary;
    /**
     * Each array element is a loosely typed map, and this class does not fix its keys or value
     * types.
     */
    public Map<String,Object>[] bodyList;
    public Map<String,Object>[] bodyBlock;
    public String picType;
    public boolean isBigPic;
    public boolean isShowFooter;
    public Footer footer;
    public Map<String,LinkButton> linkBtn;


    public List<Sticker> stickers;
    public String cardType;

    public static class LinkButton implements Serializable {

        public String text;
        public String color;
        public String url;
    }
    public static final class Footer implements Serializable {

        public String text;
        public String color;
        public String link;
        public String linkTemporary;
        public String __type;
        public __DyValue __dyValue;

        /**
         * Copies each non-null field of the given footer over this one, keeps the current value
         * where the argument's field is null, and changes nothing for a null argument. Example:
         * base {text=A, color=red} merged with {text=B, color=null} gives {text=B, color=red}.
         */
        public void overWriteNotNullFields(@Nullable Footer footer) {
            if (footer != null) {
                if (footer.text != null) {
                    this.text = footer.text;
                }
                if (footer.color != null) {
                    this.color = footer.color;
                }
                if (footer.link != null) {
                    this.link = footer.link;
                }
                if (footer.linkTemporary != null) {
                    this.linkTemporary = footer.linkTemporary;
                }
                if (footer.__type != null) {
                    this.__type = footer.__type;
                }
                // Only the reference is assigned, so after this step both footers share one
                // __DyValue instance.
                if (footer.__dyValue != null) {
                    this.__dyValue = footer.__dyValue;
                }
                if (footer.__dyValue != null && footer.__dyValue.getURL != null) {
                    if (this.__dyValue == null) {
                        this.__dyValue = new __DyValue();
                    }
                    this.__dyValue.getURL = footer.__dyValue.getURL;
                }
            }
        }

        public static class __DyValue implements Serializable{
            public String getURL;
        }

    }

    public static final class Sticker implements Serializable {
        private String color;
        private String text;
        private String background;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }
    }
}

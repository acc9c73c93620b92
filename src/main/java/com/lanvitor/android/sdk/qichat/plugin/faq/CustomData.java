/*
 * A data holder with getters only: no code in it sets the fields, so getFAQs returns null until
 * something outside fills the list.
 */
package com.lanvitor.android.sdk.qichat.plugin.faq;

import java.util.List;

/**
 * The data of a hot-questions message (MESSAGE_FAQ): the questions a customer can tap to ask.
 */
public class CustomData {
    private List<FAQBean> FAQs;

    public List<FAQBean> getFAQs() {
        return FAQs;
    }

    /**
     * One tappable question, with its id and its text.
     */
    public static class FAQBean {
        private String id;
        private String question;

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }
    }
}

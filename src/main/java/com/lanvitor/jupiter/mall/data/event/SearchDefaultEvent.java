/*
 * Event carrying a primary and a secondary default search word, each with a url; the constructor
 * overwrites the empty-string defaults, nulls included.
 */
package com.lanvitor.jupiter.mall.data.event;

public class SearchDefaultEvent {

    public String word = "";

    public String url = "";

    public String secondWord = "";

    public String secondUrl = "";

    public SearchDefaultEvent(String word, String url, String secondWord, String secondUrl) {
        this.word = word;
        this.url = url;
        this.secondWord = secondWord;
        this.secondUrl = secondUrl;
    }
}

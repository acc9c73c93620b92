/*
 * Holds a list of operation words, each with an optional link and an image whose target address,
 * width and height are kept; the list starts empty, not null.
 */
package com.lanvitor.jupiter.mall.data.vo;

import java.util.ArrayList;
import java.util.List;

public class FreeOperationVO {

    public List<WordListVO> wordList = new ArrayList<>();

    public static final class WordListVO {
        public String word;
        public String url;
        public ImageVO image;

        public static final class ImageVO {
            public String targetUrl;
            public int width;
            public int height;
        }
    }
}

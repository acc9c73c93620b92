/*
 * Stand-in for indexablerv's IndexableEntity (me.yokeyword:indexablerecyclerview is served by no
 * registry reachable here). An item that an IndexableLayout files under the index of its text.
 */
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}

package com.mimenix.cliptv.cards.models;

import java.io.Serializable;
import java.util.List;

/**
 * One leanback row of cards. Rows are cached by Gson and the TV settings row is read from a raw
 * JSON resource, so the field names are the JSON keys.
 */
public class CardRow implements Serializable, Cloneable {

    public enum Rowtype {
        RECOMMENT
    }

    private String mTitle;
    private List<Card> mCards;
    private Rowtype rowType;
    /**
     * Nullable: a recommendation row is matched to its home row by comparing suggest_for_topic
     * with topic_id.
     */
    private String topic_id;
    private String suggest_for_topic;
    private int need_progress_bar;

    public CardRow() {
    }

    /**
     * A shallow copy: the card list is shared with this row.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public List<Card> getCards() {
        return mCards;
    }

    public void setmCards(List<Card> mCards) {
        this.mCards = mCards;
    }

    public Rowtype getRowType() {
        return rowType;
    }

    public void setRowType(Rowtype rowType) {
        this.rowType = rowType;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getSuggest_for_topic() {
        return suggest_for_topic;
    }

    public void setSuggest_for_topic(String suggest_for_topic) {
        this.suggest_for_topic = suggest_for_topic;
    }

    public int getNeed_progress_bar() {
        return need_progress_bar;
    }

    public void setNeed_progress_bar(int need_progress_bar) {
        this.need_progress_bar = need_progress_bar;
    }

    /**
     * True when the row's items carry watch progress.
     */
    public boolean isShowProgress() {
        return need_progress_bar == 1;
    }
}

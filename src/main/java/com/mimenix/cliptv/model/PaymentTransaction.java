/*
 * Payment history row that binds to TransactionHistoryItemView, one new binder per getViewBinder
 * call. Every field is a String, so values are shown as received, with no parsing or arithmetic.
 */
package com.mimenix.cliptv.model;

import com.mimenix.cliptv.viewmodel.TransactionHistoryItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;

/**
 * One entry of the payment history. All values are display text.
 */
public class PaymentTransaction implements IViewBinder, Serializable {

    private String time;
    private String name;
    /**
     * A String, so sorting or summing prices needs parsing first.
     */
    private String price;
    private String code;

    // Local only: the position in the list.
    private int pos;

    /**
     * Each call builds a new item view around this transaction.
     */
    @Override
    public DataBinder getViewBinder() {
        return new TransactionHistoryItemView(this);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}

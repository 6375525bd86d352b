package com.mimenix.cliptv.model;

import com.mimenix.cliptv.viewmodel.PaymentPackageItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;

/**
 * A payment package. id 0 means no package; code "DT" is the trial.
 */
public class PaymentPackage implements IViewBinder, Serializable {

    private int id;
    private String code;
    private String name;
    private String brief;
    private String expire_string;
    /**
     * "telco" or "ott".
     */
    private String p_type;
    private String quanlity_logo;
    private String thumb;

    // Local only: the operator label chosen on the phone card screen, and the list position.
    private String phonePaymentType;
    private int position;

    @Override
    public DataBinder getViewBinder() {
        return new PaymentPackageItemView(this);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getExpire_string() {
        return expire_string;
    }

    public void setExpire_string(String expire_string) {
        this.expire_string = expire_string;
    }

    public String getPType() {
        return p_type;
    }

    public void setPType(String p_type) {
        this.p_type = p_type;
    }

    public String getQuanlityLogo() {
        return quanlity_logo;
    }

    public void setQuanlityLogo(String quanlity_logo) {
        this.quanlity_logo = quanlity_logo;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * The setter receives the lower-cased label of the chosen operator; 1 stands for Viettel and
     * 2 for any other operator.
     */
    public int getPhonePaymentType() {
        return phonePaymentType != null && phonePaymentType.contains("viettel") ? 1 : 2;
    }

    public void setPhonePaymentType(String phonePaymentType) {
        this.phonePaymentType = phonePaymentType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

/*
 * Plain serializable holder for a form: ids, title and topic, submitter details, status, time
 * values and display images, plus flags for choice, required and selected state.
 */
package com.belvalin.aishare.modle.bean;

import java.io.Serializable;

public class Form implements Serializable {
    private static final long serialVersionUID = -8587707857062948409L;
    public int form_id;
    public String title;
    public String uId;
    /**
     * Boxed Integer, Long and Boolean fields default to null rather than 0 or false, so readers
     * must null-check them before unboxing.
     */
    public Integer qId;
    public Integer tId;
    public Long submitDate;
    public Integer status;
    public String topic;
    public Long updateDate;
    public Long shareDate;
    public String userName;
    public String userPhone;
    public String company;
    public String tell;
    public Boolean isChoice;
    public Boolean isMust;
    public Boolean isSelected;

    public int member_id;
    public String member_form_title;
    public int member_form_id;
    public String member_form_add_time;
    public String content;

    public String form_title;
    public String institution_logo;
    public String institution_name;
    public String companyLogo;
    public String headerPic;
    public String form_update_time;
    public Boolean isHadRemind;
}

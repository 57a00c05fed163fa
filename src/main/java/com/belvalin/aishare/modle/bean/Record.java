/*
 * Serializable record of a customer submission: record id, customer name and phone, times, a
 * reminder flag, and the form's id, title, link, status and logo. Two constructors fill different
 * subsets, and any field a constructor skips keeps its default of null or 0.
 */
package com.belvalin.aishare.modle.bean;

import java.io.Serializable;

public class Record implements Serializable {
    public int record_id;//用户记录ID
    public String customer_name;//客户姓名
    public String customer_mobile;//客户电话
    public String submit_time;//提交时间
    public String add_time;//添加时间
    public int is_remind;

    public int member_form_id;
    public String institution_say;
    public String form_url;
    public String status;
    public String institution_logo;
    public String member_form_title;

    private static final long serialVersionUID = -4560255220734032868L;


    /**
     * Fills only the customer-side fields; member_form_id and every form field stay unset.
     */
    public Record(int record_id, String customer_name, String customer_mobile, String submit_time, String add_time, int is_remind) {
        this.record_id = record_id;
        this.customer_name = customer_name;
        this.customer_mobile = customer_mobile;
        this.submit_time = submit_time;
        this.add_time = add_time;
        this.is_remind = is_remind;
    }

    /**
     * Sets the record id, phone, add time, status, title and logo; customer_name, submit_time and
     * is_remind stay null or 0.
     */
    public Record(int record_id,String customer_mobile,String add_time,String status,String member_form_title,String institution_logo) {
        this.record_id = record_id;
        this.add_time = add_time;
        this.customer_mobile = customer_mobile;
        this.status = status;
        this.member_form_title = member_form_title;
        this.institution_logo = institution_logo;
    }
}

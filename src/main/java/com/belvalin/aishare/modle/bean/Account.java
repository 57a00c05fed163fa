/*
 * Serializable holder for a member's session and business-card data. OtherServiceAPI and the card
 * fetch fill it from JSON replies, and CardEditPresenter reads its member id, card id,
 * visible-field list and avatar.
 */
package com.belvalin.aishare.modle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Account implements Serializable {

    /**
     * A fixed serial version keeps stored instances readable across builds, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -835580507047385443L;
    public String token;
    public int member_id;
    public int agent_id;
    public String member_avatar;
    public String member_mobile;
    public String logo;
    public int isVip;
    public 	int isLogout;
    public int vip_quota;
    public int show_invite_code;
    public String vip_expire;
    public int new_member;
    public	int is_update_tag;
    public String platform;
    public String os;
    public  String propaganda;
    public String version;

    public String biz_card_industry;
    public int biz_card_id;
    public String biz_show;
    public int biz_default;
    public String biz_office_address;
    public String biz_card_company;
    public String biz_card_job;
    public String biz_card_wechat;
    public String biz_card_phone;
    public String biz_card_name;

    public int biz_member_id;

    /**
     * Starts as an empty list, so an Account built in code has a list to add to rather than null.
     */
    public List<VIP> vipList = new ArrayList<>();

}

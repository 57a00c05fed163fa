/*
 * Serializable VIP plan option: duration, price and discount strings, group-buy counts and UI
 * flags for checked and replenish state.
 */
package com.belvalin.aishare.modle.bean;

import java.io.Serializable;

public class VIP implements Serializable {
    private static final long serialVersionUID = 609320749503485849L;
    public int vip_duration;
    public int vip_id;
    public String vip_price;
    public String vip_discount;
    public String vip_origin_price;
    public int month = 0;
    public boolean isChecked = false;
    public int vip_tuan_count;
    public int mMaxCount;
    public int mCount;
    public int vip_is_tuan;
    public boolean isReplenish = false;

    /**
     * Sets only the id, duration, price and discount; month, the flags and the counters keep 0 or
     * false, and vip_origin_price stays null.
     */
    public VIP(int vip_id, int vip_duration, String vip_price, String vip_discount) {
        this.vip_id = vip_id;
        this.vip_duration = vip_duration;
        this.vip_price = vip_price;
        this.vip_discount = vip_discount;
    }
}

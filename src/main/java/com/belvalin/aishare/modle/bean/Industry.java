/*
 * Serializable pair of an industry id and its name, both set through the sole constructor.
 */
package com.belvalin.aishare.modle.bean;

import java.io.Serializable;

public class Industry implements Serializable{
    private static final long serialVersionUID = 7774554424992411787L;
    public int industry_id;
    public String industry_name;

    public Industry(int industry_id, String industry_name){
        this.industry_id = industry_id;
        this.industry_name = industry_name;
    }
}

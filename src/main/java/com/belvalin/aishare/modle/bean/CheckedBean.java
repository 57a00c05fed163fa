/*
 * Pairs a field key with its display label and a checked flag; the card editor uses it to mark
 * which card fields are shown.
 */
package com.belvalin.aishare.modle.bean;

import java.io.Serializable;

public class CheckedBean implements Serializable {
    private static final long serialVersionUID = -3197053192758939903L;

    public String keys;
    public String values;
    public boolean checked=false;

    public CheckedBean() {
    }
    public CheckedBean(String keys, String values, boolean checked) {
        this.keys = keys;
        this.values = values;
        this.checked = checked;
    }
}

/*
 * Serializable question item with title, type, value and unit, optional answer options and nested
 * child items of the same type, forming a tree; the checked and required flags start false.
 */
package com.belvalin.aishare.modle.bean.questions;

import java.io.Serializable;
import java.util.List;

public class SubjectInfo implements Serializable {

    private static final long serialVersionUID = -2470969092916189498L;
    public String subject_title;
    public String type;
    public String value;
    public String unit;
    public List<Option> option;
    public List<SubjectInfo> children;
    public boolean isChecked = false;
    public boolean isMust = false;


}

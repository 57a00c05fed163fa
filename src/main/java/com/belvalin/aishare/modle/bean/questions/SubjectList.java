/*
 * Serializable subject entry inside a category: ids, title, selection and status codes, the
 * SubjectInfo items it holds, and three UI flags that start false.
 */
package com.belvalin.aishare.modle.bean.questions;

import java.io.Serializable;
import java.util.List;

public class SubjectList implements Serializable {

	private static final long serialVersionUID = 363721871108587029L;
	public int category_id;
	public String category_name;
	public int subject_id;
	public String subject_title;
	public int subject_selected;
	public int member_subject_status;
	public List<SubjectInfo> subject_info;
	public boolean isChecked = false;
	public boolean isMust = false;
	public boolean showBottom = false;
	
}

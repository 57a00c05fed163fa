/*
 * Serializable question category: an id and name with the list of subjects it contains.
 */
package com.belvalin.aishare.modle.bean.questions;

import java.io.Serializable;
import java.util.List;

public class Cat implements Serializable {

	private static final long serialVersionUID = -4106482058744049670L;
	public int category_id;
	public String category_name;
	public List<SubjectList> subject_list;
}

/*
 * Orders lesson beans by numeric id, highest first; an id that is not an integer makes parseInt
 * throw NumberFormatException.
 */
package com.pridero.zcw.utils;

import com.pridero.zcw.domain.VocaLessonBean;

import java.util.Comparator;

public class VocaLessonComparator implements Comparator<VocaLessonBean> {


	@Override
	public int compare(VocaLessonBean o1, VocaLessonBean o2) {
		int lastId = Integer.parseInt(o2.getId());
		int curId = Integer.parseInt(o1.getId());
		// 按id倒序
		return lastId-curId;
	}

}

/*
 * Orders progress beans by id, lowest first, using the difference of the two int ids.
 */
package com.pridero.zcw.utils;

import com.pridero.zcw.domain.VocaProgressBean;

import java.util.Comparator;

public class VocaProgComparator implements Comparator<VocaProgressBean> {

	@Override
	public int compare(VocaProgressBean o1, VocaProgressBean o2) {
		return o1.getId() - o2.getId();// 相减 实现正序
	}
}

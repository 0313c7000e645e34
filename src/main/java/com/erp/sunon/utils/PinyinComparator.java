/*
 * Orders contacts by the first letter of their pinyin last name, then by the whole trimmed,
 * upper-cased pinyin.
 */
package com.erp.sunon.utils;

import com.erp.sunon.model.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排列通讯录: "@" 排最前, "#"(非字母开头) 排最后, 同一字母内按拼音排
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String l1 = getLetter(o1.getPinyinlastname());
		String l2 = getLetter(o2.getPinyinlastname());
		if (l1.equals(l2)) {
			return getPinyin(o1).compareTo(getPinyin(o2));
		}
		// This test runs before the "#" case, so "@" against "#" gives -1. "@" against "B" also
		// gives -1, "#" against "B" gives 1, and two ordinary letters fall through to plain
		// comparison.
		if (l1.equals("@") || l2.equals("#")) {
			return -1;
		}
		if (l1.equals("#") || l2.equals("@")) {
			return 1;
		}
		return l1.compareTo(l2);
	}

	/**
	 * 拼音首字母, A-Z 或 "@", 其它为 "#"
	 */
	private String getLetter(String pinyin) {
		if (StringUtils.isBlank(pinyin)) {
			return "#";
		}
		// Blank input has already returned "#", so the trimmed string has at least one character;
		// lower-case "li" yields "L".
		String letter = pinyin.trim().substring(0, 1).toUpperCase();
		if (letter.matches("[A-Z@]")) {
			return letter;
		}
		return "#";
	}

	private String getPinyin(SortModel model) {
		return model.getPinyinlastname() == null ? "" : model.getPinyinlastname().trim().toUpperCase();
	}
}

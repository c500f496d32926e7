/*
 * City record with a name and a first-letter key, ordered by that key.
 */
package com.drasanex.work.bean;

/**
 * 城市：按拼音首字母 A-Z 排序，"#" 排在最后
 */
public class City implements Comparable<City> {
	private String name;
	private String firstLetter;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	@Override
	public int compareTo(City another) {
		boolean a = firstLetter.equals("#"), b = another.firstLetter.equals("#");
		if (a || b) {
			// Two "#" cities compare equal, and a single "#" sorts after any letter; for example,
			// "#" against "B" gives 1. Both letters must be set before sorting.
			return a == b ? 0 : (a ? 1 : -1);
		}
		return firstLetter.compareTo(another.firstLetter);
	}
}

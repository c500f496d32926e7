/*
 * Shows fixed choices from a string array, reusing FirstListAdapter's one text row per item.
 */
package com.drasanex.work.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * 个人资料的选项（学历、工作经验、期望薪资），一行一个
 */
public class Individaual_adapter extends FirstListAdapter {

	public Individaual_adapter(Context context, String[] items) {
		super(context, Arrays.asList(items));
	}
}

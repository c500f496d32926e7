/*
 * Backs a city list whose rows show each city's name, with the letter header shown only on the
 * first row of a run of equal first letters. The rows come from either the full list or a filter
 * result: updateListView swaps in the filter result, and notifyDataSetChanged puts the full list
 * back. The letter bar jumps by passing a letter's char to getPositionForSection.
 */
package com.drasanex.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drasanex.work.R;
import com.drasanex.work.bean.City;

import java.util.List;

/**
 * City rows (R.id.city_name) with a letter header on the first city of each letter. A section is
 * the letter's char ('A'..'Z', '#'), as the letter bar asks for it.
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	/** all: the activity's full list; list: what is shown (all, or the last filter result) */
	private List<City> all, list;

	public CityListAdapter(Context context, List<City> list) {
		this.context = context;
		this.all = this.list = list;
	}

	/** 显示过滤后的列表 */
	public void updateListView(List<City> list) {
		// This calls the base notify, not this class's override, because the override would put
		// the full list back at once.
		this.list = list;
		super.notifyDataSetChanged();
	}

	/** The activity notifies after refilling its full list, so the full list is shown again. */
	@Override
	public void notifyDataSetChanged() {
		list = all;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.city_list_item, null);
		}
		City city = list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.city_letter);
		letter.setText(city.getFirstLetter());
		// The header depends on the previous row, so the list must be sorted by letter as
		// City.compareTo sorts it. For example, rows A, A, B show headers on rows 0 and 2.
		boolean first = position == 0
				|| !city.getFirstLetter().equals(list.get(position - 1).getFirstLetter());
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.city_name)).setText(city.getName());
		return view;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/** 该字母的第一个城市的位置，没有时 -1 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// section is a char code, such as 66 for 'B', and is compared with the first char of
			// the city's letter. The scan is linear and the first match wins.
			if (list.get(i).getFirstLetter().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getFirstLetter().charAt(0);
	}
}

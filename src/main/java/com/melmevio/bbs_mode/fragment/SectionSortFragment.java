/*
 * Builds its whole view in code: for each field, a title and a four-column grid, and parallel
 * lists that pair each radio or checkbox adapter with its field at the same index. setDataList and
 * setCount must be called before the view is created and started. For the current sort page,
 * onStart writes the dialog's row count into BbsSectionListActy.sortNumber. On confirm, each
 * adapter's selection becomes a SortChooseBean holding a JSON array of field ids; both lists are
 * sent in one broadcast and a second broadcast follows.
 */
package com.melmevio.bbs_mode.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.adapter.SortCheckboxAdapter;
import com.melmevio.bbs_mode.adapter.SortRadioAdapter;
import com.melmevio.bbs_mode.entity.SortChooseBean;
import com.melmevio.bbs_mode.entity.SortDataBean;
import com.melmevio.mineviews.ScrollGridView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Filter page of one classification (sort) of a section: a choice grid per field (radios, or checkboxes when the
 * field is multiple) and a confirm button that sends the choices to SectionAllFragment ("BROAD_SECTION_SORT").
 */
public class SectionSortFragment extends Fragment {

	/**
	 * Used both for the grids' column count and for the row arithmetic in onStart, so the two stay
	 * in step.
	 */
	private static final int COLUMNS = 4;

	/**
	 * Starts empty and is never set to null, so the loops below need no null check on the list
	 * itself.
	 */
	private List<SortDataBean> dataList = new ArrayList<SortDataBean>();
	private int count;
	/**
	 * radioAdapters.get(i) belongs to radioFields.get(i), and the same holds for the checkbox
	 * pair; sendSort depends on this index pairing.
	 */
	private ArrayList<SortRadioAdapter> radioAdapters = new ArrayList<SortRadioAdapter>();
	private ArrayList<SortDataBean> radioFields = new ArrayList<SortDataBean>();
	private ArrayList<SortCheckboxAdapter> checkAdapters = new ArrayList<SortCheckboxAdapter>();
	private ArrayList<SortDataBean> checkFields = new ArrayList<SortDataBean>();

	public void setDataList(List<SortDataBean> dataList) {
		// A null argument is ignored, keeping the current list.
		if (dataList != null)
			this.dataList = dataList;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Converts dp to pixels by the screen density and truncates: at density 1.5, dip(5) is 7.5 and
	 * becomes 7.
	 */
	private int dip(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(dip(10), dip(5), dip(10), dip(10));
		scroll.addView(layout);

		// The view can be created again, so the lists are cleared; otherwise old adapters would
		// stay paired with new ones and selections would be sent twice.
		radioAdapters.clear();
		radioFields.clear();
		checkAdapters.clear();
		checkFields.clear();
		for (int i = 0; i < dataList.size(); i++) {
			SortDataBean field = dataList.get(i);
			TextView title = new TextView(getActivity());
			title.setText(field.getName());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			title.setPadding(0, dip(8), 0, dip(5));
			layout.addView(title);

			ScrollGridView grid = new ScrollGridView(getActivity());
			grid.setNumColumns(COLUMNS);
			grid.setHorizontalSpacing(dip(8));
			grid.setVerticalSpacing(dip(8));
			grid.setSelector(android.R.color.transparent);
			// "1".equals is null-safe, so a field with a null multiple gets radios.
			if ("1".equals(field.getMultiple())) {
				SortCheckboxAdapter adapter = new SortCheckboxAdapter(getActivity());
				adapter.setThreadData(field.getChoices());
				grid.setAdapter(adapter);
				checkAdapters.add(adapter);
				checkFields.add(field);
			} else {
				final SortRadioAdapter adapter = new SortRadioAdapter(getActivity());
				adapter.setThreadData(field.getChoices());
				grid.setAdapter(adapter);
				// Only radio grids get a click listener: the clicked position goes to the
				// adapter's initData and the grid redraws; checkbox grids rely on their adapter
				// alone.
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						adapter.initData(position);
						adapter.notifyDataSetChanged();
					}
				});
				radioAdapters.add(adapter);
				radioFields.add(field);
			}
			layout.addView(grid);
		}

		TextView confirm = new TextView(getActivity());
		confirm.setText("确定");
		confirm.setGravity(Gravity.CENTER);
		confirm.setTextColor(Color.WHITE);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		confirm.setBackgroundColor(TeamUtils.getBaseColor());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip(40));
		params.topMargin = dip(15);
		layout.addView(confirm, params);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSort();
			}
		});
		return scroll;
	}

	@Override
	public void onStart() {
		super.onStart();
		// the section dialog sizes itself after the rows of the current classification
		if (BbsSectionListActy.sortPos == count) {
			int rows = 0;
			for (int i = 0; i < dataList.size(); i++) {
				int size = dataList.get(i).getChoices() == null ? 0 : dataList.get(i).getChoices().size();
				rows += 1 + (size + COLUMNS - 1) / COLUMNS;
			}
			BbsSectionListActy.sortNumber = rows;
		}
	}

	private void sendSort() {
		ArrayList<SortChooseBean> radios = new ArrayList<SortChooseBean>();
		for (int i = 0; i < radioAdapters.size(); i++) {
			JSONArray choices = new JSONArray();
			// Keys are choice positions; each position mapped to true adds that choice's fieldid,
			// and a field with nothing selected still sends an empty array.
			HashMap<Integer, Boolean> selected = radioAdapters.get(i).getIsselected();
			for (Integer position : selected.keySet()) {
				if (selected.get(position))
					choices.put(radioFields.get(i).getChoices().get(position).getFieldid());
			}
			// The key id is paired with the array's text, so fieldid "7" chosen at position 1
			// gives the choices string ["7"].
			radios.add(newChoose(radioFields.get(i).getKeyid(), choices));
		}
		ArrayList<SortChooseBean> checks = new ArrayList<SortChooseBean>();
		for (int i = 0; i < checkAdapters.size(); i++) {
			JSONArray choices = new JSONArray();
			// Checkbox adapters already hold chosen field ids as strings, which are copied as they
			// are.
			for (String fieldid : checkAdapters.get(i).getCheckChoose())
				choices.put(fieldid);
			checks.add(newChoose(checkFields.get(i).getKeyid(), choices));
		}
		// The ArrayLists of Serializable beans travel as Serializable extras, so each receiver
		// reads them back under these two keys.
		Intent intent = new Intent("BROAD_SECTION_SORT");
		intent.putExtra("SORT_RADIOS", radios);
		intent.putExtra("SORT_CHECKS", checks);
		getActivity().sendBroadcast(intent);
		// close the filter panel
		getActivity().sendBroadcast(new Intent("BROAD_SORT_DIALOG"));
	}

	/**
	 * SortChooseBean keeps its choices as a string, so the array is stored as its JSON text.
	 */
	private SortChooseBean newChoose(String keyid, JSONArray choices) {
		SortChooseBean bean = new SortChooseBean();
		bean.setKeyid(keyid);
		bean.setChoices(choices.toString());
		return bean;
	}
}

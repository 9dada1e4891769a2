/*
 * Backs a list of RsCellMaintain.CellMaintain entries in which one row is drawn as selected. The
 * selected row, chosen by position through setIndex, gets red text on white, while the others use
 * the sale_left colors. Both setList and setIndex call notifyDataSetChanged so the attached list
 * view redraws with the new data or selection.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.RsCellMaintain;

import java.util.List;

public class CellMaintainListAdapter extends BaseAdapter {

	private List<RsCellMaintain.CellMaintain> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Position of the selected row. It starts at 0, so the first row is highlighted until setIndex
	 * is called.
	 */
	private int index;

	public CellMaintainListAdapter(Context context, List<RsCellMaintain.CellMaintain> list) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The passed list is stored by reference, not copied, so later changes to it show up on the
	 * next redraw.
	 */
	public void setList(List<RsCellMaintain.CellMaintain> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// The position doubles as the id, so an entry's id changes when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Blurb blurb;
		RsCellMaintain.CellMaintain maintain = list.get(position);
		// A new row is inflated and cached in a Blurb only when none is offered for reuse;
		// otherwise the cached Blurb is taken from the tag.
		if (view == null) {
			blurb = new Blurb();
			view = inflater.inflate(R.layout.cellmaintain_item, null);
			blurb.title = (TextView) view.findViewById(R.id.title);
			blurb.layout = (LinearLayout) view.findViewById(R.id.layout);
			view.setTag(blurb);
		} else {
			blurb = (Blurb) view.getTag();
		}
		blurb.title.setText(maintain.getCELLNAME());
		// Both branches set color and background, because a reused row may previously have been
		// the highlighted one.
		if (index == position) {
			blurb.title.setTextColor(context.getResources().getColor(R.color.red));
			blurb.layout.setBackgroundResource(R.color.white);
		} else {
			blurb.title.setTextColor(context.getResources().getColor(R.color.sale_left_text_color));
			blurb.layout.setBackgroundResource(R.color.sale_left_bg);
		}
		return view;
	}

	public void setIndex(int index) {
		this.index = index;
		notifyDataSetChanged();
	}

	class Blurb {
		TextView title;
		LinearLayout layout;
	}

}

/*
 * Lists a user's lock keys in a grid, with each cell showing the lock name, a key icon and an
 * online label taken from the key's reset flag. This adapter extends BaseAdapter directly and
 * holds its own list. setList replaces that list and then asks the view to redraw.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.RsUsersKeysListResultVO;

import java.util.List;

public class UnLockAdapter extends BaseAdapter {
	private List<RsUsersKeysListResultVO.UsersKeys> list;
	private LayoutInflater inflater;

	public UnLockAdapter(Context context, List<RsUsersKeysListResultVO.UsersKeys> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		// Positions double as IDs, so an ID only names a row until setList swaps the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		Blurb bl;
		RsUsersKeysListResultVO.UsersKeys key = list.get(position);
		if (vi == null) {
			bl = new Blurb();
			vi = inflater.inflate(R.layout.unlockgrid_item, null);
			bl.iView = (ImageView) vi.findViewById(R.id.unlock_image);
			bl.state = (TextView) vi.findViewById(R.id.state);
			bl.textKey = (TextView) vi.findViewById(R.id.unlock_key);
			vi.setTag(bl);
		} else {
			bl = (Blurb) vi.getTag();
		}

		bl.textKey.setText(key.getLOCKNAME());
		// A flag of 1 shows the online icon and label, and 0 shows the offline ones. Any other
		// value gets the offline icon, makes the label visible and leaves its text as it was.
		if(key.getRESETFLAG() == 1) {
			bl.iView.setBackgroundResource(R.mipmap.key4);
			bl.state.setText("在线");
		}else if(key.getRESETFLAG() == 0){
			bl.iView.setBackgroundResource(R.mipmap.key7);
			bl.state.setText("不在线");
		}else{
			bl.iView.setBackgroundResource(R.mipmap.key7);
			bl.state.setVisibility(View.VISIBLE);

		}
		return vi;
	}
	class Blurb {
		ImageView iView;
		TextView textKey;
		TextView state;
	}
	public void setList (List<RsUsersKeysListResultVO.UsersKeys> list){
		this.list = list;
		notifyDataSetChanged();
	}
}

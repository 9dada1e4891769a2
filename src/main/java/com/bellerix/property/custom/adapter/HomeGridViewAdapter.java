/*
 * Serves one page of the home menu grid: the constructor copies a fixed-size slice of the full
 * item list, and each cell shows that item's icon and name and reports taps to an
 * IHomeGridViewAdapterListener. The slice is taken once, so later changes to the source list do
 * not reach this adapter.
 */
package com.bellerix.property.custom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.fragment.HomeFragment;
import com.bellerix.property.vo.BaseSpinnerVO;

import java.util.ArrayList;
import java.util.List;

public class HomeGridViewAdapter extends BaseAdapter {

    private List<BaseSpinnerVO> dataList = new ArrayList<>();
    private IHomeGridViewAdapterListener mListener;
    public HomeGridViewAdapter(List<BaseSpinnerVO> dataList, int page, IHomeGridViewAdapterListener adapterListener) {
        this.mListener=adapterListener;
        // The page holds indices from start up to end minus one; if item_grid_num were 8, page 1
        // would take indices 8 to 15, fewer if the list ends sooner, and a page past the end
        // leaves the adapter empty.
        int start = HomeFragment.item_grid_num * page;
        int end = HomeFragment.item_grid_num + start;
        for (int i = start; i < dataList.size() && i < end; i++){
            this.dataList.add(dataList.get(i));
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder  = new ViewHolder();
            // Inflating against the parent without attaching keeps the cell's layout parameters
            // from the grid.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview,parent,false);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        //获取bean
        final BaseSpinnerVO bean = dataList.get(position);

        // A null item skips binding, but its cell still forwards taps, handing null to the
        // listener.
        if(bean!=null){
            //设置图片
            holder.iv_img.setImageResource(bean.getDrawable());
            holder.tv_text.setText(bean.getName());
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onGridViewClick(bean);
            }
        });

        return convertView;
    }

    public interface IHomeGridViewAdapterListener{
        public void onGridViewClick(BaseSpinnerVO vo);
    }

    private class ViewHolder{
        private ImageView iv_img;
        private TextView tv_text;
    }
}

/*
 * Adapter that draws airport rows from a list of AirportBean, using backgroundMode to make each
 * row either a section title or a name cell with a top, bottom or middle background. Views are
 * recycled through a ViewHolder kept as the view tag. The list is held by reference, so callers
 * that change it must notify the adapter.
 */
package com.zenlano.shanghai.flight.citylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.model.SHAirportListMode.AirportBean;

import java.util.ArrayList;

/**
 * 机场列表：backgroundMode 3 是分组标题（最近搜索、热门搜索、首字母），
 * 1 是组内第一行，2 是组内最后一行，0 是中间行。
 */
public class CityListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared with the caller, not copied; getCount and getView read it on every call.
     */
    private ArrayList<AirportBean> cityList;

    public CityListAdapter(Context context, ArrayList<AirportBean> cityList) {
        this.mContext = context;
        this.cityList = cityList;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params from the item XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.city_list_item, null);
            holder = new ViewHolder();
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.tv_cityName = (TextView) convertView.findViewById(R.id.tv_cityName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AirportBean bean = cityList.get(position);
        // Mode 3 rows put the name text in the title field and hide the name cell.
        if (bean.getBackgroundMode() == 3) {
            // 分组标题：名称位置放的是标题文字
            holder.tv_letter.setText(bean.getPortName());
            // Both visibilities are set on every bind because a recycled view may carry the other
            // mode's state.
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_cityName.setVisibility(View.GONE);
        } else {
            holder.tv_letter.setVisibility(View.GONE);
            holder.tv_cityName.setVisibility(View.VISIBLE);
            holder.tv_cityName.setText(bean.getPortName());
            // The background is set on each bind for the same reason; any mode other than 1 or 2
            // gets the middle style.
            switch (bean.getBackgroundMode()) {
                case 1:
                    holder.tv_cityName.setBackgroundResource(R.drawable.city_item_top_bg);
                    break;
                case 2:
                    holder.tv_cityName.setBackgroundResource(R.drawable.city_item_bottom_bg);
                    break;
                default:
                    holder.tv_cityName.setBackgroundResource(R.drawable.city_item_middle_bg);
                    break;
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_letter;
        TextView tv_cityName;
    }
}

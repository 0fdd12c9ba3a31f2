/*
 * Adapts a list of FfpInfo entries for a list widget, showing each entry's getFfpName as the whole
 * text of one inflated row. setFfps must supply a non-null list before the adapter is queried,
 * since getCount and getView read it directly. setOnListItemClickListener must be called before
 * rows are first inflated, because the listener is attached only when a new row is created, not
 * when a row is reused.
 */
package com.norsabex.umesdk.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsabex.umesdk.checkin.data.s2c.FfpInfo;
import com.norsabex.umesdk.flightstatus.R;

import java.util.List;

public class CheckinfoFrequentFlyerCardListAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;
	private List<FfpInfo> ffps;
	View.OnClickListener listener;

	public CheckinfoFrequentFlyerCardListAdapter(Context ctx)
	{
		mInflater = LayoutInflater.from(ctx);

	}

	/**
	 * 传递ffp数据
	 * 
	 * @param sd
	 */
	public void setFfps(List<FfpInfo> sd)
	{
		this.ffps = sd;
	}
	
	public void setOnListItemClickListener(View.OnClickListener blistener){
		this.listener = blistener;
	}

	@Override
	public int getCount()
	{
		return ffps.size();
	}

	@Override
	public Object getItem(int position)
	{
		return ffps.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated only when there is no recycled view; a reused row keeps whatever
		// listener it was given when it was created.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.checkinfo_frequentflyercard_list_item, null);
			if(listener!=null){
				convertView.setOnClickListener(listener);
			}
		}
		// The cast requires the item layout's root view to be a TextView.
		TextView tv = (TextView) convertView;
		tv.setText(ffps.get(position).getFfpName());
		// The row position is stored as the tag, so a click listener that receives only the view
		// can read which entry was tapped.
		tv.setTag(position);
		return convertView;
	}

}

/*
 * Binds each TypeLocationBean's areaName into the same food_shop_sift_item row layout. It caches
 * the icon and text views in a holder stored as the view's tag, so recycled rows reuse them. The
 * icon marks only the first row.
 */
package com.zenlano.jct.food_shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlano.jct.food_shop.model.TypeLocationBean;
import com.zenlano.shanghai.R;

import java.util.ArrayList;

public class TyplocatonAdapter extends ArrayAdapter<TypeLocationBean> {

	private ArrayList<TypeLocationBean> jsonList;
	private Context mContext;
	
	public TyplocatonAdapter(Context context, ArrayList<TypeLocationBean> objects) {
		super(context, 0, objects);
		jsonList = objects;
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// jsonList is the list object passed to super, so position lines up with the adapter's
		// count and items.
		final TypeLocationBean bean = jsonList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Rows are built here from the sift item layout, so the 0 resource id given to super
			// is never used.
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.food_shop_sift_item, null);

			holder = new ViewHolder();
			holder.sift_icon = (ImageView) convertView
					.findViewById(R.id.sift_icon);
			holder.sift_string = (TextView) convertView
					.findViewById(R.id.sift_string);

			// Stores the holder on the new row; when the row comes back as convertView, the else
			// branch reads it instead of searching the view tree.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.sift_string.setText(bean.areaName);
		// The icon must be reset on every bind, since a row first built at position 0 can be
		// reused further down. INVISIBLE keeps its width, so names stay lined up.
		if (position == 0) {
			holder.sift_icon.setVisibility(View.VISIBLE);
		} else {
			holder.sift_icon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView sift_icon;
		TextView sift_string;
		LinearLayout scroViewLayout;
	}
}

/*
 * Shows the home screen's grid of service cells, padding the supplied list to at least eight
 * entries with blank models so the grid keeps a fixed minimum size. Each cell shows the model's
 * name and image; tapping it parses the model's action string as JSON and hands it to
 * AppActionParse.
 */
package com.zenlano.jct.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlano.jct.home.model.HomeViewModel;
import com.zenlano.shanghai.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zenlano.kit.appAction.AppActionParse;
import zenlano.sdk.cache.ImgCache;

 public class HomeCellAdapter extends ArrayAdapter<HomeViewModel> {
	private ArrayList<HomeViewModel> jsonList = new ArrayList<HomeViewModel>();
	
	public static final String APP_ID = "app_id";
	public static final String APP_KEY = "app_key";
	public static final String L_ZH = "l_zh";

	String appid ="YOUR_APP_ID";
	String appkey ="YOUR_APP_KEY";

	public HomeCellAdapter(Context mContext,ArrayList<HomeViewModel> objects){
		super(mContext, 0, objects);
		// The same list object goes to the ArrayAdapter superclass and to this field, so the
		// padding below also changes the count the superclass reports.
		jsonList = objects;
		// The size is read once before padding: 5 items get 3 blank models appended, while 10
		// items get none and nothing is removed.
		int size = jsonList.size();
		// 不足8个时用空项补齐
		for (int i = 0; i < 8 - size; i++) {
			jsonList.add(new HomeViewModel());
		}
	}

	public View getView(int position, View v, ViewGroup parent) {
		// Position indexes the padded list, so trailing positions may be blank models.
		final HomeViewModel bean = jsonList.get(position);
		ViewHolder holder;
		// Views are recycled; the holder saves repeated findViewById calls on reuse.
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(R.layout.home_cell_item, null);
			holder = new ViewHolder();
			holder.sift_icon = (ImageView) v.findViewById(R.id.sift_icon);
			holder.sift_string = (TextView) v.findViewById(R.id.sift_string);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.sift_string.setText(bean.serviceName);
		// The cell image is loaded through ImgCache from the model's image URL.
		ImgCache.cache(bean.serviceImg, holder.sift_icon).joinCacheList();


		//点击item事件
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// A null or empty action, as on padded blank cells, makes the tap do nothing.
					if (!TextUtils.isEmpty(bean.serviceAction)) {
						AppActionParse.parseAppAction(new JSONObject(bean.serviceAction));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return v;
	}

	/**
	 * Only the icon and text fields are filled in getView.
	 */
	class ViewHolder {
		LinearLayout scroViewLayout;
		ImageView sift_icon;
		TextView sift_string;
	}
}

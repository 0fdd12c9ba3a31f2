/*
 * Binds a list of sub-types to grid cells, each showing the sub-type name and an image that
 * ImgCache loads from the bean's image field. Positions index the list directly and also serve as
 * item ids.
 */
package zenlano.map.footview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zenlano.map.R;
import zenlano.map.model.SHMapParentTypeListMode;
import zenlano.map.util.ViewHolderUtils;
import zenlano.sdk.cache.ImgCache;

/**
 * 功能：底部 tab 点开后的二级分类表格<br>
 * 
 */
public class MysideGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<SHMapParentTypeListMode.SubTypeBean> subTypeList;

	public MysideGridViewAdapter(Context context,
			ArrayList<SHMapParentTypeListMode.SubTypeBean> subTypeList) {
		mContext = context;
		// The list is kept by reference and must not be null, since getCount reads its size; later
		// changes to it show once the adapter is notified.
		this.subTypeList = subTypeList;
	}

	@Override
	public int getCount() {
		return subTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return subTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A cell is inflated only when no recycled view is given; reused cells keep their
			// child lookups in their tag through ViewHolderUtils.
			convertView = View.inflate(mContext, R.layout.map_sub_type_grid_item, null);
		}
		SHMapParentTypeListMode.SubTypeBean bean = subTypeList.get(position);
		ImageView img_sub_type = ViewHolderUtils.get(convertView, R.id.img_sub_type);
		TextView tv_sub_type_name = ViewHolderUtils.get(convertView, R.id.tv_sub_type_name);
		tv_sub_type_name.setText(bean.subTypeName);
		// Each bind queues the image for this cell through ImgCache, including when the cell is
		// recycled.
		ImgCache.cache(bean.subTypeImg, img_sub_type).joinCacheList();
		return convertView;
	}

}

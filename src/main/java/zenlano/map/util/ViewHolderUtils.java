/*
 * Caches child views by id in a SparseArray stored as the row view's tag, so repeat lookups on a
 * recycled row skip findViewById.
 */
package zenlano.map.util;

import android.util.SparseArray;
import android.view.View;

/** 
 * @ClassName: ViewHolderUtils 
 * @Description: 列表项的子 View 缓存在列表项的 tag 里，复用时不再 findViewById
 *  
 */

public class ViewHolderUtils {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag must not be used for anything else, because it is cast to the cache here.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			// A missing child is stored as null and is looked up again on the next call.
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}

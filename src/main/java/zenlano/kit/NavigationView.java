/*
 * A title bar that inflates kit_navigation into itself. The constructor takes the first nav styled
 * attribute as the starting centre title, finds the left image, the right image and the right
 * text, and makes itself their click listener. Setters then change the text, images and
 * visibility. Clicks go to the public navBackListener: the left image maps to clickTitleBack, and
 * both the right image and the right text map to clickRightAction.
 */
package zenlano.kit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;

public class NavigationView extends FrameLayout implements View.OnClickListener {

	// 标题
	private String titleString;
	// 中心标题
	private TextView title_center;
	// 右侧按钮
	private ImageView title_right;
	// 右侧文字
	private TextView tv_right;
	// 左侧按钮
	private ImageView title_left;

	/**
	 * While null, clicks are ignored; set it from outside to receive both callbacks.
	 */
	public NavBackListener navBackListener;

	public NavigationView(Context context) {
		this(context, null);
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.nav);
		// getString returns null when the attribute is absent, and a null text leaves the centre
		// title empty.
		titleString = a.getString(0);
		a.recycle();

		// Inflation must come before the findViewById calls, because the child views only exist
		// once the layout is attached to this frame.
		View.inflate(this.getContext(), R.layout.kit_navigation, this);
		title_center = (TextView) findViewById(R.id.title_center);
		title_right = (ImageView) findViewById(R.id.title_right);
		tv_right = (TextView) findViewById(R.id.tv_right);
		title_left = (ImageView) findViewById(R.id.title_left);

		title_left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		tv_right.setOnClickListener(this);

		title_center.setText(titleString);
	}

	public void setTitle(String s) {
		title_center.setText(s);
	}

	public String getTitle() {
		return title_center.getText().toString();
	}

	public void setImageButton(int image) {
		title_right.setImageResource(image);
	}

	public void setLeftImg(int imgId) {
		title_left.setImageResource(imgId);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setRightbuttonVisiable(int visible) {
		title_right.setVisibility(visible);
	}

	/**
	 * Unlike the image setters, this also makes the right text visible, so one call both shows it
	 * and fills it.
	 */
	public void setrightTitle(String message) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(message);
	}

	public void setrightTitleImage(int resid) {
		title_right.setImageResource(resid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			if (navBackListener != null) {
				navBackListener.clickTitleBack();
			}
			break;
		case R.id.title_right:
			if (navBackListener != null) {
				navBackListener.clickRightAction();
			}
			break;
		case R.id.tv_right:
			if (navBackListener != null) {
				navBackListener.clickRightAction();
			}
			break;

		default:
			break;
		}
	}

	public interface NavBackListener {
		void clickTitleBack();

		void clickRightAction();
	}
}

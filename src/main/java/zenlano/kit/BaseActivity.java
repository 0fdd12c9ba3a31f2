/*
 * Base screen for the app's activities. It locks portrait orientation and reports resume and pause
 * to MobclickAgent analytics. After setContentView(int) it binds the view with id titlebar so its
 * clicks return through onBaseClick. onBaseClick routes title-bar ids to clickTitleBack,
 * clickTitleClose and clickRightAction for subclasses to override; only back has a default, which
 * finishes the activity.
 */
package zenlano.kit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.base.BaseOnclikListener;
import com.base.URLInterface;
import com.zenlano.jct.home.HomeActivity;
import com.zenlano.shanghai.customview.title.TitleBarLayout;
import com.zenlano.shanghai.R;
import com.umeng.analytics.MobclickAgent;

import zenlano.sdk.init.HBActivity;

/*公共界面*/
public class BaseActivity extends HBActivity implements BaseOnclikListener,View.OnClickListener,URLInterface,TitleBarLayout.TopBackCall {
	protected Context mContext;
	public TitleBarLayout mTitleBar;
	protected ProgressDialog pdDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {

		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
	}

	/*绑定标题栏*/
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Bound only in this overload; views set with setContentView(View) leave mTitleBar null.
		mTitleBar = (TitleBarLayout)findViewById(R.id.titlebar);
		if(mTitleBar!=null)
		mTitleBar.setBaseOnclikListener(this);
	}
	
	/*返回机场首页*/
	public Intent createIntent(Context context) {
		Intent i = new Intent(context, HomeActivity.class);

		// Re-use a running Home activity and clear the back stack above it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

	/*点击其他地方隐藏键盘*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent only sees touches no child view consumed, so tapping empty space hides the
		// keyboard.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		View curentView = getCurrentFocus();
		if (im != null && curentView != null) {	
			IBinder iBinder = getCurrentFocus().getApplicationWindowToken();			
		    im.hideSoftInputFromWindow(iBinder,InputMethodManager.HIDE_NOT_ALWAYS);
		}	
		return super.onTouchEvent(event);
	}
	
	/*titlebar*/
	@Override
	public void onBaseClick(int id) {
		switch (id) {
		case R.id.title_left:
			clickTitleBack();
			break;
		case R.id.title_left2:
			clickTitleClose();
			break;
		case R.id.title_right:
		// Both right-side ids trigger the same action.
		case R.id.tv_right:
			clickRightAction();
			break;
		default:
			break;
		}
	}
	@Override
	public void clickTitleBack() {
		finish();
	}
	@Override
	public void clickTitleClose() {
	}
	@Override
	public void clickRightAction() {
	}
	@Override
	public void onClick(View v) {
		
	}

	/*加载动画*/
	protected void showProgressDlg() {
		// The field holds only the latest dialog, so call dismissProgressDlg before showing
		// another.
		pdDialog = ProgressDialog.show(BaseActivity.this, "", "正在加载...", true);
	}

	protected void dismissProgressDlg() {
		// Clearing the field makes a second dismiss call do nothing.
		if (pdDialog != null) {
			pdDialog.dismiss();
			pdDialog = null;
		}
	}
}

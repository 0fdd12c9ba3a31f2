/*
 * Feedback form that collects a mobile number, a text message and up to three photos, then sends
 * them to the server's "idea" action with each photo as a Base64 string. Photos arrive from
 * CanmlTools through the camerPickphoto callback and are kept in order in the path list. The size
 * of that list decides whether tapping a slot picks a new photo or opens MenuFeedbackImageActivity
 * to view the existing one. Slots are revealed one after another as each is filled. When the
 * viewer returns a deletion, the path is removed and the slots are redrawn from the remaining
 * photos. The disclaimer text opens a web page.
 */
package com.zenlano.shanghai.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.utils.Base64;
import com.zenlano.shanghai.utils.CanmlTools;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.DialogUtils;
import com.zenlano.shanghai.utils.FileUtil;
import com.zenlano.shanghai.utils.IDCard;
import com.zenlano.shanghai.utils.ImageTools;

import java.util.ArrayList;

import org.json.JSONArray;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;

public class MenuFeedbackActivity extends BaseActivity implements
        View.OnClickListener, CanmlTools.CamerCallback {

    /**
     * Request code for the image viewer. onActivityResult treats any other code as a photo-picking
     * result and hands it to CanmlTools.
     */
    public static final int REQUEST_CODE = 123;

    private EditText et_mobile;
    private EditText et_feedback;
    private Button btn_submit;
    private TextView tv_exemption;

    private Context mContext = MenuFeedbackActivity.this;

    private String userMobile;
    private String str_userMobile;
    private String str_feedback;

    private CanmlTools canmlTools = null;
    /**
     * File paths of the chosen photos; the entry at index i is shown in slot i+1, with at most
     * three entries.
     */
    private ArrayList<String> path = null;
    private ImageView upload_upimage1;
    private ImageView upload_upimage2;
    private ImageView upload_upimage3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        path = new ArrayList<String>();
        setContentView(R.layout.user_feedback);
        // CanmlTools receives this activity both as its host and as the callback for picked photo
        // paths.
        canmlTools = new CanmlTools(this, this);

        initWidget();
        bindListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initWidget() {

        tv_exemption = (TextView) findViewById(R.id.tv_exemption);
        SpannableStringBuilder style = new SpannableStringBuilder(tv_exemption.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#18b67f"));
        // Colours characters 10 to 25 of the disclaimer text, since end index 26 is exclusive. The
        // text must have at least 26 characters, or setSpan throws.
        style.setSpan(redSpan, 10, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_exemption.setText(style);

        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_feedback = (EditText) findViewById(R.id.et_feedback);

        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Pre-fills the number from GlobalConfig, which the login screen sets. The field stays
        // empty when the value is null.
        userMobile = GlobalConfig.getInstance().userPhone;
        if (userMobile != null) {
            et_mobile.setText(userMobile);
        }

        /**
         * 意见反馈
         */
        upload_upimage1 = (ImageView) findViewById(R.id.upload_upimage1);
        upload_upimage2 = (ImageView) findViewById(R.id.upload_upimage2);
        upload_upimage3 = (ImageView) findViewById(R.id.upload_upimage3);
    }

    private void bindListener() {
        tv_exemption.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        upload_upimage1.setOnClickListener(this);
        upload_upimage2.setOnClickListener(this);
        upload_upimage3.setOnClickListener(this);
    }

    /**
     * Returns the first error message, or "0" when the checks pass. The number must be non-empty,
     * exactly 11 characters and accepted by isMobileNO, and the feedback text must be non-empty.
     * It fills str_userMobile and str_feedback as it goes.
     */
    private String checkUserInputValues() {
        str_userMobile = et_mobile.getText().toString();

        if (str_userMobile == null || "".equals(str_userMobile)) {
            return getString(R.string.menu_feedback_mobile_null);
        } else if (str_userMobile.length() != 11) {
            return getString(R.string.menu_login_activity_check_mobile_length);
        } else if (!IDCard.isMobileNO(str_userMobile)) {
            return getString(R.string.menu_login_activity_check_mobile_format);
        }

        str_feedback = et_feedback.getText().toString();
        if (str_feedback == null || "".equals(str_feedback)) {
            return getString(R.string.menu_feedback_check_idea);
        }

        return "0";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                final String msg = checkUserInputValues();
                if (!"0".equals(msg)) {
                    DialogUtils.showAlertMsg(mContext, msg);
                } else {
                    // Each usable photo becomes one Base64 string in this array, which is sent to
                    // the server as imgList.
                    JSONArray fileStrings = new JSONArray();
                    // 将图片文件转换为Bitmap对象
                    for (int i = 0; i < path.size(); i++) {
                        if (path.get(i) != null) {
                            // Paths whose bitmap cannot be loaded are skipped, so the array can
                            // hold fewer entries than path.
                            Bitmap temBitmap = ImageTools.getimage(path.get(i));
                            if (temBitmap != null) {
                                // The current-time string serves as the file name. The read below
                                // expects the saved file at APPFILEPASS + name + ".jpg", so the
                                // save and the read must agree on that location.
                                String tempFilePath = DateUtil.getStringNow();
                                ImageTools.saveBitmap2file(temBitmap, tempFilePath);
                                String tempstringString = Base64.encodeBytes(FileUtil.readFileByBytes(CanmlTools.AppConfig.APPFILEPASS + tempFilePath + ".jpg"));
                                fileStrings.put(tempstringString);
                            }
                        }
                    }
                    idea(str_feedback, et_mobile.getText().toString(), fileStrings);

                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only after a valid submit; a failed validation leaves
                    // it open.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
                    }
                }
                break;
            case R.id.upload_upimage1:
                // Slot 1 picks a new photo only while no photo is stored; otherwise it opens the
                // first stored photo in the viewer, where it can be deleted. Slots 2 and 3 follow
                // the same rule with sizes 1 and 2.
                if (path.size() == 0) {
                    // The slot's view id is passed along so that camerPickphoto knows which slot
                    // the result belongs to.
                    canmlTools.showCanmel(v.getId(), 0);
                } else {
                    Intent intent = new Intent(mContext, MenuFeedbackImageActivity.class);
                    intent.putExtra("imagefile", path.get(0));
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.upload_upimage2:
                if (path.size() == 1) {
                    canmlTools.showCanmel(v.getId(), 0);
                } else {
                    Intent intent = new Intent(mContext, MenuFeedbackImageActivity.class);
                    intent.putExtra("imagefile", path.get(1));
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.upload_upimage3:
                if (path.size() == 2) {
                    canmlTools.showCanmel(v.getId(), 0);
                } else {
                    Intent intent = new Intent(mContext, MenuFeedbackImageActivity.class);
                    intent.putExtra("imagefile", path.get(2));
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.tv_exemption:
                Intent aIntent = new Intent();
                aIntent.setClass(mContext, WebActivity.class);
                // Page key and title of the disclaimer page opened in WebActivity.
                aIntent.putExtra("webID", "other_002");
                aIntent.putExtra("webTitle",
                        mContext.getString(R.string.menu_activity_html_title));
                mContext.startActivity(aIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the "idea" action with parameter names and values in matching order: feedback text,
     * phone and the photo array.
     */
    private void idea(String idea, String phone, Object imgList) {
        ServerControl sc = new ServerControl("idea", new String[]{"idea", "phone", "imgList"}, new Object[]{
                idea, phone, imgList});
        new ProgressDialog(mContext).startControl(sc, "正在加载...");
    }

    /**
     * Receives the chosen photo path and the slot id, and ignores a null path. The path is
     * inserted at the slot's index, e.g. slot 2 inserts at index 1. ArrayList.add(index) needs
     * exactly that many photos already stored, and the click checks ensure this before the picker
     * opens.
     */
    @Override
    public void camerPickphoto(String path1, int id) {
        switch (id) {
            case R.id.upload_upimage1:
                if (path1 != null) {
                    path.add(0, path1);
                    changView(id);
                }
                break;
            case R.id.upload_upimage2:
                if (path1 != null) {
                    path.add(1, path1);
                    changView(id);
                }
                break;
            case R.id.upload_upimage3:
                if (path1 != null) {
                    path.add(2, path1);
                    changView(id);
                }
                break;
        }
    }

    /**
     * Shows the photo for the given slot as a 65 dp square thumbnail, e.g. 195 px at density 3.
     * Filling slot 1 reveals slot 2, and filling slot 2 reveals slot 3.
     */
    public void changView(int id) {
        switch (id) {
            case R.id.upload_upimage1:

                Bitmap tempbBitmap = ImageTools.bitmapFromPath(path.get(0), (int) (ImageTools.getDensity() * 65), (int) (ImageTools.getDensity() * 65));
                upload_upimage1.setImageDrawable(new BitmapDrawable(getResources(), tempbBitmap));
                upload_upimage2.setVisibility(View.VISIBLE);

                if (upload_upimage3.getVisibility() == View.GONE) {
                    upload_upimage3.setVisibility(View.GONE);
                }
                break;
            case R.id.upload_upimage2:

                Bitmap tempbBitmap1 = ImageTools.bitmapFromPath(path.get(1), (int) (ImageTools.getDensity() * 65), (int) (ImageTools.getDensity() * 65));
                upload_upimage2.setImageDrawable(new BitmapDrawable(getResources(), tempbBitmap1));
                upload_upimage3.setVisibility(View.VISIBLE);

                break;
            case R.id.upload_upimage3:

                Bitmap tempbBitmap2 = ImageTools.bitmapFromPath(path.get(2), (int) (ImageTools.getDensity() * 65), (int) (ImageTools.getDensity() * 65));
                upload_upimage3.setImageDrawable(new BitmapDrawable(getResources(), tempbBitmap2));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, so a cancel from the viewer or the picker leaves the
        // slots unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // The viewer returns the path to delete under "deletData". remove(Object) drops
                // the first matching entry, and later paths shift down one index.
                String tempString = data.getStringExtra("deletData");
                if (!(tempString == null || tempString.equals(""))) {
                    path.remove(tempString);

                    // Redraws the slots from the remaining count. Filled slots get thumbnails, the
                    // first empty slot shows the default upload icon, and slots after it are
                    // hidden. For example, removing the first of two photos leaves size 1: slot 1
                    // then shows the former second photo, slot 2 resets and slot 3 hides.
                    switch (path.size()) {
                        case 0:
                            upload_upimage1.setImageResource(R.drawable.icon_upload_default);
                            upload_upimage2.setVisibility(View.GONE);
                            upload_upimage3.setVisibility(View.GONE);
                            break;
                        case 1:
                            Bitmap tempbBitmap = ImageTools.bitmapFromPath(path.get(0), (int) (ImageTools.getDensity() * 65), (int) (ImageTools.getDensity() * 65));
                            upload_upimage1.setImageDrawable(new BitmapDrawable(getResources(), tempbBitmap));
                            upload_upimage2.setImageResource(R.drawable.icon_upload_default);
                            upload_upimage3.setVisibility(View.GONE);
                            break;
                        case 2:
                            Bitmap tempbBitmap1 = ImageTools.bitmapFromPath(path.get(0), (int) (ImageTools.getDensity() * 65), (int) (ImageTools.getDensity() * 65));
                            upload_upimage1.setImageDrawable(new BitmapDrawable(getResources(), tempbBitmap1));
                            Bitmap tempbBitmap2 = ImageTools.bitmapFromPath(path.get(1), (int) (ImageTools.getDensity() * 65), (int) (ImageTools.getDensity() * 65));
                            upload_upimage2.setImageDrawable(new BitmapDrawable(getResources(), tempbBitmap2));
                            upload_upimage3.setImageResource(R.drawable.icon_upload_default);
                            break;
                    }
                }
            } else {
                // Any other request code is treated as a camera or gallery result and handed to
                // CanmlTools.
                canmlTools.onresult(requestCode, data);

            }
        }

    }
}

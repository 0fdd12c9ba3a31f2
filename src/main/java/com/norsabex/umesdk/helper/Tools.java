/*
 * Static helpers shared across the SDK. The followed-flight list is kept as a single preference
 * string under "attion_list": each AttentionData is serialized by Gson, and the entries are joined
 * with "&&". getAttentionList parses that string, while add2AttentionList and removeAttention
 * rewrite it. The class also builds request keys through DataProvider from the id and key held in
 * Global, maps the active network to numeric codes, and provides dp/px conversion, ID-number
 * validation, date formatting and toasts.
 */
package com.norsabex.umesdk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

    public static String getSysDateYyyymmddssGMT() {
        String sysDate = "";
        try {
            SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar c = Calendar.getInstance();
            // Appends the raw zone offset, ignoring daylight saving, as milliseconds divided by
            // 3600; a +8h offset of 28,800,000 ms appends 8000.
            sysDate = dateFm.format(c.getTime()) + " "
                    + (TimeZone.getDefault().getRawOffset() / 60 / 60);
        } catch (Exception e) {
        }
        return sysDate;
    }

    /**
     * Returns null when nothing is stored. If Gson fails on a piece, the exception is caught and
     * the entries parsed before it are returned.
     */
    public static List<AttentionData> getAttentionList() {
        List<AttentionData> datas = null;
        try {
            String attentions = PreferenceData.getMQCString("attion_list", "");
            if (!TextUtils.isEmpty(attentions)) {
                String strArray[] = attentions.split("&&");
                if (null != strArray && strArray.length > 0) {
                    datas = new ArrayList<AttentionData>();
                    Gson gson = new GsonBuilder().create();
                    for (int i = 0; i < strArray.length; i++) {
                        datas.add(gson.fromJson(strArray[i], AttentionData.class));
                    }
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return datas;
    }

    // 获取已经关注的列表
    public static AttentionData[] getAttentions() {
        AttentionData[] arrays = null;
        try {
            List<AttentionData> datas = getAttentionList();
            arrays = datas.toArray(new AttentionData[datas.size()]);
        } catch (Exception e) {
        }

        return arrays;
    }

    /**
     * Appends without checking for duplicates, so adding the same subscription twice stores it
     * twice. The separator is added only when the string is not empty.
     */
    public static void add2AttentionList(AttentionData rspData) {
        String attentions = PreferenceData.getMQCString("attion_list", "");
        Gson gson = new GsonBuilder().create();
        String temp = gson.toJson(rspData);
        if (TextUtils.isEmpty(attentions)) {
            attentions += temp;
        } else {
            attentions += "&&" + temp;
        }
        PreferenceData.putMQCString("attion_list", attentions);
    }

    /**
     * Rebuilds the stored string from every entry whose subid differs, dropping all matches. It
     * returns true if at least one entry was removed, and it rewrites the preference even when
     * none was.
     */
    public static boolean removeAttention(long subid) {
        boolean flag = false;
        List<AttentionData> datas = getAttentionList();
        if (null == datas || datas.size() <= 0) {
            return flag;
        }
        Gson gson = new GsonBuilder().create();
        String attentions = "";
        for (int i = 0, count = datas.size(); i < count; i++) {
            if (datas.get(i).getSubId() == subid) {
                flag = true;
            } else {
                String temp = gson.toJson(datas.get(i));
                if (TextUtils.isEmpty(attentions)) {
                    attentions += temp;
                } else {
                    attentions += "&&" + temp;
                }
            }
        }
        PreferenceData.putMQCString("attion_list", attentions);
        return flag;
    }

    /**
     * Requires both Global id and key to be non-empty; otherwise it shows a toast and returns "".
     * The passed context is used only for that toast, and the lookup uses Global.context.
     * Exceptions also yield "".
     */
    public static String getKey(Context context) {
        String result = "";

        if (TextUtils.isEmpty(Global.get_id())
                || TextUtils.isEmpty(Global.get_key())) {
            Toast.makeText(context, "EEROR:APP_KEY or APP_ID is null", Toast.LENGTH_SHORT).show();
            return result;
        }

        DataProvider p = new DataProvider();

        String[] k = new String[]{};

        try {
            List<String> kkk = new ArrayList<String>();
            kkk.add(Global.get_id());
            kkk.add(Global.get_key());
            k = kkk.toArray(new String[kkk.size()]);
            result = p.getMessage(Global.context, k);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return result;
    }

    public static String getKey(Context context, String[] param) {
        DataProvider p = new DataProvider();

        String k = "";

        if (param != null && param.length > 0) {
            k = p.getMessage2(context, param);
        }
        UUID u = UUID.randomUUID();

        // A UUID string is 36 characters, so the first 31 are kept, and the result always starts
        // with 31 random characters followed by getMessage2's output, or nothing when param is
        // null or empty.
        k = u.toString().substring(0, 31) + k;

        return k;
    }

    /**
     * Only "Y" or "y" give true; null, empty and any other text give false.
     */
    public static boolean transJsonBoolean(String Str) {
        boolean result = false;
        if (Str != null && Str.length() > 0) {
            if ("Y".equals(Str.toUpperCase())) {
                result = true;
            }
        }
        return result;
    }

    public static String transBoolean2Json(boolean str) {
        String result = "N";
        if (str) {
            result = "Y";
        }
        return result;
    }

    /**
     * Returns 2 when there is no usable network, 9 for Wi-Fi and 10 for mobile data. Any other
     * network type also returns 2. This depends on Global.context being set.
     */
    public static int checkNetStatus() {
        int netType = 2; // 默认为未连接网络

        ConnectivityManager cm = (ConnectivityManager) Global.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            try {
                if (cm.getActiveNetworkInfo() == null) {// 没有网络时不通过toast提示
                    return netType;
                }

                int i = cm.getActiveNetworkInfo().getType();
                if (ConnectivityManager.TYPE_WIFI == i) {// wifi
                    netType = 9;

                } else if (i == ConnectivityManager.TYPE_MOBILE) {// mobile
                    netType = 10;
                }
            } catch (Exception e) {
                return netType;
            }
        }

        return netType;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean isEmptyString(String str) {
        return (str == null) || (str.length() == 0);
    }

    public static boolean isCertId(String strCertId) {
        // An 18-character form: 17 digits or '*' followed by a digit, X or x. Because '*' is
        // allowed, masked numbers pass. No checksum is verified.
        String strPattern = "^[0-9*]{17}[Xx0-9]$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strCertId);
        if (!m.matches()) {// 如果不满足第二代身份证条件
            // Falls back to the 15-digit all-numeric form.
            p = Pattern.compile("^\\d{15}$");
            m = p.matcher(strCertId);
            if (!m.matches())
                return false;
            else
                return true;
        } else
            return true;
    }

    public static String getSysDateYyyymmdd(long time) {
        // Formats epoch milliseconds as a date in the device's default time zone.
        String dateStr = DateFormat.format("yyyy-MM-dd", time).toString();
        return dateStr;
    }

    public static void showToast(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}

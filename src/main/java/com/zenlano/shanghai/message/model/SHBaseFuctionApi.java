/*
 * Static parsers that turn JSON response bodies into a paged message list and a list of
 * advertisement entries. Fields are read with the opt getters, so a missing string becomes an
 * empty string and a missing object becomes null.
 */
package com.zenlano.shanghai.message.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SHBaseFuctionApi {

    /**
     * Example: {totalPage:3, messageList:[{title:a, addTime:t}]} gives totalPage 3 and one
     * MsgBean. A missing totalPage yields 0, and a missing messageList yields an empty list. Only
     * title and addTime are filled, so type, sortTime and id stay null.
     */
    public static SHFMessageMode messageListParse(JSONObject body) {
        SHFMessageMode fmodel = new SHFMessageMode();
        fmodel.totalPage = body.optInt("totalPage");
        JSONArray ja = body.optJSONArray("messageList");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                JSONObject temJsonObject = ja.optJSONObject(i);
                SHFMessageMode.MsgBean msgBean = fmodel.new MsgBean();
                msgBean.addTime = temJsonObject.optString("addTime");
                msgBean.title = temJsonObject.optString("title");

                fmodel.messagList.add(msgBean);
            }
            return fmodel;
        } else {
            return fmodel;
        }

    }

    /**
     * The returned holder has one SHADMode in admodeArray per array element, while the holder's
     * own imageUrl and msg2 stay unset.
     */
    public static SHADMode advertisement(JSONObject body) {
        SHADMode adMode = new SHADMode();
        adMode.admodeArray = new ArrayList<>();

        JSONArray adJsonArray = body.optJSONArray("advertisement");
        int count = adJsonArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonMode = adJsonArray.optJSONObject(i);
            SHADMode mode = new SHADMode();
            mode.imageUrl = jsonMode.optString("imageUrl");
            mode.msg2 = jsonMode.optJSONObject("msg2");
            adMode.admodeArray.add(mode);
        }
        return adMode;
    }

}

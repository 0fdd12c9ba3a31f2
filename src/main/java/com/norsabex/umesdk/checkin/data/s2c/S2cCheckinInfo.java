/*
 * Holds the boarding-pass reply texts the client shows around check-in: switches, an activity
 * title and link, process and cancel memos, two notice-and-link pairs, and an error string. Every
 * field is a String that stays null until its setter runs, so any getter may return null. Nothing
 * here parses or checks values. Flags keep whatever text the sender put in them.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import com.norsabex.umesdk.data.S2cParamInf;

/**
 * 登机牌返回信息
 */


public class S2cCheckinInfo implements S2cParamInf
{
    private static final long serialVersionUID = 7479373574386785901L;
    /**
     * ckiContactSwitch and isAdoptWebAppAnd are Strings, not booleans, so callers must compare
     * them against the exact text the sender uses.
     */
    private String    ckiContactSwitch;
    private String    isAdoptWebAppAnd;
    private String    activityTitle;
    private String    activityUrl;
    private String    processMemo;
    private String    cancelMemo;
    /**
     * notice1 pairs with noticelink1, and notice2 with noticelink2. Each field is set on its own,
     * so a notice can arrive without its link, or the reverse.
     */
    private String    notice1;
    private String    noticelink1;
    private String    notice2;
    private String    noticelink2;
    /**
     * Filled only through setError. No other field here reads it, so a non-null error does not
     * clear the memo or notice texts.
     */
    private String    error;
    /**
     * cancelCheckinMemo and cancelMemo are separate fields. Setting one leaves the other
     * unchanged, so a caller must pick the one its screen needs.
     */
    private String    cancelCheckinMemo;
    public String getCkiContactSwitch()
    {
        return ckiContactSwitch;
    }
    public void setCkiContactSwitch(String ckiContactSwitch)
    {
        this.ckiContactSwitch = ckiContactSwitch;
    }
    public String getIsAdoptWebAppAnd()
    {
        return isAdoptWebAppAnd;
    }
    public void setIsAdoptWebAppAnd(String isAdoptWebAppAnd)
    {
        this.isAdoptWebAppAnd = isAdoptWebAppAnd;
    }
    public String getActivityTitle()
    {
        return activityTitle;
    }
    public void setActivityTitle(String activityTitle)
    {
        this.activityTitle = activityTitle;
    }
    public String getActivityUrl()
    {
        return activityUrl;
    }
    public void setActivityUrl(String activityUrl)
    {
        this.activityUrl = activityUrl;
    }
    public String getProcessMemo()
    {
        return processMemo;
    }
    public void setProcessMemo(String processMemo)
    {
        this.processMemo = processMemo;
    }
    public String getCancelMemo()
    {
        return cancelMemo;
    }
    public void setCancelMemo(String cancelMemo)
    {
        this.cancelMemo = cancelMemo;
    }
    public String getNotice1()
    {
        return notice1;
    }
    public void setNotice1(String notice1)
    {
        this.notice1 = notice1;
    }
    public String getNoticelink1()
    {
        return noticelink1;
    }
    public void setNoticelink1(String noticelink1)
    {
        this.noticelink1 = noticelink1;
    }
    public String getNotice2()
    {
        return notice2;
    }
    public void setNotice2(String notice2)
    {
        this.notice2 = notice2;
    }
    public String getNoticelink2()
    {
        return noticelink2;
    }
    public void setNoticelink2(String noticelink2)
    {
        this.noticelink2 = noticelink2;
    }
    public String getError()
    {
        return error;
    }
    public void setError(String error)
    {
        this.error = error;
    }
    public String getCancelCheckinMemo()
    {
        return cancelCheckinMemo;
    }
    public void setCancelCheckinMemo(String cancelCheckinMemo)
    {
        this.cancelCheckinMemo = cancelCheckinMemo;
    }
    
    
}

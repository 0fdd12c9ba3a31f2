package com.zenlano.shanghai.web;

/**
 * 请继承此类，而不是shoubo.kit.web.WebActivity
 *
 */
public class TempWebActivity extends zenlano.kit.web.WebActivity {
}

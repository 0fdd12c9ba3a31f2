/*
 * Plain data holder that adds two string fields to BaseMode.
 */
package com.zenlano.shanghai.stophelper.model;

import com.zenlano.shanghai.BaseMode;

public class StophleperMode extends BaseMode {
    public String maxMoney;
    public String minMoney;
}

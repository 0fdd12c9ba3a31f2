package com.norsabex.umesdk.data;

import java.io.Serializable;

/**
 * 返回数据(pdata)对象的公共接口。ConcreteJsonParse 用 Gson 按类名生成它，放进 Bundle 交给界面。
 */
public interface S2cParamInf extends Serializable {

}

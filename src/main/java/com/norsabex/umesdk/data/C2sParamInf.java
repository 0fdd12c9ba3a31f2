package com.norsabex.umesdk.data;

import java.io.Serializable;

/**
 * 请求参数(rparams)对象的公共接口。Req 把它放进 Bundle，ConcreteNet 再用 Gson 转成 json。
 */
public interface C2sParamInf extends Serializable {

}

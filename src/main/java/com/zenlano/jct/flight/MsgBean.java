package com.zenlano.jct.flight;

import com.base.BaseMode;

/**
 * 关注航班的一条消息（FlightBean.attentions 的元素）
 */
public class MsgBean extends BaseMode {
}

/*
 * Groups the view references of one goods row: image, name, offers image, current price and
 * original-price views.
 */
package com.zenlano.shanghai.business;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ImgTextWrapper {

    ImageView goods_list_img;// 商品图片

    TextView goods_name;// 商品名字
    ImageView goods_list_offers;
    TextView  goods_current_price;//  当前价格
    View rl_goods_original_price;
    TextView tv_goods_original_price;// 原价

}

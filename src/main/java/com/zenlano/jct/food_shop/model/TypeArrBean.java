/*
 * Group node of the type tree: a code and a name plus a subTypeArr child list. The list is created
 * empty, so FoodShopSearchActivity can add to it without a null check.
 */
package com.zenlano.jct.food_shop.model;

import com.base.BaseMode;

import java.util.ArrayList;

public class TypeArrBean extends BaseMode{
 public String code,name;
 public ArrayList<subTypeArr> list=new ArrayList<subTypeArr>();
}

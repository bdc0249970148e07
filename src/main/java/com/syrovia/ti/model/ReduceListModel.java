package com.syrovia.ti.model;

/**
 * 最新优惠列表 (Goods/getReduceList): the same goods rows as UserInfoModel.
 */
public class ReduceListModel extends UserInfoModel {
}

package com.syrovia.ti.model;

/**
 * 折扣列表 (Goods/getRebateList): the same goods rows as UserInfoModel.
 */
public class RebateListModel extends UserInfoModel {
}

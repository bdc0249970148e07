package com.syrovia.ti.model;

/**
 * 精挑细选列表 (Goods/getList): the same goods rows as UserInfoModel.
 */
public class ChooseListModel extends UserInfoModel {
}

package com.syrovia.ti.model;

/**
 * 我的关注列表 (FollowGoods/getList): the same goods rows as UserInfoModel.
 */
public class FollowListModel extends UserInfoModel {
}

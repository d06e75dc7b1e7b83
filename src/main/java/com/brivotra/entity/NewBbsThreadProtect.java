/*
 * Serializable record of four private string settings; it declares no constructor or accessors.
 */
package com.brivotra.entity;

import java.io.Serializable;

public class NewBbsThreadProtect implements Serializable {

	//策略（即积分奖惩说明） 
	private String mode;
	//权限：如果当前用户的用户组为许有索取售价权限的用户 
	private String usergroup;
	//色情检测服务 
	private String verify;
	//发表“身份认证”和“实名认证”信息时，“邮箱”已验证才能操作
	private String status;
}

package com.pridania.focus.bean;

/**
 * 资讯详情的一段 (the list of NewsInformationInfo; no fields are read yet)
 */
public class Focus_infomation {
}

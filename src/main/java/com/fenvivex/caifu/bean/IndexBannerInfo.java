package com.fenvivex.caifu.bean;

/**
 * A banner of the home page's bottom slot (TmallTrade/GetHomeIndexData "bannerBottom") and of the
 * registration page ("reg_banner"). It is an advert item read under its own name: picture cPic, and
 * the page it opens, tz_code and param.
 */
public class IndexBannerInfo extends AdverContentInfo {
}

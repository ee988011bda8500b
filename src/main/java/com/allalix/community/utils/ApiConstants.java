/*
 * Central place for the app's network addresses, shop page addresses, cache paths, request
 * parameter names and one timing constant. Each server endpoint is basePath, which is SERVER plus
 * "index.php?", followed by a fixed m, c and a query; callers append their own parameters after
 * it. SERVER comes from the community.server system property when that is set, and from the
 * built-in default otherwise. Every endpoint string is fixed once, when Urls is first loaded.
 * Paths reads the application context as soon as it loads, so it must not be touched before
 * MyApplication.getmContext() can return one.
 */
package com.allalix.community.utils;

import com.allalix.community.MyApplication;

import java.util.Random;

/**
 * 放置网络接口
 */
public class ApiConstants {

    /**
     * Every endpoint here is derived from SERVER, so setting the community.server property before
     * this class loads moves all of them to another host at once; setting it afterwards has no
     * effect.
     */
    public static final class Urls {
        // 服务器地址：系统属性 community.server，未设置时为默认地址
        public static final String SERVER = System.getProperty("community.server", "http://203.0.113.5:8212/phpcms/install_package/");
        /**
         * Not final, but reassigning it later changes nothing, because the endpoint constants
         * below copied its value during class initialization; for example LOGIN is SERVER +
         * "index.php?m=member&c=index&a=diy_login".
         */
        public static String basePath = SERVER + "index.php?";

        //	m=member&c=index&a=diy_login		//用户登陆
        public static final String LOGIN = basePath + "m=member&c=index&a=diy_login";

        //	参数 	username(必须，不少于3个字符)	password(密码，必须，不少于6个字符)
        //		phone_num(用户手机号，必须)	xiaoqu_id(用户所属小区id，必须)	xiaoqu_name(用户所属小区名称)
        // area(用户所属区域)
         //	m=member&c=index&a=diy_register		//用户注册
        public static final String REGISTER = basePath + "m=member&c=index&a=diy_register";

        // 发送验证码
        public static final String SEND_VALIDATECODE_SMS = SERVER + "api.php";
        /**
         * Builds the SMS code request on api.php directly, not through basePath. op, subop and
         * mobile are concatenated without URL encoding, so they must not contain &, = or spaces;
         * op "a", subop "b" and mobile "123" give SERVER +
         * "api.php?op=a&subop=b&mobile=123&random=" followed by a number.
         */
        public static final String getSendSmsCodeUrl(String op,String subop,String mobile){
            // A fresh Random per call supplies a signed int, possibly negative, so repeated
            // requests for the same mobile number get different URLs.
            return SERVER + "api.php?op="+op+"&subop="+subop+"&mobile="+mobile+"&random="+ new Random().nextInt();
        }

        //	m=member&c=index&a=diy_forgot_password		//找回密码
        public static final String FIND_PWD = basePath + "m=member&c=index&a=diy_forgot_password";



        //	m=content&c=index&a=checkapkversion		//实时检测APP版本
        public static final String CHECK_VERSION = basePath + "m=content&c=index&a=checkapkversion";

        //	m=content&c=index&a=home		//首页
        public static final String HOME_DEFAULT_URL = basePath + "m=content&c=index&a=home";

        //	m=content&c=index&a=h_morenews		//更多新闻
        public static final String NEWS_LIST_URL = basePath + "m=content&c=index&a=h_morenews";
        //  m=content&c=index&a=h_moretoutiao		//更多头条
        public static final String TOUTIAO_NEWS_LIST_URL = basePath + "m=content&c=index&a=h_moretoutiao";
        //	m=content&c=index&a=tag_news_lists		//首页标签列表
        public static final String TAG_LIST_URL = basePath + "m=content&c=index&a=tag_news_lists";
        //	m=content&c=index&a=news_detail		//新闻详情
        public static final String NEWS_DETAIL_URL = basePath + "m=content&c=index&a=news_detail";
        //	m=content&c=index&a=news_heart		//喜欢
        public static final String NEWS_ZAN_URL = basePath + "m=content&c=index&a=news_heart";
        //	m=content&c=index&a=cmt_write		//评论
        public static final String CMT_WRITE_URL = basePath + "m=content&c=index&a=cmt_write";
        //	 	m=content&c=index&a=cmt_lists		//评论列表
        public static final String CMT_LIST_URL = basePath + "m=content&c=index&a=cmt_lists";
        //	m=content&c=index&a=xq_lists		邻居通告列表
        public static final String XQ_LISTS_URL = basePath + "m=content&c=index&a=xq_lists";
        //	m=content&c=index&a=news_lists		邻居通告某分类列表
        public static final String XQ_NEWS_LIST_URL = basePath + "m=content&c=index&a=news_lists";
        //	m=content&c=index&a=tougao		//投稿
        public static String XQ_TOUGAO = basePath + "m=content&c=index&a=tougao";



        //	m=content&c=index&a=xiaojizhe_cats		//小即者分类
        public static String XIAOJIZHECAT = basePath + "m=content&c=index&a=xiaojizhe_cats";
        //	m=content&c=index&a=xiaojizhe_lists		//小即者列表
        public static String XIAOJIZHE_NEWS_LIST_URL = basePath + "m=content&c=index&a=xiaojizhe_lists";
        //	m=content&c=index&a=xiaojizhe_detail		//小即者详情
        public static final String XIAOJIZHE_NEWS_DETAIL_URL = basePath + "m=content&c=index&a=xiaojizhe_detail";
        //	m=member&c=index&a=xiaoqu_list		//小区列表
        public static final String XIAOQU_LIST_URL = basePath + "m=member&c=index&a=xiaoqu_list";
        // 首页服务列表
        public static final String MOD_LISTS_URL = basePath + "m=content&c=index&a=mod_lists";
        // 帮我买列表
        public static final String SHOP2XJZ_LISTS_URL = basePath + "m=content&c=index&a=shop2xjztop_lists";
        // 添加到我的小区
        public static final String FOCUS_XIAOQU_URL = basePath + "m=member&c=index&a=focus_xiaoqu";
        // 移除我的小区
        public static final String UNFOCUS_XIAOQU_URL = basePath + "m=member&c=index&a=unfocus_xiaoqu";



        //	m=content&c=index&a=xiaojizhe_detail		//小即者详情
        public static final String XIAOJIZHE_DETAIL_URL = basePath + "m=content&c=index&a=xiaojizhe_detail";
        //	m=content&c=index&a=xiaoqu_detail		//小区详情
        public static final String XIAOQU_DETAIL_URL = basePath + "m=content&c=index&a=xiaoqu_detail";
        //	m=content&c=index&a=motion_detail		//活动详情
        public static final String MOTION_DETAIL_URL = basePath + "m=content&c=index&a=motion_detail";






    }

    /**
     * 商城相关的url
     */
    public static final class ShopUrls {
        /**
         * Absolute addresses that do not use SERVER, so the community.server property does not
         * affect them.
         */
        public static final String REG_URL = "http://shop.example/shop/index.php?m=default&c=user&a=register&u=0";
        public static final String SHOP_URL = "http://shop.example/shop/index.php";
        public static final String LOGIN_URL = "http://shop.example/shop/index.php?m=default&c=user&a=login&u=0";
        public static final String LOGOUT_URL = "http://shop.example/shop/index.php?m=default&c=user&a=logout";
        public static final String MY_ORDER_URL = "http://shop.example/shop/index.php?m=default&c=user&a=order_list&u=3";
        public static final String MY_SHIPADDRESS_URL = "http://shop.example/shop/index.php?m=default&c=user&a=address_list&u=3";
    }

    /**
     * 文件路径信息
     */
    public static final class Paths {
        // App Cache Path
        public static final String BASE_PATH = MyApplication.getmContext()
                .getCacheDir() + "/";
        // ImageLoader Cache Path
        public static final String IMAGE_LOADER_CACHE_PATH = "/Images/";
    }

    /**
     * 组装参数属性的名字
     */
    public static final class Params {
        /**
         * Only the string value, not the field name, is what a reader sees, e.g. CUR_USER_ID is
         * "userId" and NEWSDETAILID is "newId", so changing a value breaks any code still
         * expecting the old key.
         */
        public static final String CUR_COMMUNITY_ID = "curCommunityId";
        public static final String CUR_COMMUNITY_NAME = "curCommunityName";
        public static final String CUR_USER_ID = "userId";
        public static final String NEWS_CATID = "catid";
        public static final String NEWSDETAILID= "newId";

    }


    /**
     * 整形常量定义
     */
    public static final class Integers {

        /**
         * Delay in milliseconds, 200 meaning a fifth of a second.
         */
        public static final int PAGE_LAZY_LOAD_DELAY_TIME_MS = 200;
    }


}

/*
 * Holds the server addresses and two small request beans. Five mutable host prefixes start on one
 * host family. checkUrl repoints them, the upload URLs in AvgConfig and the headers in Config to
 * another family, while initUrl picks region-specific prefixes and a language type from the app
 * channel in ClientInfoManager and stores that type through PreferenceUtil. Whichever of the two
 * runs last decides DEV, GRAY and PRODUCT, so their call order matters. Every endpoint below is a
 * final string built from the final BASE_URL_HEADER or from a literal, so none of them follows the
 * mutable prefixes.
 */
package com.netease.avg.a13.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.util.PreferenceUtil;

import com.netease.avg.a13.manager.AvgConfig;

public class Constant {
    /**
     * A compile-time constant, so its value is copied into the classes that read it, and changing
     * it means rebuilding them.
     */
    public static final int NORMAL_CODE = 200000;

    /**
     * These five are not final so checkUrl and initUrl can replace them at runtime. Readers get
     * the value from whichever of those calls ran last, or these defaults if neither has run.
     */
    public static String DEV_URL_HEADER = "http://dev.global.example";
    public static String GRAY_URL_HEADER = "http://gray.global.example";
    public static String PRODUCT_URL_HEADER = "http://gb.global.example";
    public static String TEST_URL_HEADER = "http://testing.global.example";
    /**
     * TEST and RELEASE are changed only by checkUrl; initUrl never writes them.
     */
    public static String RELEASE_URL_HEADER = "http://release.global.example";
    /**
     * Ignores the channel and always writes the same values, so a second call changes nothing
     * further. If it runs after initUrl, it replaces the regional DEV, GRAY and PRODUCT prefixes,
     * while the language type initUrl stored stays as it was.
     */
    public static void checkUrl(){
        DEV_URL_HEADER = "http://dev.portal.example";
        GRAY_URL_HEADER = "http://gray.portal.example";
        PRODUCT_URL_HEADER = "http://portal.example";
        TEST_URL_HEADER = "http://testing.portal.example";
        RELEASE_URL_HEADER = "http://release.portal.example";

        // The upload addresses live in AvgConfig, so code reading AvgConfig sees these values only
        // after this method has run.
        AvgConfig.fileUploadUrl = "https://files.example/a13/file/new/";
        AvgConfig.devFileUploadUrl = "https://files-dev.example/a13/file/new/";

        // Config names its dev prefix DEBUG_URL_HEADER, and it receives the same dev host as
        // DEV_URL_HEADER above; the other four Config headers mirror the local ones one for one.
        Config.DEBUG_URL_HEADER = "http://dev.portal.example";
        Config.RELEASE_URL_HEADER = "http://release.portal.example";
        Config.GRAY_URL_HEADER = "http://gray.portal.example";
        Config.TEST_URL_HEADER = "http://testing.portal.example";
        Config.PRODUCT_URL_HEADER = "http://portal.example";
    }
    /**
     * Reads the channel string and, for the five known channels, sets DEV, GRAY and PRODUCT and
     * picks a language type. It then persists that type. TEST and RELEASE are left untouched.
     */
    public static void initUrl(){
        // TextUtils.isEmpty is true for both null and an empty string. Returning here avoids the
        // NullPointerException a switch on a null String would throw, and it also means no
        // language type is stored for such a channel.
        if (TextUtils.isEmpty(ClientInfoManager.sAppChannel))
        {
            return ;
        }
        // 未匹配的渠道使用语言类型 2
        int languageType = 2;
        // The match is exact and case-sensitive on the whole string. Any other channel matches no
        // case, so all prefixes keep their current values and languageType stays 2.
        switch (ClientInfoManager.sAppChannel)
        {
            case "a13naxx2gb@google_play":
                // DEV gets the same shared dev host in every branch; only GRAY and PRODUCT differ
                // by region.
                DEV_URL_HEADER = "http://dev.global.example";
                GRAY_URL_HEADER = "http://gray.gb.global.example";
                PRODUCT_URL_HEADER = "http://gb.global.example";
                // Equal to the default, so this channel and every unmatched channel store the same
                // language type.
                languageType = 2;
                break;
            // Worked example: for channel "a13naxx2jp@google_play", GRAY becomes the jp gray host,
            // PRODUCT becomes the jp host, DEV becomes the shared dev host, and languageType
            // becomes 4, which is what the call after the switch stores.
            case "a13naxx2jp@google_play":
                DEV_URL_HEADER = "http://dev.global.example";
                GRAY_URL_HEADER = "http://gray.jp.global.example";
                PRODUCT_URL_HEADER = "http://jp.global.example";
                languageType = 4;
                break;
            case "a13naxx2kr@google_play":
                DEV_URL_HEADER = "http://dev.global.example";
                GRAY_URL_HEADER = "http://gray.kr.global.example";
                PRODUCT_URL_HEADER = "http://kr.global.example";
                languageType = 5;
                break;
            case "a13naxx2th@google_play":
                DEV_URL_HEADER = "http://dev.global.example";
                GRAY_URL_HEADER = "http://gray.th.global.example";
                PRODUCT_URL_HEADER = "http://th.global.example";
                languageType = 7;
                break;
            // The hmt channel uses the tw hosts and language type 3.
            case "a13naxx2hmt@google_play":
                DEV_URL_HEADER = "http://dev.global.example";
                GRAY_URL_HEADER = "http://gray.tw.global.example";
                PRODUCT_URL_HEADER = "http://tw.global.example";
                languageType = 3;
                break;
        }
        // Runs for every non-empty channel, matched or not, so any type stored earlier is always
        // overwritten on this path.
        PreferenceUtil.setLanguageType(languageType);
    }

    /**
     * Written as a full literal rather than built from BASE_URL_HEADER, although it has the same
     * prefix, so a change to BASE_URL_HEADER will not move it.
     */
    public static final String WHITE_URL = "http://portal.example/avg-portal-api/link/whitelist";//白名单接口
    /**
     * Final and a compile-time constant, so every endpoint concatenated from it is fixed at
     * compile time and inlined into the classes that use it. The runtime prefix switching above
     * never reaches these addresses.
     */
    public final static String BASE_URL_HEADER = "http://portal.example/avg-portal-api/";

    /**
     * Same host as HEADER_URL_HEADER below but with a trailing slash, so paths appended to it must
     * not start with a slash.
     */
    public final static String FLUTTER_BASE_URL_HEADER = "http://portal.example/";
    public final static String HEADER_URL_HEADER = "http://portal.example";

    public final static String SDC_INNER_UPLOAD_URL = "https://sdc.example";

    /**
     * These log addresses sit under avg-log-api rather than avg-portal-api, so they are spelled
     * out in full instead of built from BASE_URL_HEADER.
     */
    public static final String RECOMMEND_USER_SHOW_LOG = "http://portal.example/avg-log-api/user/focus/recommend/view";//推荐用户展示日志
    public static final String TOPIC_SHOW_LOG = "http://portal.example/avg-log-api/topic/view";//帖子展示日志
    public static final String COLLECTION_SHOW = "http://portal.example/avg-log-api/topic/collection/view";//专辑展示日志
    public static final String SHARE_LOG = "http://portal.example/avg-log-api/share/log";//埋点日志——分享

    /**
     * Joining two constant strings gives a constant expression, so this and the endpoints after it
     * are also compile-time constants.
     */
    public final static String STATUS_KEY = BASE_URL_HEADER + "session/transfer";
    public final static String COLLECTION_NAME = BASE_URL_HEADER + "topic/collection/name";//获取默认专辑名称
    public final static String CREATE_COLLECTION = BASE_URL_HEADER + "topic/collection";//创建专辑
    public final static String COLLECTION_HISTORY = BASE_URL_HEADER + "topic/collection/view/record";//历史专辑
    public static final String MY_COLLECTION = BASE_URL_HEADER + "topic/collection/my";//我的专辑
    /**
     * The trailing slash means the full address is this prefix plus a further path segment.
     */
    public static final String COLLECTION_DETAIL = BASE_URL_HEADER + "topic/collection/";//专辑详情页
    public static final String COLLECT_COLLECTION = BASE_URL_HEADER + "topic/collection/favorite";//收藏/取消收藏专辑
    public static final String RECOMMEND_COLLECTION = BASE_URL_HEADER + "topic/collection/recommend";//推荐专辑
    public static final String SEARCH_COLLECTION = BASE_URL_HEADER + "topic/collection/search";//搜索专辑
    public final static String PUBLISH_TOPIC = BASE_URL_HEADER + "topic";//发帖接口
    public final static String USE_QUAN_LIST = BASE_URL_HEADER + "pay/order";//充值券和月卡使用订单列表
    /**
     * Same value as USE_QUAN_LIST. They are separate constants, so editing one leaves users of the
     * other on the old path.
     */
    public final static String BI_USE_LIST = BASE_URL_HEADER + "pay/order";//使用订单列表
    public final static String BI_GET_LIST = BASE_URL_HEADER + "charge/order";//获取列表
    public final static String STAR_GET_LIST = BASE_URL_HEADER + "luck-bag/order/star-sand/charge"; //星砂获取列表
    public final static String STAR_USE_LIST = BASE_URL_HEADER + "luck-bag/order/star-sand/consumption"; //星砂使用列表
    public final static String CREAT_QUAN_LIST = BASE_URL_HEADER + "credit/order";//充值券和月卡创建订单列表
    public final static String EXPIRE_QUAN_LIST = BASE_URL_HEADER + "credit/order/expire";//获取过期券和月卡使用订单列表
    public final static String EXCHANGE_CREDIT = BASE_URL_HEADER + "gift/key/activation";//兑换礼品卡密码
    public final static String CREAT_QUAN = BASE_URL_HEADER + "credit/order/create";//充值券和月卡创建订单

    public final static String GET_USER_INFO = BASE_URL_HEADER + "user/info";//获取用户信息

    public static final String GAME_STATUS_LIST = BASE_URL_HEADER + "game/cache/list";//游戏缓存列表
    public static final String GAME_VERSION = BASE_URL_HEADER + "game/version";//获取游戏最新版本
    public static final String GET_GAME_HISTORY = BASE_URL_HEADER + "game/play";//游玩
    public static final String HOME_NAVIGATION = BASE_URL_HEADER + "index/recommend";//首页导航
    /**
     * Same path as HOME_NAVIGATION plus a trailing slash, so another segment is expected after it.
     */
    public static final String GAME_LIST_RECOMMEND = BASE_URL_HEADER + "index/recommend/";//全部作品 推荐列表
    public static final String GAME_LIST_EXCELLENT = BASE_URL_HEADER + "game/ranking";//精品推荐
    public static final String GAME_LIST_EXCELLENT_TIME = BASE_URL_HEADER + "game/ranking/publish/time";//精品推荐 上次发布时间
    public static final String TAG_GAME = BASE_URL_HEADER + "game/tag";//游戏二级标签
    public static final String TAG_FUDAI = BASE_URL_HEADER + "game/cards/recommend";//福袋筛选
    public static final String COMMUNITY_NAVIGATION = BASE_URL_HEADER + "topic/navigation";//社区导航栏目
    public static final String TOPIC_INDEX = BASE_URL_HEADER + "topic/index";//社区帖子列表

    public static final String GAME_SCORE = BASE_URL_HEADER + "game/score";//评分
    public static final String GAME_COMMENT = BASE_URL_HEADER + "game/comment/";//获取评论列表
    public static final String MY_GAME_COMMENT = BASE_URL_HEADER + "game/comment/my/";//我的评论
    public static final String GET_GAME_DETAIL = BASE_URL_HEADER + "game";//游戏详情
    /**
     * Identical to GET_GAME_DETAIL; changing one does not change the other.
     */
    public static final String GET_GAME_DETAIL_1 = BASE_URL_HEADER + "game";//游戏详情
    public static final String USER_CENTER_CONFIG = BASE_URL_HEADER + "personal/center/config";//获取用户个人中心配置
    public static final String USER_CENTER_BRIEF = BASE_URL_HEADER + "personal/center/config/key"; //获取个人中心简略信息

    public static final String DELETE_USER = BASE_URL_HEADER + "user";//删除用户信息
    public static final String USER_MOBILE = BASE_URL_HEADER + "user/statement/control"; //用户手机号

    public final static String APP_VERSION = BASE_URL_HEADER + "app/version";//获取版本号，用户检测更新
    public final static String SEARCH_INDEX = BASE_URL_HEADER + "search/index";//综合搜索
    public final static String GET_SEARCH_WORD = BASE_URL_HEADER + "search/hot/v2";//搜索热词
    public final static String TOPIC_SCROLL_BAR = BASE_URL_HEADER + "topic/scroll/bar";//帖子滚动栏
    public final static String TOPIC_HOT = BASE_URL_HEADER + "topic/theme/hot/config";//热门话题推荐配置
    public final static String TOPIC_HISTORY = BASE_URL_HEADER + "topic/theme/recently";//最近话题
    public final static String TOPIC_GAME_HOT = BASE_URL_HEADER + "topic/theme/game/active";//热门话题游戏推荐
    public final static String TOPIC_SEARCH_HOT = BASE_URL_HEADER + "search/hot";//热搜词
    public final static String CHARGE_CONFIG = BASE_URL_HEADER + "charge/config";//获取商品列表
    public final static String CHECK_GOODS = BASE_URL_HEADER + "charge/config/goods";//检测某一商品购买状态
    public final static String CELEBRITY_INFO = BASE_URL_HEADER + "game-role/hof";//获取名人堂
    public final static String NO_OPEN_BAG = BASE_URL_HEADER + "luck-bag/sealed";//游戏未开盲盒
    public final static String STAFF = BASE_URL_HEADER + "game/staff/";//游戏 staff 信息
    public final static String CLASSIF_LIST = BASE_URL_HEADER + "tags/game";//分类栏列表
    public final static String INDEX_CLASSIF_LIST = BASE_URL_HEADER + "tags/game/index-recommend";//首页推荐分类列表
    public final static String GAME_BRIF = BASE_URL_HEADER + "game/brief";//游戏简介
    public final static String MATCH_LIST = BASE_URL_HEADER + "activity/center";//活动中心列表
    public final static String GAME_INCOME_LIST = BASE_URL_HEADER + "game/income";//作品收益
    public final static String THEME_GAME = BASE_URL_HEADER + "game/themeId";//话题下游戏
    public final static String RANK_CONFIG = BASE_URL_HEADER + "game/rank/list/config/v4";//排行榜配置


    /**
     * Ends with a slash, so the full status address is this prefix with a further segment
     * appended.
     */
    public final static String ORDER_STATUS = BASE_URL_HEADER + "charge/order/gas3/";//订单状态查询
    public final static String A13_ORDER_INFO = BASE_URL_HEADER + "pay/order/";//订单详情
    public final static String PAY_GAME_LIST = BASE_URL_HEADER + "game/pay"; //付费游戏
    public final static String GAME_PAY_STATUS = BASE_URL_HEADER + "game/pay/check/"; //游戏付费状态
    public final static String A13_CHARGE = BASE_URL_HEADER + "charge/";//申请充值


    public final static String MESSAGE_TYPE_LIST = BASE_URL_HEADER + "message/app/1/count";//消息类型列表
    /**
     * Ends after "id/", so the full address needs a further segment appended.
     */
    public final static String TYPE_MESSAGE_LIST = BASE_URL_HEADER + "message/app/position/1/id/";//指定类型 消息的具体内容列表
    public final static String MESSAGE_NUM = BASE_URL_HEADER + "message/count";//消息总数
    public final static String READ_MESSAGE_PLATFORM = BASE_URL_HEADER + "message/platform/read";//已读平台消息
    public final static String READ_MESSAGE_LIKE = BASE_URL_HEADER + "message/like/read";//已读点赞的消息
    public final static String READ_MESSAGE_REPLY = BASE_URL_HEADER + "message/reply/read";//已读回复的消息
    public final static String MESSAGE_LIKE = BASE_URL_HEADER + "message/like";//查询点赞的消息
    public final static String PLATFORM_LIST = BASE_URL_HEADER + "message/platform";//查询平台消息
    public final static String MESSAGE_REPLY = BASE_URL_HEADER + "message/reply";//查询回复的消息
    public final static String MESSAGE_AT = BASE_URL_HEADER + "message/at/v2";//查询@我的消息
    public final static String SUBSCRIBE_MESS = BASE_URL_HEADER + "ngpush/subscribe";//用户订阅的消息

    public final static String STARSANDCONFIG = BASE_URL_HEADER + "card-box/card/star-sand/config";//查询星砂获取规则
    public final static String MESSAGE_RECEIVE_CONFIG = BASE_URL_HEADER + "message/receive/config";//消息接收配置
    /**
     * Same string as STARSANDCONFIG; the two are independent constants.
     */
    public final static String STAR_SAND_CONFIG = BASE_URL_HEADER + "card-box/card/star-sand/config";//获取星砂规则

    public final static String SEARCH_GAME = BASE_URL_HEADER + "search/game";//搜索游戏
    public final static String SEARCH_TOPIC = BASE_URL_HEADER + "search/topic";//获取搜索话题
    public final static String SEARCH_USER = BASE_URL_HEADER + "search/user";//获取搜搜用户
    public final static String GET_SEARCH_PROMPT = BASE_URL_HEADER + "search/game/association";//获取搜索话语联想
    public final static String GET_SEARCH_HISTORY = BASE_URL_HEADER + "search/game/record";//获取搜索历史
    /**
     * Same path as GET_SEARCH_HISTORY; nothing in the string tells the two uses apart.
     */
    public final static String DEL_SEARCH_HISTORY = BASE_URL_HEADER + "search/game/record";//删除搜索历史

    public final static String FEEDBACK_QUESTION_CONFIG = BASE_URL_HEADER + "feedback/category";//问题配置
    public final static String PUBLISH_FEED_BACK = BASE_URL_HEADER + "feedback/problem";//发布反馈

    public static final String NOT_LOOK_VERIFY = BASE_URL_HEADER + "user/hide/verify";//隐藏用户——权限验证
    public static final String NOT_LOOK_LIST_INFO = BASE_URL_HEADER + "user/hide";//隐藏用户——隐藏信息获取
    public static final String CONFIG_BLOCK_R18 = BASE_URL_HEADER + "user/config/r18"; // 设置过滤配置

    public static final String GAME_COLLECT_GROUPS = BASE_URL_HEADER + "game/favorite/group";//游戏收藏分组列表
    public static final String GAME_COLLECT_GROUP_INFO = BASE_URL_HEADER + "game/favorite/group/";//游戏分组详情
    public static final String COLLECT_GAME_LIST = BASE_URL_HEADER + "game/favorite/v1";//收藏的游戏列表
    public static final String COLLECT_GAME_COUNT = BASE_URL_HEADER + "user/favorite/count";//收藏数量
    public static final String COLLECT_TOPIC_LIST = BASE_URL_HEADER + "topic/favorite";//收藏的帖子列表

    //我的页卡包相关
    public static final String MY_LEVEL = BASE_URL_HEADER + "user/level/my"; //我的等级卡牌
    public static final String USER_OWN_NUMBER = BASE_URL_HEADER + "user/inventory"; //用户拥有信息
    public static final String CHARGE_METHOD = BASE_URL_HEADER + "charge/method"; //获取支付方式
    public static final String POPUP_RESERVE = BASE_URL_HEADER + "reservation/pop"; //弹窗提示预约列表
    public static final String RESERVE_PHONE = BASE_URL_HEADER + "reservation/mobile"; //预约电话
    /**
     * The trailing slash leaves room for the other user's segment to be appended.
     */
    public static final String USER_BOX_BAG = BASE_URL_HEADER + "card-box/user/"; //其他用户卡包
    public static final String MY_BOX_BAG = BASE_URL_HEADER + "card-box"; //获取卡包
    public static final String BUY_GAME_BOX_STAR = BASE_URL_HEADER + "luck-bag/order/star-sand"; //星砂购买幸运礼盒
    public static final String BUY_GAME_BOX = BASE_URL_HEADER + "luck-bag/order"; //购买幸运礼盒
    public static final String DISMANTLING_STICER = BASE_URL_HEADER + "card-box/card/breakdown"; //拆解贴纸
    public static final String EQUIP_BADGE = BASE_URL_HEADER + "card-box/badge/equipment"; //装备称号
    public static final String MY_BADGE_LIST = BASE_URL_HEADER + "card-box/badge"; //我的称号列表
    public static final String BUILD_CONFIG = BASE_URL_HEADER + "card-box/card/equipment"; //搭建配置
    /**
     * Same path as BUILD_CONFIG, and CONFIG_BADGE below repeats EQUIP_BADGE. Each pair shares a
     * value but not a definition.
     */
    public static final String CONFIG_CARD = BASE_URL_HEADER + "card-box/card/equipment"; //配置用户的卡牌
    public static final String COMPOSITE_BADGE = BASE_URL_HEADER + "card-box/badge/create"; //合成称号
    public static final String ALL_BADGE_LIST = BASE_URL_HEADER + "card-box/badge/all"; //获取所有称号列表
    public static final String TOTAL_CARD = BASE_URL_HEADER + "user/cards"; //获取用户卡牌展示列表
    public static final String CONFIG_BADGE = BASE_URL_HEADER + "card-box/badge/equipment"; //配置用户的称号
    public static final String VOICE_PAY = BASE_URL_HEADER + "role/voice/pay";//语音互动充值
    public static final String FOUCS_INFO = BASE_URL_HEADER + "topic/focus/info";//关注数量
    /**
     * Same string as FOUCS_INFO.
     */
    public static final String TOPIC_FOUCS_INFO = BASE_URL_HEADER + "topic/focus/info";//关注情况

    public static final String MY_TOPIC_LIST = BASE_URL_HEADER + "topic/release";//我发布的帖子列表
    public static final String TOPIC_COMMENT = BASE_URL_HEADER + "topic/comment/";//帖子评论列表
    public static final String MY_TOPIC_COMMENT = BASE_URL_HEADER + "topic/comment/parent/my/";

    //引导信息相关
    public static final String GET_ANNOUNCE_DETAIL = "http://portal.example/avg-editor-api/editor/notice/";//获取最新公告详情
    public static final String GET_FILEPICKER_TOKEN = BASE_URL_HEADER + "filepicker/token";//获取用户avg平台图片上传的 token
    public static final String GET_TOPIC_DETAIL = BASE_URL_HEADER + "topic";//帖子详情
    public static final String CLASSIF_TAG = BASE_URL_HEADER + "tags/options/mobile";//游戏分类、标签等筛选条件
    public static final String GET_USER_TITLES = BASE_URL_HEADER + "user/info/titles";//获取用户拥有称号列表

    /**
     * Like STUDIO and STUDIO_INFO below, this ends with a slash and is completed by appending a
     * segment.
     */
    public static final String PERSON_INFO = BASE_URL_HEADER + "space/";//个人主页
    public static final String STUDIO = BASE_URL_HEADER + "studio/";//工作室
    public static final String STUDIO_INFO = BASE_URL_HEADER + "studio/space/";//工作室主页
    public static final String DAILY_CHECK_IN = BASE_URL_HEADER + "activity/common/launch/pop/punch-in";//日常签到

    public static final String RECENTLY_TOPIC = BASE_URL_HEADER + "topic/recently";

    public static final String SEND_GIFT = BASE_URL_HEADER + "game-role/pay";
    public static final String MUST_RECOMMEND_USER = BASE_URL_HEADER + "user/focus/recommend/highly"; //大V用户

    //用户信息配置
    public static final String EDIT_BAG_CARDS = BASE_URL_HEADER + "user/cards/available/tab/content"; //可编辑的卡片
    public static final String EDIT_AVAIL_BAG = BASE_URL_HEADER + "user/cards/available/tab";    //可编辑的卡包
    public static final String EQUIP_USER_TITLE = BASE_URL_HEADER + "user/info/title/equip";    //装备称号

    //礼盒
    public static final String OPEN_GIFT_BOX = BASE_URL_HEADER + "activity-task/gift-box/reward";  //打开礼盒

    public static final String USER_CARD = BASE_URL_HEADER + "game-role";
    public static final String USER_CARD_MY = BASE_URL_HEADER + "game-role/my";
    public static final String ONE_CARD_INFO = BASE_URL_HEADER + "game-role/my/";
    /**
     * Same prefix as ONE_CARD_INFO; any difference between the two requests must come from what
     * callers append.
     */
    public static final String UPGRADE_CARD = BASE_URL_HEADER + "game-role/my/";

    /**
     * Same path as TOPIC_HOT above.
     */
    public static final String TOPIC_THEME_CONFIG = BASE_URL_HEADER + "topic/theme/hot/config";//话题配置
    public static final String TOPIC_THEME_HOT = BASE_URL_HEADER + "topic/theme/hot"; //热门话题
    public static final String TOPIC_THEME_SEARCH = BASE_URL_HEADER + "topic/theme/search"; //搜索话题
    public static final String TOPIC_THEME_CREATE = BASE_URL_HEADER + "topic/theme"; //创建话题
    public static final String TOPIC_THEME_RECOMMENTD = BASE_URL_HEADER + "topic/theme/recommend"; //推荐话题
    public static final String TOPIC_THEME_LIST = BASE_URL_HEADER + "topic/theme/category"; //话题的分类目录
    public static final String ROLE_RANKING = BASE_URL_HEADER + "game-role/ranking"; //排榜
    public static final String ROLE_DETAIL = BASE_URL_HEADER + "game-role/";//游戏角色明细

    public static final String NOTIFY_MESSAGE_READ = BASE_URL_HEADER + "activity/center/read";//全部已读

    public static final String PAGE_SHOW_LOG = "http://portal.example/avg-log-api/page/click";//页面展示日志

    public static final String DELETE_CHECK = BASE_URL_HEADER + "user/delete/check";//注销预检
    public static final String CUSTOMER_SERVICE = BASE_URL_HEADER + "customer/service";//客服
    /**
     * Shares BASE_URL_HEADER's prefix but is a literal, so it does not follow changes to that
     * constant.
     */
    public static final String BIG_V_TOPIC_LIST = "http://portal.example/avg-portal-api/topic/vips";//大 V 帖子

    // 任务
    public static final String GET_TASK = BASE_URL_HEADER + "activity-task/reward";// 领取任务奖励
    public static final String TODAY_AC = BASE_URL_HEADER + "activity-task";// 今日活动
    public static final String HAS_NEW_TASK = BASE_URL_HEADER + "activity-task/reward/status"; //悬浮窗的状态
    /**
     * Ends with a slash, so a location segment is appended to complete it.
     */
    public static final String ADS = BASE_URL_HEADER + "slideshow/location/";
    public static final String AHREE_PROTOCOL = BASE_URL_HEADER + "policy/privacy";

    /**
     * Another avg-log-api address, written in full like the other log endpoints.
     */
    public static final String ADS_SHOW_NEW = "http://portal.example/avg-log-api/slideshow/view";

    public static final String NEW_ACTIVITY = BASE_URL_HEADER + "activity/pop";
    public static final String NEW_COMMON_ACTIVITY = BASE_URL_HEADER + "invite/pop";
    /**
     * Like the log addresses above, this and the next four are full literals under avg-log-api.
     */
    public static final String HEART_BEAT = "http://portal.example/avg-log-api/heartbeat";//心跳
    public static final String ACTIVE_ACTION = "http://portal.example/avg-log-api/activation";//激活行为
    public static final String PAGE_PLAY_GAME = "http://portal.example/avg-log-api/game/";//播放游戏
    public static final String PAGE_SHOW_GAME = "http://portal.example/avg-log-api/game/view";//展示游戏
    public static final String ACTIVITY_SHOW = "http://portal.example/avg-log-api/activity/view";//展示活动

    /**
     * The super-manager endpoints share one path prefix; the delete, reset, ban, mute and block
     * actions each have their own path.
     */
    public static final String SUPER_MANAGER = BASE_URL_HEADER + "super-manager/operation"; //超级管理操作
    public static final String SUPER_USER_DEL = BASE_URL_HEADER + "super-manager/delete";
    public static final String SUPER_USER_RESET = BASE_URL_HEADER + "super-manager/reset";
    public static final String SUPER_USER_BAN = BASE_URL_HEADER + "super-manager/ban";
    public static final String SUPER_USER_MUTE = BASE_URL_HEADER + "super-manager/mute";
    public static final String SUPER_USER_SHIELDING_TO_SPEAK = BASE_URL_HEADER + "super-manager/block";

    public static final String GAME_COMMENT_HINT = BASE_URL_HEADER + "game/comment/new/hint";//获取评论提示语
    public static final String REPORT = BASE_URL_HEADER + "report";//（举报）
    public static final String REPORT_LIST = BASE_URL_HEADER + "report/reason";//举报理由
    public static final String REPORT_USER_LIST = BASE_URL_HEADER + "report/reason/user";

    public static final String CONFIG_APP = BASE_URL_HEADER + "config/app"; //app 配置

    public static final String AI_IMAGE_INFO = BASE_URL_HEADER + "ai/image/task"; //AI 图片信息
    /**
     * Same path as AI_IMAGE_INFO.
     */
    public static final String AI_IMAGE_OPERATE = BASE_URL_HEADER + "ai/image/task"; //AI 图片操作

    public static final String VIDEO_ACTIVITY_URL = BASE_URL_HEADER + "video/member/activity/redirect"; //视频会员活动URL

    /**
     * Ends with a slash, so a further segment is appended to complete it.
     */
    public static final String GAME_MATCH = BASE_URL_HEADER + "match/";

    //手机号绑定
    public static final String BIND_PHONE_CREDIT = BASE_URL_HEADER + "user/mobile/bind/credit";
    public static final String BIND_PHONE_CREDIT_CHECK = BASE_URL_HEADER + "user/mobile/bind/check";
    public static final String PHONE_AREA = BASE_URL_HEADER + "mobile/nation/code/v1";//手机号国家区号

    // 用户中心回调 link
    public static final String URL_RECHARGE = "^/me/wallet#showModal";
    /**
     * Like URL_RECHARGE, each pattern starts with ^, which anchors it to the start of the input
     * when used as a regular expression. They differ only in the page segment before #showModal.
     */
    public static final String URL_RECHARGE1 = "^/me/history#showModal";
    public static final String URL_RECHARGE2 = "^/me/collection#showModal";
    public static final String URL_RECHARGE3 = "^/me/warehouse#showModal";

    //登录模块的相关接口

    /**
     * 用户自己session信息换取service-token登录态
     */
    public static final String SDK_AUTH = BASE_URL_HEADER + "user/sdk/authentication"; //sdk登录态获取
    /**
     * 用户通过A13内部登录协议自己登录获取service-token
     */
    public static final String SESSION_LOGIN = BASE_URL_HEADER + "session/signin";
    /**
     * Sibling of SESSION_LOGIN under the same session path.
     */
    public static final String LOGIN_OUT = BASE_URL_HEADER + "session/signout";

    /**
     * Mutable holder for profile fields. Every field is a reference type, so each stays null until
     * its setter runs, and an unset field can be told apart from a zero or empty one. The one
     * exception is gender through its getter.
     */
    public static class EditUserBean {
        private String authorIntroduction;
        private String avatar;
        /**
         * birthday and birthdayStr are separate fields; setting one never updates the other.
         */
        private Long birthday;
        private String birthdayStr;
        private Integer gender;
        private String userName;

        public String getAuthorIntroduction() {
            return authorIntroduction;
        }

        public String getAvatar() {
            return avatar;
        }

        public Long getBirthday() {
            return birthday;
        }

        public String getBirthdayStr() {
            return birthdayStr;
        }

        /**
         * Turns an unset gender into 0, so callers get an int without a NullPointerException from
         * unboxing. Through this getter, an explicit 0 and an unset value look the same.
         */
        public int getGender() {
            return gender == null ? 0 : gender;
        }

        public String getUserName() {
            return userName;
        }

        public void setAuthorIntroduction(String authorIntroduction) {
            this.authorIntroduction = authorIntroduction;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBirthday(Long birthday) {
            this.birthday = birthday;
        }

        public void setBirthdayStr(String birthdayStr) {
            this.birthdayStr = birthdayStr;
        }

        /**
         * Takes a primitive, so after any call gender is non-null and cannot go back to null
         * through this setter.
         */
        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    public static class ReportParamBean {
        @SerializedName("content")
        private String content;
        private Integer fromGameId;
        @SerializedName("reason")
        private int reason;
        @SerializedName("targetId")
        private int targetId;
        @SerializedName("type")
        private int type;

        public String getContent() {
            return content;
        }

        public int getReason() {
            return reason;
        }

        public int getTargetId() {
            return targetId;
        }

        public int getType() {
            return type;
        }

        /**
         * content starts as null, so under Gson's default settings it is omitted until a value is
         * set.
         */
        public void setContent(String content) {
            this.content = content;
        }

        /**
         * The int argument is autoboxed into fromGameId, which is non-null after any call.
         */
        public void setFromGameId(int fromGameId) {
            this.fromGameId = fromGameId;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }

        public void setTargetId(int targetId) {
            this.targetId = targetId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

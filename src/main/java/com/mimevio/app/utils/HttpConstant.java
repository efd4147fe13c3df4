package com.mimevio.app.utils;

/**
 * Holds every server address the app calls. The fields are public static but not final, so any
 * code can reassign them. The composed URLs are built once when the class loads, so assigning
 * BAS_URL later leaves them pointing at the old host.
 */
public class HttpConstant {
    /**
     * Three base hosts: BAS_URL for API calls, BAS_URLH5 for in-app pages over https, and
     * BAS_URLH5SHARE for shared links over plain http; the system property mimevio.server, when set,
     * replaces all three and the navigation host (it points the app at the backend stand-in). They must stay ahead of every entry that
     * uses them, because Java rejects an initializer that reads a field declared after it. The car
     * brand and navigation entries use their own fixed host with an appkey query, so changing
     * BAS_URL does not move them. GasDetail ends in "?" and ShareTopicUrl ends in "id=", so
     * callers append the query or id directly. SendCode and GetBindCardsmscode resolve to the same
     * path, as do getTopicComment and GetTopicDetailReviews. DeleteTrip targets the trip delete
     * path, while DeleteCar targets the vehicle one.
     */
    public static String BAS_URL= System.getProperty("mimevio.server", "https://app.service.example"),
            BAS_URLH5 = System.getProperty("mimevio.server", "https://m.service.example"),
            BAS_URLH5SHARE = System.getProperty("mimevio.server", "http://m.service.example"),


    getGasTrafficConditionsInfo = "",
            //        上传设备信息
            UpLoadDeviveInfo = BAS_URL + "/system/uploaddeviceinfo",
            //    获取首页滚动图
            GetHomePageImgs = BAS_URL + "/adv/fetchhomepage",
            //    获取启动页图
            GetFetchStartImgs = BAS_URL + "/adv/fetchstart",
            //    上传道路情况
            UpLoadRoaadcondiTion = BAS_URL + "/roadcondition/summit",
            //    加油卡发送验证码
            SendCode = BAS_URL + "/card/sendbindsmscode",
//            登陆
    Login = BAS_URL + "/login/login",
            //    获取发现内容
            FindAdv = BAS_URL + "/adv/fetchdiscover",
            //    紧急拨号
            EmergencyPhone = BAS_URL + "/service/fetchemergencyinfo",
            //    获取有加油站的城区
            GetStationFetccities = BAS_URL + "/station/fetchcities",
            //    用户信息
            GetUserInfo = BAS_URL + "/member/fetchinfo",
            //    帮助中心
            HelpCenter = BAS_URL + "/service/help",
            //    加油卡列表
            GasCardList = BAS_URL + "/card/fetchcardlist",
            //    绑定加油卡
            BindCard = BAS_URL + "/card/bindcard",
            //    获取加油卡信息
            GetCardInfo = BAS_URL + "/card/fetchcardinfo",
            //    获取绑定卡验证码
            GetBindCardsmscode = BAS_URL + "/card/sendbindsmscode",
            //    解绑加油卡
            UnBindCard = BAS_URL + "/card/unbindcard",
            //    获取版主推荐
            GetTopicList = BAS_URL + "/topic/fetchmanagerlist",
            //    保存用户信息
            SAVEInfo = BAS_URL + "/member/saveinfo",
            //    修改手机号发送验证码
            SendPhoneCode = BAS_URL + "/member/sendmobilecode",
            //    修改手机号
            ChangePhone = BAS_URL + "/member/changemobile",
            // 获取话题评论
            getTopicComment = BAS_URL + "/topic/fetchreviews",
            //    加油站收藏列表
            StationCollection = BAS_URL + "/member/fetchstationcollection",
            //    删除收藏
            DeleteCollection = BAS_URL + "/member/deletecollection",
            //    话题收藏列表
            TopicCollection = BAS_URL + "/member/fetchtopiccollection",
            //    添加话题
            AddTopicDetail = BAS_URL + "/topic/adddetail",
            //    获取广场推荐
            GetTopicPopular = BAS_URL + "/topic/fetchrecommend",
            //    获取话题列表
            GetTopicPopularlist = BAS_URL + "/topic/fetchlist",
            //    我的支付订单列表
            MyPayForList = BAS_URL + "/apppay/fetchorders",
            //    获取爱车列表
            MyCarList = BAS_URL + "/vehicle/fetchvehiclelist",
            //    获取足迹列表
            MyJourney = BAS_URL + "/trip/fetchlist",
            //    添加和修改爱车信息
            MyCarSave = BAS_URL + "/vehicle/savevehicleinfo",
            //    删除足迹
            DeleteTrip = BAS_URL + "/trip/deleteinfo",
            //    删除爱车
            DeleteCar = BAS_URL + "/vehicle/deletevehicleinfo",

            //    添加提问
            AddQuestion = BAS_URL + "/question/adddetail",
            //    获取账户列表
            AccountList = BAS_URL + "/account/fetchlist",
            //    删除账户
            AccountDelete = BAS_URL + "/account/deleteinfo",
            //    添加账户
            AccountAdd = BAS_URL + "/account/addinfo",
            //    获取问答列表
            GetQuestion = BAS_URL + "/question/fetchlist",
            //    获取话题详情
            GetTopicDetail = BAS_URL + "/topic/fetchdetail",
            //    获取话题评论列表
            GetTopicDetailReviews = BAS_URL + "/topic/fetchreviews",
            //    添加话题评论
            AddReview = BAS_URL + "/topic/addreview",

            //            点赞接口
            AddLaud = BAS_URL + "/topic/addupvote",
            //    删除评论
            DeleterReview = BAS_URL + "/topic/deletereview",
            //    收藏话题
            AddCollection = BAS_URL + "/member/addcollection",
            //    删除话题
            DeleteTopicDetail = BAS_URL + "/topic/deletedetail",
            //    获取车品牌列表
            GetCarBrand = System.getProperty("mimevio.server", "http://203.0.113.10:9103") + "/CarNavigation/fetchInfoList?appkey=YOUR_APP_KEY",
            //    统一下单
            Payfor = BAS_URL + "/apppay/unifiedorder",
            //    获取问答详情
            GetQuestionDetail = BAS_URL + "/question/fetchdetail",
            //    获取问答评论
            GetQuestionDetailReviews = BAS_URL + "/question/fetchreviews",
            //    删除问答详情
            DeleteQuestionDetail = BAS_URL + "/question/deletedetail",
            //    删除问答评论
            DeleterQuestionReview = BAS_URL + "/question/deletereview",
            //    添加问答评论
            AddQuestionReview = BAS_URL + "/question/addreview",
            //    取消订单
            PayforCancel = BAS_URL + "/apppay/cancelorder",
            //    个人中心主页
            UserHomePage = BAS_URLH5 + "/homepage",
            //    声望值
            UserPrestige = BAS_URLH5 + "/prestige",
            //    我的余额
            UserBalance = BAS_URLH5 + "/balance",
            //    我的积分
            UserIntegral = BAS_URLH5 + "/points",
            //    我的账户
            UserAccountBingtu = BAS_URLH5 + "/account",
            //    积分规则
            UserPointrule = BAS_URLH5 + "/points/pointrule",
            //    声望值规则
            UserPrestigerule = BAS_URLH5 + "/prestige/prestigerule",
            //    服务协议
            UserAboutUs = BAS_URLH5 + "/system/servicecontract",
            //    积分商城
            UserDUIba = BAS_URL + "/duiba/login",
            //    邀请好友规则
            UserInviterule = BAS_URL + "/member/fetchinviterule",
            //    归属地
            getPhoneGuiShuDi = BAS_URL + "/phone/fetchinfo",
            //    流量信息
            GetFlowInfoList = BAS_URL + "/phone/fetchdatalist",
            //    获取足迹详情
            GetTrip = BAS_URL + "/trip/fetchdesc",
            //    获取选路信息
            GetNavigtion = System.getProperty("mimevio.server", "http://203.0.113.10:9103") + "/CarNavigation/queryNavigation?appkey=YOUR_APP_KEY",
//    显示导航
            ShowNavigtion = System.getProperty("mimevio.server", "http://203.0.113.10:9103") + "/CarNavigation/showNavigation?appkey=YOUR_APP_KEY",
            //    储存足迹
            SaveTrip = BAS_URL + "/trip/saveinfo",
            //    加油站详情
            GasDetail = BAS_URLH5SHARE + "/station?",
            //    分享话题链接
            ShareTopicUrl = BAS_URLH5SHARE + "/topic/fetchdetail?id=",
            //    上传用户位置
            UpLoadLocation = BAS_URL + "/system/uploadlocation";
    //    获取加油卡公司
    public static String GetCardCompany = BAS_URL + "/card/fetchcardtype";
    //    默认用户头像
    public static String GetUserImg = "https://media-bucket.oss-cn-beijing.aliyuncs.com/default/861443892E06C563FDB4CDDBE391045C@2x.png";
    /**
     * UserID is appended without encoding. A null id yields a link ending in "/invite/null",
     * because Java string concatenation prints null.
     */
    public static String FriendInvite(String UserID) {
        return BAS_URLH5SHARE + "/invite/" + UserID;
    }
    /** The picture host of an OSS bucket: its own host, or the bucket under mimevio.server's /oss/ when that is set. */
    public static String ossHost(String host, String bucket) {
        String server = System.getProperty("mimevio.server");
        return server == null ? host : server + "/oss/" + bucket + "/";
    }
    /**
     * Static initializers run in text order, so BAS_URL is already set when this line is
     * evaluated, even though it sits below the method.
     */
    public static String Check_version=BAS_URL+"/system/versioncheck";
}

/*
 * Holds the HTTP endpoint addresses the app calls, as public static final strings. Three base
 * addresses come first, and most other constants are one of these bases with a path appended, so
 * changing a base moves every endpoint built on it. The screenshot and image addresses are written
 * out as whole literals, so they do not follow base changes. Each concatenation of constants is a
 * compile-time constant expression, so the Java compiler copies the final string into every class
 * that reads it, and those classes must be recompiled after any value here changes. Nothing is
 * computed at run time, and there is no state beyond these constants.
 */
package com.jalletor.taxwen.jingxuan.Utils;

/**
 * The class has only static members and no declared constructor, so the compiler supplies a public
 * no-argument one. Any instance carries no state, and members are read as Url.Name.
 */
public class Url {

    public static final String TestURL = "https://api.news.example/newswjx";

    /**
     * This equals ReleaseURL plus "/upload" but is spelled out in full, so editing ReleaseURL
     * leaves it unchanged, and the two must be edited together to stay in step.
     */
    public static final String ScreenShotURL = "https://api.permit.example/pzt/upload";

    /**
     * Base for PAY, WPAY, BINDPHONE, SENDMESSAGE and every constant from GETPOSTPRICE through
     * UPDATEORDERNUM. Neighbouring constants such as CheckOldPhone and the alipaySign endpoints
     * stay on TestURL, so check each constant's base rather than assuming it from its subject.
     */
    public static final String ReleaseURL = "https://api.permit.example/pzt";
    /**
     * Uses the same host as TestURL with a different path. It is the base for the constants from
     * ORDERCANCALORDER to SEARCHLIST, except ORDERADDRECEIPTORDER.
     */
    public static final String DengbaoURL = "https://api.news.example/newspaper";
    public static final String DengbaoImgURL = "https://api.news.example/newspaper/paperlogo/";
    /**
     * The same trailing-slash rule applies as for DengbaoImgURL, with appended names landing under
     * /pictures/index/. It is likewise a full literal, independent of DengbaoURL.
     */
    public static final String DengbaoImgMURL = "https://api.news.example/newspaper/pictures/index/";

    //    登陆密码登陆
    public static final String PwdLogin = TestURL + "/user/loginpwd";
    //    验证码登陆
    public static final String YzmLogin = TestURL + "/user/login";
    //    获取验证码
    public static final String LoginGetYzm = TestURL + "/user/logincode";
    //    更新密码
    public static final String UpdatePwd = TestURL + "/user/updatepwd";
    //    获取更新密码验证码
    public static final String UpdateCode = TestURL + "/user/updatecode";
    //    获取用户状态
    public static final String BootUser = TestURL + "/user/bootuser";
    //    获取版本信息
    public static final String BootVersion = TestURL + "/user/bootversion";
    //    获取用户信息
    public static final String GetUserInfo = TestURL + "/user/getUserInfo";
    //    上传头像
    public static final String UploadFace = TestURL + "/user/uploadface";
    //    获取省数据
    public static final String GetProvinceList = TestURL + "/user/getProvinceList";
    //    获取市
    public static final String GetCityList = TestURL + "/user/getCityList";
    //    获取区县
    public static final String GetDistricList = TestURL + "/user/getDistrictList";
    //    更新用户信息
    public static final String UpdateUser = TestURL + "/user/updateUser";
    //    获取banner
    public static final String GetBanner = TestURL + "/shop/getBanner";
    //    获取商品列表
    public static final String GetProductList = TestURL + "/shop/getProductList";
    //    获取商品详情
    public static final String GetProductDetail = TestURL + "/shop/getProductDetail";
    //    获取文章列表
    public static final String GetArticleList = TestURL + "/article/getArticleList";
    //    获取报纸订单地址信息
    public static final String GetPaperOrderaddr = TestURL + "/order/getPaperOrderAddr";
    //    删除地址信息
    public static final String DelPostAddr = TestURL + "/user/delPostAddr";
    //    获取地址列表
    public static final String GetAddressList = TestURL + "/user/getAddressList";
    //    添加用户地址信息
    public static final String AddUserPost = TestURL + "/user/addUserPost";
    //    设置默认地址
    public static final String SetMainPostAddr = TestURL + "/user/setMainPostAddr";
    //    发票内容列表
    public static final String GetReceipTitleList = TestURL + "/user/getReceiptTitleList";
    //    支付
    public static final String PAY = ReleaseURL + "/appPay/pay";
    //微信支付
    public static final String WPAY = ReleaseURL + "/appPay/appWechatPay";
    //啊里支付info
    public static final String ALIPAYSIGNALOPAYPRE = TestURL + "/alipaySign/alipayPre";
    //    查看物流信息
    public static final String GetExpMes = TestURL + "/order/getExpMes";
    //    获取订单详情
    public static final String GetOrderDetail = TestURL + "/order/get_order_detail";
//    续报
    public static final String Recharge = TestURL + "/order/recharge";
//    获取关联平台状态
    public static final String GetThirdBindList = TestURL + "/user/getThirdBindList";
//    解绑平台信息
    public static final String UnbindThird = TestURL + "/user/unbindThird";
//    关联平台获取验证码
    public static final String UpdateCheckCode = TestURL + "/user/updateCheckCode";
//    删除发票抬头
    public static final String DeleTitle = TestURL + "/user/delTitle";
//    添加发票抬头
    public static final String AddReceiptTitle = TestURL + "/user/addReceiptTitle";
//    设置默认发票抬头
    public static final String SetMainTitle = TestURL + "/user/setMainTitle";
//    第三方登陆
    public static final String ThirdLogin = TestURL + "/user/thirdLogin";
//    每日签到
    public static final String Usersign = TestURL + "/user/userSign";
//    获取职位角色列表
    public static final String GetRole = TestURL + "/user/getJobRoleList";
//    获取添加积分日志
    public static final String GetUserScoreLogs = TestURL + "/user/getUserScoreLogs";
//    获取我的
    public static final String VipCenter = TestURL + "/user/vipCenter";
//    添加启动日志
    public static final String AddStartUpLog = TestURL + "/user/addStartupLog";
//    获取等级排名
    public static final String GetRankList = TestURL + "/userExp/getRankList";
//    获取用户等级信息
    public static final String ExpIndex = TestURL + "/userExp/expIndex";
//    提交对应信息
    public static final String AddUserCollect = TestURL + "/collect/add_user_collect";
//    获取支付宝信息
    public static final String GetAliPayInfo = TestURL + "/user/getAliPayInfo";
//    获取订单列表
    public static final String GetOrderList = TestURL + "/order/get_order_list";
//    添加订单
    public static final String AddOrder = TestURL + "/order/addOrder";
//    取消订单
    public static final String CancelOrder = TestURL + "/order/cancel_order";
//    获取新用户列表
    public static final String GetNewUserAllRank = TestURL + "/userExp/get_new_user_all_rank";
//    获取新用列表
    public static final String GetNewRankList = TestURL + "/userExp/get_new_rank_list";
//    获取抽奖首页
    public static final String FirstPage = TestURL + "/user_draw/first_page";
//    点赞接口
    public static final String AddLike = TestURL + "/article/addLike";
//    取消点赞接口
    public static final String DelLike = TestURL + "/article/delLike";
//    领取接口
    public static final String DoingDraw = TestURL + "/user_draw/doing_draw";
//    发放收藏文件到我的收藏
    public static final String AddMyCollectFile = TestURL + "/collect/add";
//    获取发票日志
    public static final String ReceiptList = TestURL + "/tools/receipt/receipt_list";
//    获取发票
    public static final String ReceiptDetail = TestURL + "/tools/receipt/receipt_detail";
//    发票发邮箱
    public static final String ReceiptEmail = TestURL + "/tools/receipt/receipt_email";
//    发票操作
    public static final String ReceiptSave = TestURL + "/tools/receipt/receipt_save";
//    发票删除
    public static final String ReceiptDelete = TestURL + "/tools/receipt/receipt_delete";
//    获取学习课程
    public static final String GetArticleByTagid = TestURL + "/article/get_article_by_tagId";
//    获取课程分类
    public static final String GetChannelList = TestURL + "/article/getChannelList";
//  添加文章阅读日志
    public static final String AddNewReadLog = TestURL + "/article/addNewReadLog";
//    获取文章详情
    public static final String GetArticleDetail = TestURL + "/article/getArticleDetail";
//    获取获取是否签到成功
    public static final String GetDaySignPage = TestURL + "/user/getDaySignPage";
//    获取新版签到页
    public static final String GetNewDaySignPage = TestURL + "/user/get_new_day_sign_page";
//    获取用户注册
    public static final String NewUserSign = TestURL + "/user/new_user_sign";
//    获取分类搜索关键字
    public static final String GetArticleSearchWord = TestURL + "/search_word/get_article_search_word";
//    获取我的文件
    public static final String GetMyCollect = TestURL + "/collect/get_my_collect";
//    添加文章日志
    public static final String AddReadLog = TestURL + "/article/addReadLog";
//    结束文章阅读日志
    public static final String EndReadLog = TestURL + "/article/endReadLog";
//    添加评论
    public static final String AddComment = TestURL + "/article/addComment";
//    获取文件的文件列表
    public static final String GetMyCollectArticle = TestURL + "/collect/get_my_collect_article";
//    获取微信到账记录
    public static final String GetUserAwardScore = TestURL + "/user_award/get_user_award_score";
//    获取收益排行榜
    public static final String FindUserAwardList = TestURL + "/user_award/find_user_award_list";
//    获取发现兑奖状态
    public static final String IsAward = TestURL + "/user_award/is_award";
//    获取对应的推荐文章
    public static final String GetArticleByPurPose = TestURL + "/article/get_article_by_purpose";
//    删除收藏文件列表
    public static final String DeleteCollectArtical = TestURL + "/collect/delete_collect_article";
//    编辑文件夹
    public static final String EditMyCollect = TestURL + "/collect/edit_save";
//    删除文件夹
    public static final String DeleteMyCollect = TestURL + "/collect/delete_my_collect";
//    获取启动页
    public static final String GetStartPage = TestURL + "/shop/get_new_start_page";
//    提交各种反馈
    public static final String AddFeedback = TestURL + "/user/addFeedback";
//    客户的反馈截图
    public static final String UploadFeedBackImg = TestURL + "/user/uploadFeedbackImg";
//    获取到到账记录积分
    public static final String GetUserScoreAndDiscount = TestURL + "/user/getUserScoreAndDiscount";
//    获取阅读记录
    public static final String GetArticleHistory = TestURL + "/history/getArticleHistory";
//删除阅读记录
    public static final String DelArticleHistory = TestURL + "/history/delArticleHistory";
//    获取评论记录
    public static final String GetCommentHistory = TestURL+"/history/getCommentHistory";
//获取收藏列表
    public static final String GetCollectHistory  = TestURL+"/history/getCollectHistory";
//    删除收藏记录
    public static final String DelCollectHistory = TestURL+"/history/delCollectHistory";
//    文章收藏
    public static final String  AddCollection = TestURL+"/article/addCollection";
//    文章取消收藏
    public static final String DelCollection = TestURL+"/article/delCollection";
//    修改手机号码
    public static final String UpdatePhone =  TestURL+"/user/update_phone";
//    获得验证码
    public static final String UpdatePhoneCone = TestURL+"/user/update_phone_code";
//    获取评论列表
    public static final String GetCommentList = TestURL+"/article/getCommentList";
//    获取发票公司名称列表
    public static final String CompanyNameList = TestURL+"/tools/receipt/receipt_company_name_list";
//    激活发票功能
    public static final String GetReceiptCode = TestURL+"/tools/receipt/get_receipt_code";
//    检测发票功能
    public static final String CheckReceiptCode = TestURL+"/tools/receipt/check_receipt_code";
//    文章纠错
    public static final String AddDebug = TestURL+"/article/addDebug";
//    添加分享
    public static final String AddShare = TestURL+"/article/addShare";
//    不喜欢文章
    public static final String AddUnLike = TestURL+"/article/addUnlike";
//    积分商城
    public static final String Attach = TestURL+"/userBook/attach";
//    提交个人笔记
    public static final String AddUserArticleNote = TestURL+"/userNote/addUserArticleNote";
//    获得我的笔记分组
    public static final String FindMyArticleNote = TestURL+"/userNote/findMyArticleNote";
//    获得公共笔记分组
    public static final String FindPublicArticleNote = TestURL+"/userNote/findPublicArticleNote";
//    获取分类笔记列表
    public static final String FindUserArticleNoteByFolder = TestURL+"/userNote/findUserArticleNoteByFolder";
//    获取文章笔记
    public static final String FindUserArticleNote = TestURL+"/userNote/findUserArticleNote";
//    修改笔记分组
    public static final String UpdateNoteFolder = TestURL+"/userNote/updateNoteFolder";
//    删除笔记
    public static final String DeleteUserArticleNote = TestURL+"/userNote/deleteUserArticleNote";
//    删除笔记根据文章id
    public static final String DeleteUserNoteByArticleId = TestURL+"/userNote/deleteUserNoteByArticleId";
//    获取个人详细笔记
    public static final String FindUserArticleNoteDetail = TestURL+"/userNote/findUserArticleNoteDetail";
//    更新笔记
    public static final String UpdateuserArticleNote = TestURL+"/userNote/updateUserArticleNote";
//    获取钱包列表
    public static final String GetBookList = TestURL+"/userBook/getBookList";
//    获取明细列表
    public static final String GetAttachList = TestURL+"/userBook/getAttachList";
//    绑定手机号
    public static final String BINDPHONE = ReleaseURL+"/user/bindPhone";
//    发送短信
    public static final String SENDMESSAGE = ReleaseURL+"/user/sendMessage";
//    检测用过的手机号码
    public static final String CheckOldPhone = TestURL+"/user/checkOldPhone";
//    检测旧手机号验证码
    public static final String CheckOldPhoneCode = TestURL+"/user/checkOldPhoneCode";
//    获取邮寄价格
    public static final String GETPOSTPRICE = ReleaseURL+"/trainOrder/getPostPrice";
//    获取用户订单列表
    public static final String GETTRAINORDERLIST =  ReleaseURL+"/trainOrder/getTrainOrderList";
//    根据订单ID 队形删除订单对应的详情信息
    public static final String DELORDERBYORDERID = ReleaseURL+"/trainOrder/delOrderByOrderId";
//    获取行程列表
    public static final String GETTRAINTICKLIST = ReleaseURL+"/trainDetail/getTrainTickList";
//    或取证件类型
    public static final String GETIDCARDTYPEURL = ReleaseURL+"/trainIdCards/get";
//    获取乘车人信息
    public static final String GETTRAINTICKETUSERLIST = ReleaseURL+"/trainTicketUser/getTrainTicketUserList";
//    添加乘车人
    public static final String  ADDNEWTRAINTICKETUSER = ReleaseURL+"/trainTicketUser/addNewTrainTicketUser";
//    更新乘车人
    public static final String UPDATENEWTRAINTICKETUSER = ReleaseURL+"/trainTicketUser/updateTrainTicketUser";
//    查看备注
    public static final String GETREMARK = ReleaseURL+"/trainRemark/getRemark";
//    添加行程
    public static final String ADDNEWTICKET = ReleaseURL+"/trainDetail/addNewTicket";
//    删除行程
    public static final String DELTRAINTICKET = ReleaseURL+"/trainDetail/delTrainTicket";
//    验证订单在不在，根据订单iD判断
    public static final String JUDEGEORDERISEXTS = ReleaseURL+"/trainOrder/judegeOrderIsExits";
//    取消订单
    public static final String CANCELORDER = ReleaseURL+"/trainOrder/cancelOrder";
//    查找政府信息
    public static final String GETGOV = ReleaseURL+"/area/getGov";
//    删除乘车人
    public static final String DELTRAINUSER = ReleaseURL+"/trainTicketUser/delTrainUser";
//    修改订单地址信息
    public static final String UPDATEORDERADDR = ReleaseURL+"/trainOrder/updateOrderAddr";

//    上传图片
    public static final String UPLOADINFOIMG = ReleaseURL+"/trainOrder/uploadInfoImg";

//    修改邮寄数量
    public static final String UPDATEORDERNUM = ReleaseURL+"/trainOrder/updateOrderNum";

    public static final String ORDERCANCALORDER = DengbaoURL+"/order/cancelOrder";

    public static final String ORDERCALORICE = DengbaoURL+"/order/calPrice";

    public static final String ORDERSUBMIT = DengbaoURL+"/order/submit";

    public static final String CASEGET = DengbaoURL+"/case/get";

    public static final String PAPERGET = DengbaoURL+"/paper/get";

    public static final String CLASSIFYGET = DengbaoURL+"/classify/get";

    public static final String GETPARENTCLASSIFY = DengbaoURL+"/index/getParentClassify";

    public static final String ORDERADDRECEIPTORDER = TestURL+"/order/addReceiptOrder";

    public static final String SEARCHLIST = DengbaoURL+"/search/list";

    public static final String ALIPAYSIGNADD = TestURL+"/alipaySign/add";

//    票证通保存默认抬头
    public static final String RECEIPTVIP = TestURL+"/tools/receipt/vip";

//    票证通保存
    public static final String RECEIPTLIMIT = TestURL+"/tools/receipt/limit";

//    获取vip信息
    public static final String RECEIPTVIPLOG = TestURL+"/tools/receipt/vipLog";
}

/*
 * Builds the full request URL for each server action the app calls, one static method per action.
 * Every method after getBaseUrl returns getBaseUrl() plus a fixed relative path, so changing the
 * base in StaticValues moves all endpoints at once. No state is kept and no call order is needed.
 * Paths are grouped by server module segment such as sy/user, sy/activit, sy/guide and sy/order,
 * and several methods resolve to the same path.
 */
package com.dalvilix.youshuo.utils;

public class URLUtil {

	public static String getBaseUrl() {
		// The concatenation in each caller inserts or trims no separator, so a full URL is exactly
		// SERVER_PATH followed by the path text as written. Whether a slash falls between base and
		// path depends only on SERVER_PATH and on that path's own first character: with a base
		// ending in a slash, "sy/user/login-user.action" gains none, while "/sy/..." gains a
		// second one.
		return StaticValues.SERVER_PATH;
	}

	// 查看环信用户数据
	public static String Look() {
		// Reads user data from sy/user, the same module that serves login, registration, password
		// and profile actions below.
		return getBaseUrl() + "sy/user/look-user.action";
	}

	// 同意协议
	public static String tyxieyi() {
		// Unlike most neighbours, this path begins with a slash, so its joined form differs from
		// the others as described in getBaseUrl.
		return getBaseUrl() + "/sy/staticPage/findbytype.action";
	}

	// 登录
	public static String Login() {
		return getBaseUrl() + "sy/user/login-user.action";
	}

	public static String Update() {
		// Version lookup; Xtgg and XtggDetails below use the same sy/version module to list and
		// show system notices.
		return getBaseUrl() + "sy/version/look-version.action";
	}

	// 获取验证码
	public static String GetYzm() {
		// The verification-code request uses app-regist, a separate path from the create action
		// that Register returns.
		return getBaseUrl() + "sy/user/app-regist.action";
	}

	// 注册
	public static String Register() {
		return getBaseUrl() + "sy/user/create.action";
	}

	// 修改密码
	public static String ChangePwd() {
		// Distinct from SzPwd, which uses sys-pass; the two password paths share only the sy/user
		// module.
		return getBaseUrl() + "sy/user/update-pass.action";
	}

	// 景点主页列表
	public static String JdMainList() {
		return getBaseUrl() + "sy/spots/findListSpots.action";
	}

	// 活动主页列表
	public static String HdMainList() {
		return getBaseUrl() + "sy/activit/findList.action";
	}

	// 切换城市二级列表
	public static String SelectCityEr() {
		return getBaseUrl() + "sy/city/listCity.action";
	}

	// 我的众包
	public static String WdzbList() {
		return getBaseUrl() + "sy/businessman/findList.action";
	}

	// 意见反馈
	public static String Yjfk() {
		return getBaseUrl() + "sy/idea/create.action";
	}

	// 公告列表
	public static String GgList() {
		return getBaseUrl() + "sy/notice/list-notice.action";
	}

	// 公告详情
	public static String GgDetails() {
		return getBaseUrl() + "sy/notice/look-notice.action";
	}

	// 设置-修改用户信息
	public static String SetUp() {
		// update-user is a different action from the update action returned by ChangeUser, though
		// both live in sy/user.
		return getBaseUrl() + "sy/user/update-user.action";
	}

	// 系统公告
	public static String Xtgg() {
		return getBaseUrl() + "sy/version/list-version.action";
	}

	// 系统公告详情
	public static String XtggDetails() {
		return getBaseUrl() + "sy/version/version_detail.action";
	}

	// 设置-修改密码
	public static String SzPwd() {
		return getBaseUrl() + "sy/user/sys-pass.action";
	}

	// 发起活动
	public static String Fqhd() {
		return getBaseUrl() + "sy/activit/create.action";
	}

	// 小心心--选择景点
	public static String ChoiceJd() {
		return getBaseUrl() + "sy/spots/lookSpotsName.action";
	}

	// 小心心--攻略
	public static String SendGl() {
		return getBaseUrl() + "sy/raiders/create.action";
	}

	// 小心心--推荐
	public static String SendTj() {
		// Posts to the same businessman module that WdzbList and WdzbDetails read from.
		return getBaseUrl() + "sy/businessman/create.action";
	}

	// 附近-商家信息
	public static String WdzbDetails() {
		return getBaseUrl() + "sy/businessman/lookBusiness.action";
	}

	// 评价
	public static String Ping() {
		return getBaseUrl() + "sy/evaluation/create.action";
	}

	// 收藏
	public static String ShouCang() {
		return getBaseUrl() + "sy/usercollection/create.action";
	}

	// 评价列表
	public static String PingList() {
		// Returns the same URL as CommentJd, so editing one method leaves the other pointing at
		// the old path.
		return getBaseUrl() + "sy/evaluation/find.action";
	}

	// 切换城市列表
	public static String ChoiceJg() {
		return getBaseUrl() + "sy/city/listHome.action";
	}

	// 景点详情
	public static String JdDetails() {
		return getBaseUrl() + "sy/spots/lookSpots.action";
	}

	// 我的游硕
	public static String MyYoushuo() {
		return getBaseUrl() + "sy/user/searchUser.action";
	}

	// 全景签到
	public static String QianDao() {
		// Check-in and SendDt both post into spotsscene, with create and create-Dynamic as
		// separate actions.
		return getBaseUrl() + "sy/spotsscene/create.action";
	}

	// 活动详情
	public static String HdDetails() {
		return getBaseUrl() + "sy/activit/lookActivit.action";
	}

	// 报名(参加活动)
	public static String HdBaoMing() {
		return getBaseUrl() + "sy/participate/create.action";
	}

	// 我的游侧
	public static String MyYouCe() {
		return getBaseUrl() + "sy/user/userScene.action";
	}

	// 我的游侧--详情
	public static String MyYcDetails() {
		return getBaseUrl() + "sy/user/userSceneInfo.action";
	}

	// 我的游侧--删除
	public static String YcDel() {
		return getBaseUrl() + "sy/user/deleteScene.action";
	}

	// 申请导游
	public static String SqDy() {
		return getBaseUrl() + "sy/guide/create.action";
	}

	// 用户信息修改
	public static String ChangeUser() {
		return getBaseUrl() + "sy/user/update.action";
	}

	// 主页头像轮播
	public static String UserDetails() {
		// Despite the method name, this reads look-guide from the userspots module, not from
		// sy/guide.
		return getBaseUrl() + "sy/userspots/look-guide.action";
	}

	// 攻略列表
	public static String GlList() {
		return getBaseUrl() + "sy/raiders/findListRaiders.action";
	}

	// 攻略详情
	public static String GlDetails() {
		return getBaseUrl() + "sy/raiders/lookRaiders.action";
	}

	// 景点下载
	public static String DownLoader() {
		return getBaseUrl() + "sy/userdownload/create.action";
	}

	// 想去
	public static String WantTo() {
		return getBaseUrl() + "sy/spots/want_numSpots.action";
	}

	// 我的积分
	public static String Myjf() {
		return getBaseUrl() + "sy/integral_info/find-list.action";
	}

	// 我的贡献
	public static String Mygx() {
		return getBaseUrl() + "sy/contribution_info/find-list.action";
	}

	// 我的活动(参加)
	public static String MyHdYcj() {
		return getBaseUrl() + "sy/participate/find-user.action";
	}

	// 我的活动(发起)
	public static String MyHdYfq() {
		return getBaseUrl() + "sy/activit/find-User.action";
	}

	// 参加人列表
	public static String CyrList() {
		return getBaseUrl() + "sy/participate/find.action";
	}

	// 全景列表
	public static String KlkkList() {
		return getBaseUrl() + "sy/scene/findListScene.action";
	}

	// 点赞点踩
	public static String UporDown() {
		// Identical to the URL returned by Zbzc; both praise actions hit
		// sy/spotsscene/update-praise.action.
		return getBaseUrl() + "sy/spotsscene/update-praise.action";
	}

	// 我的收藏列表
	public static String MyScList() {
		return getBaseUrl() + "sy/usercollection/find-collection.action";
	}

	// 我的收藏-删除
	public static String MyScDel() {
		return getBaseUrl() + "sy/usercollection/delete.action";
	}

	// 我的攻略
	public static String MyGlWxd() {
		return getBaseUrl() + "sy/raiders/findListRaidersWo.action";
	}

	// 我的攻略-删除
	public static String MyGlDel() {
		return getBaseUrl() + "sy/raiders/delete.action";
	}

	// 找人
	public static String Find() {
		return getBaseUrl() + "sy/user/searchListUser.action";
	}

	// 发动态
	public static String SendDt() {
		return getBaseUrl() + "sy/spotsscene/create-Dynamic.action";
	}

	// 我的动态
	public static String MyDt() {
		// Shares the action name findListScene with KlkkList, but under spotsscene rather than
		// scene, so the two URLs differ.
		return getBaseUrl() + "sy/spotsscene/findListScene.action";
	}

	// 个人背景
	public static String ChangeBg() {
		return getBaseUrl() + "sy/user/update-back_pic.action";
	}

	// 文章分享
	public static String Share() {
		return getBaseUrl() + "sy/usershare/create.action";
	}

	// 语音导游列表
	public static String Yydy() {
		return getBaseUrl() + "sy/interpretation/findInterList.action";
	}

	// 动态详情
	public static String Zb() {
		return getBaseUrl() + "sy/spotsscene/sceneListDetail.action";
	}

	// 动态中的点赞
	public static String Zbzc() {
		return getBaseUrl() + "sy/spotsscene/update-praise.action";
	}

	// 动态中的评论
	public static String PingLun() {
		return getBaseUrl() + "sy/scenecomment/create.action";
	}

	// 我的活动---发起---撤销
	public static String PingChe() {
		return getBaseUrl() + "sy/activit/revocationActivity.action";
	}

	// 我的活动---参加---退出
	public static String PingTui() {
		return getBaseUrl() + "/sy/participate/exitActivity.action";
	}

	// 我的活动 ---删除发起的活动
	public static String DelFa() {
		return getBaseUrl() + "/sy/activit/removeActivity.action";
	}

	// 我的活动--- 删除参加的活动
	public static String DelCan() {
		return getBaseUrl() + "/sy/participate/delete.action";
	}

	// 搜索
	public static String SouSuo() {
		return getBaseUrl() + "/sy/activit/findListByterm.action";
	}

	// 主页热门活动列表
	public static String HdList() {
		// findListFour is a separate list action from findList used by HdMainList.
		return getBaseUrl() + "sy/activit/findListFour.action";
	}

	// ------------------------------------------
	// 当地游导游列表
	public static String DangDi() {
		return getBaseUrl() + "/sy/guide/list-guide.action";
	}

	// 当地游导游评论列表
	public static String DangDiEvalution() {
		return getBaseUrl() + "/sy/guide/getEvlactivite.action";
	}

	// 活动类型
	public static String LeiXing() {
		return getBaseUrl() + "sy/activit/getActiviteType.action";
	}

	// 语言
	public static String GetYuYan() {
		// Returns the same URL as YuYan further down.
		return getBaseUrl() + "sy/guide/getLanguage.action";
	}

	// 相关人员资质信息填写
	public static String GetCreateGuide() {
		// Returns the same URL as Registered; ShenQing uses toCreateGuide and SqDy uses
		// guide/create, which are different paths.
		return getBaseUrl() + "sy/guide/newCreateGuide.action";
	}

	// 申请导游详情
	public static String GetGuideDetail() {
		return getBaseUrl() + "sy/guide/look-guide.action";
	}

	// 预约订单
	public static String YuYuedingdan() {
		// Booking here goes through the guide module, while Release and Orders use addBespeak and
		// searchBespeak under sy/order.
		return getBaseUrl() + "sy/guide/createBespeakguide.action";
	}

	// 语言
	public static String YuYan() {
		return getBaseUrl() + "sy/guide/getLanguage.action";
	}

	// 相关人员资质信息填写
	public static String Registered() {
		return getBaseUrl() + "sy/guide/newCreateGuide.action";
	}

	// 申请导游
	public static String ShenQing() {
		return getBaseUrl() + "sy/guide/toCreateGuide.action";
	}

	// 修改资料
	public static String XiuGai() {
		return getBaseUrl() + "sy/guide/update.action";
	}

	// -------------------------订单----------------------------------------
	// 已完成订单
	public static String OrderFinish() {
		return getBaseUrl() + "sy/order/list-finishorder.action";
	}

	// 未结束
	public static String OrderNoFinish() {
		return getBaseUrl() + "sy/order/list-nofinishorder.action";
	}

	// 我的订单（导游）
	public static String GuideOrder() {
		return getBaseUrl() + "/sy/order/myOrderList.action";
	}

	// 我的订单（游客）
	public static String TouristOrder() {
		return getBaseUrl() + "/sy/user/userOrder.action";
	}

	// 订单详情
	public static String OrderDetail() {
		return getBaseUrl() + "sy/order/look-ordernew.action";
	}

	// 取消订单
	public static String CancelOrder() {
		return getBaseUrl() + "sy/order/cancelOrder.action";
	}

	// 确认订单
	public static String ConfirmOrder() {
		return getBaseUrl() + "sy/order/confirmOrder.action";
	}

	// 删除订单
	public static String DeleteOrder() {
		return getBaseUrl() + "sy/order/deleteOrder.action";
	}

	// 删除我的订单
	public static String MyDeleteOrder() {
		// Three methods resolve to sy/order/update.action: this one, XianXia and ZhiFuBao. The URL
		// alone does not tell these actions apart.
		return getBaseUrl() + "sy/order/update.action";
	}

	// 申请退款
	public static String DrawbackOrder() {
		return getBaseUrl() + "sy/order/drawback.action";
	}

	// 游客投诉
	public static String Complain() {
		return getBaseUrl() + "sy/complain/create.action";
	}

	// -------------------------投诉接口-------------------------------------
	// 我的投诉列表
	public static String ComplainList() {
		return getBaseUrl() + "sy/complain/list-complain.action";
	}

	// 投诉详情
	public static String ComplainDetails() {
		return getBaseUrl() + "sy/complain/look-complain.action";
	}

	// -------------我的钱包----------------------------------------
	// 导游钱包信息
	public static String Money() {
		// Wallet data is read from iamGuide in the guide module, while withdrawal itself and card
		// info use the withdrawcash module.
		return getBaseUrl() + "sy/guide/iamGuide.action";
	}

	// 提现接口
	public static String TiXian() {
		return getBaseUrl() + "sy/withdrawcash/create.action";
	}

	// -------------评论--------------
	// 评论
	public static String Comment() {
		return getBaseUrl() + "sy/evalactivite/create.action";
	}

	// 评论列表
	public static String CommentList() {
		return getBaseUrl() + "sy/evalactivite/find.action";
	}

	// 景点评论
	public static String CommentJd() {
		// Same URL as PingList.
		return getBaseUrl() + "sy/evaluation/find.action";
	}

	// ---------------------------支付接口----------------------------

	// 线下支付接口
	public static String XianXia() {
		// Same URL as MyDeleteOrder and ZhiFuBao.
		return getBaseUrl() + "sy/order/update.action";
	}

	// 支付宝支付接口
	public static String ZhiFuBao() {
		// Same URL as MyDeleteOrder and XianXia.
		return getBaseUrl() + "sy/order/update.action";
	}

	// 微信支付接口
	public static String WeiXin() {
		// The weixin flow spans two modules: topay and payquery sit under sy/weixin, while
		// WeiXinMoney updates the amount through sy/order.
		return getBaseUrl() + "sy/weixin/topay.action";
	}

	// 微信更新金额
	public static String WeiXinMoney() {
		return getBaseUrl() + "sy/order/weixinPay.action";
	}

	// 微信金额回调
	public static String WeiXinHuiDiao() {
		return getBaseUrl() + "sy/weixin/payquery.action";
	}
	
	
	//订单页面订单切换
	public static String OrderLeiXing(){
		// Order status types for switching tabs come from getOrderStatus in the order module.
		return getBaseUrl()+"sy/order/getOrderStatus.action";
	}

	//第三方登录
	public static String ThreeLogin(){
		return getBaseUrl()+"sy/user/third_login.action";
	}
	
	//获取提现银行卡信息
	public static String Bank(){
		// Card info shares the withdrawcash module with TiXian, whose create action performs the
		// withdrawal.
		return getBaseUrl()+"sy/withdrawcash/getCardinfo.action";
	}
	
	//导游个人信息
	public static String GuideInformation(){
		return getBaseUrl()+"sy/guide/toGuide.action";
	}
	
	//游客个人信息
	public static String TouristInformation(){
		return getBaseUrl()+"sy/user/userIndex.action";
	}

	//消息提醒设置
	public static String MessageRemind(){
		return getBaseUrl()+"sy/guide/updateTips.action";
	}

	//游客发布订单
	public static String Release(){
		return getBaseUrl()+"sy/order/addBespeak.action";
	}
	
	//导游端订单列表
	public static String Orders(){
		// Lists the requests that Release posts, since both use the Bespeak actions in sy/order.
		return getBaseUrl()+"sy/order/searchBespeak.action";
	}
	
	//抢单
	public static String GrabOrders(){
		// Leading slash here, as with several other order and guide paths.
		return getBaseUrl()+"/sy/order/grabSingle.action";
	}
	
	//重新指定导游
	public static String Change(){
		// changeGuide is an order-module action, not a guide-module one.
		return getBaseUrl()+"sy/order/changeGuide.action";
	}
}

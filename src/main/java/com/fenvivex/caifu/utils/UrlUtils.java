/*
 * Collects the relative server paths that the app's requests use, one public static final String
 * per action, each written as Controller/Action with no leading slash, scheme or host. The class
 * has no methods and no state beyond these constants, so there is no call order to keep; a caller
 * reads a constant and joins it to whatever base address it uses. Each value is a compile-time
 * constant, so Java copies it into every class that reads it, and a changed path reaches those
 * callers only once they are recompiled as well.
 */
package com.fenvivex.caifu.utils;

/**
 * Every field here is static and final, so any thread reading a constant sees the same string, and
 * no instance state is involved.
 */
public class UrlUtils {

    /**
     * The first path segment, such as Users, Trade, Transfer, Cms or Activity, is part of the
     * string itself, so moving a constant between groups in this file changes nothing in the
     * request that gets sent.
     */
    public static final String CAIFUINDEX_URL = "Users/GetHomeFreshBorrow";
    public static final String HASBUYFRESH_URL="Trade/HasBuyFresh";
    public static final String CAIFUCHONGZHI_URL = "";
    public static final String CAIFUINVEST_HQ_URL = "";
    public static final String CAIFUINVEST_DINGQI_URL = "";
    public static final String CAIFUINVEST_ZR_URL = "";
    public static final String CAIFUTIXIAN_URL = "";
    public static final String CAIFUMYCENTER_URL = "";

    /**
     * GETORDERSTATUSNEW_URL below is its own Trade action and not an alias of GETORDERSTATUS_URL,
     * because the two strings differ in their final segment.
     */
    public static final String GETRECHARGECHANNEL_URL = "Trade/GetRechargeChannel";
    public static final String GETRECHARGERECORD_URL = "Trade/GetRechargeRecord";
    public static final String GETRECHARGESTATUS_URL = "Trade/GetRechargeStatus";
    public static final String GETORDERSTATUS_URL = "Trade/GetOrderStatus";
    public static final String GETORDERSTATUSNEW_URL = "Trade/GetOrderStatusNew";

    /**
     * Withdrawal uses one action to submit and a separate one to list past records, both under
     * Trade.
     */
    public static final String WITHDRAW_URL = "Trade/Withdraw";
    public static final String GETWITHDRAWRECORD_URL = "Trade/GetWithdrawRecord";

    public static final String GETMESSAGELIST_URL = "Users/GetMessageList";
    public static final String GETINVITEDATA_URL = "Cms/GetInviteData";
    public static final String FEEDBACK_URL = "Cms/Feedback";
    public static final String GETDICTIONARYCODE_URL = "Dictionary/GetDictionaryByCode";
    public static final String GETADVERCONTENT_URL = "Activity/GetAdverContent";
    /**
     * These two actions sit under Trade rather than SMS, unlike SENDSMSCODE_URL and
     * GETTICKETID_URL further down, so the prefix cannot be inferred from what an action sends.
     */
    public static final String RBFASTPAYDO_URL = "Trade/RBFastPayDo";
    public static final String RBRESENDMSG_URL = "Trade/RBReSendMsg";
    public static final String GETCONTRACTURL_URL = "Trade/GetContractUrlAndTitle";
    public static final String INVESTRECORD_URL = "Trade/InvestRecord";
    public static final String TRANSFERINVESTRECORD_URL = "Trade/TransferInvestRecord";

    /**
     * Several names carry an R after GET that the path does not have, as with
     * GETRALLINVESTRECORD_URL for Trade/GetAllInvestRecord, so search by the constant name, not
     * the action text, to find its callers.
     */
    public static final String GETRALLINVESTRECORD_URL = "Trade/GetAllInvestRecord";
    public static final String GETTICKETID_URL = "SMS/GetTicketID";
    public static final String GETDICTIONARYLIST_URL = "Dictionary/GetDictionaryList";
    public static final String GETRTRADERECORD_URL = "Trade/GetTradeRecord";
    public static final String GETRTRADETYPENAMES_URL = "Trade/GetTradeTypeNames";
    public static final String GETSHAREBYUSER_URL = "Users/GetShareByUser";

    public static final String GETHOMEPRODUCTLIST_URL = "Trade/GetHomeProductList";
    public static final String GETUSERCENTERINDEX_URL = "Trade/GetUserCenterIndex";

    public static final String GETRINVESTDETAIL_URL = "Trade/GetInvestDetail";

    public static final String GETBANKINFOFROMLLPAY_URL = "Trade/GetBankInfoFromLLPay";
    public static final String PLANINVESTDO_URL = "Trade/PlanInvestDo";
    public static final String PLANINVESTRECORD_URL = "Trade/PlanInvestRecord";
    /**
     * GETTFB_URL addresses Transfer/GetTransferBorrowInfoList; the same action under the
     * TmallTransfer prefix is held by GETTFB_TMALL_URL further down.
     */
    public static final String GETTFB_URL = "Transfer/GetTransferBorrowInfoList";
    public static final String SELLPRODUCT_URL = "Transfer/SellProduct";
    public static final String BUYTRANSFERB_URL = "Transfer/BuyTransferBorrowDo";
    public static final String DEALPRODUCTLIST_URL = "Transfer/UserDealProductList";

    public static final String GETBORROWBUYDETAIL_URL = "Transfer/GetBorrowBuyDetail";
    public static final String MYGUAPAILIST_URL = "Transfer/MyguapaiList";
    public static final String REVOKETRANSFERDO_URL = "Transfer/RevokeTransferDo";
    public static final String SELLPRODUCTDO_URL = "Transfer/SellProductDo";
    public static final String GETDETAILCONTRACTURLANDTITLE_URL = "Trade/GetDetailContractUrlAndTitle";
    /**
     * Logging out is a Users action, in the same controller as the login and register actions that
     * follow.
     */
    public static final String LOGOUT_URL = "Users/LogOut";
    //登陆注册
    public static final String CHECKLOGIN_URL = "Users/CheckLogin";
    /**
     * CHECKLOGIN_URL, ACCOUNTLOGIN_URL and LOGIN_URL hold three different Users actions, so
     * swapping one for another sends the request to a different action.
     */
    public static final String ACCOUNTLOGIN_URL = "Users/AccountLogin";
    public static final String CheckPhoneCode_URL = "SMS/CheckPhoneCode";
    /**
     * FINDPWD_URL and FINDPWDDO_URL hold the same string, Users/FindPwdDo, so both reach one
     * action; editing only one of them leaves the other on the old path.
     */
    public static final String FINDPWD_URL = "Users/FindPwdDo";
    public static final String FINDPWDDO_URL = "Users/FindPwdDo";

    public static final String LOGIN_URL = "Users/Login";
    public static final String REGISTER_URL = "Users/Register";
    public static final String USERBIDBORROW_URL="Trade/UserBidBorrowInfoDetail";

    public static final String USERRISKASSINFO_URL = "Users/UserRiskAssInfo";
    public static final String RECHARGENEW_URL = "Trade/RechargeNew";
    public static final String MYBANKLIST_URL = "Users/MyBankList";
    /**
     * UNBINDBANKCARD_URL resolves to Users/BankNameList, while Users/UnBindBankCard is held by
     * UNBINDBANKCARDS_URL and Users/BankCardDetail by UNBINDBANKCARDDETAIL_URL, so choose by the
     * path value rather than by the name.
     */
    public static final String UNBINDBANKCARD_URL = "Users/BankNameList";
    public static final String UNBINDBANKCARDS_URL = "Users/UnBindBankCard";
    public static final String BINDOLDBANKCARD_URL = "Users/BindOldBankCard";
    public static final String BINDBANKCARD_URL = "Users/BindBankCard";
    public static final String GETUNREADMESSAGECOUNT_URL = "Users/GetUnreadMessageCount";
    public static final String DELETEMESSAGE_URL = "Users/DeleteMessage";
    /**
     * Reading one message and marking all messages read are separate Users actions, next to the
     * count and delete actions above.
     */
    public static final String  READMESSAGEDETAIL_URL="Users/ReadMessageDetail";
    public static final String  READALLMESSAGE_URL="Users/ReadAllMessage";

    public static final String  GETRESULTADVER_URL="Activity/GetResultAdver";
    public static final String  GETINDEXMENULIST_URL="Activity/GetIndexMenuList";
    public static final String  GETACTIVITY_URL="Activity/GetActivity";
    public static final String  GETBORROWVIEWAD_URL="Activity/GetBorrowViewAD";
    public static final String  CHECKUSERHAVEPWD_URL="Users/CheckUserHavePwd";
    /**
     * The password and gesture checks below are all Users actions, each with its own path.
     */
    public static final String  CHECKGESTURE_URL="Users/CheckGesture";
    public static final String  INSTALLPWD_URL="Users/InstallPwd";
    public static final String  ISGESTURE_URL="Users/IsGesture";
    public static final String  CHECKPWD_URL="Users/CheckPwd";
    public static final String  LOGINGESTURE_URL="Users/LoginGesture";
    public static final String  EDITBANKPHONE_URL="Users/EditBankPhone";
    public static final String  SETPAYPWD_URL="Users/SetPayPwd";
    public static final String  UPDATEMOBILE_URL="Users/UpdateMobile";
    public static final String  GETUSERBASEINFO_URL="Users/GetUserBaseInfo";

    public static final String DELBANK_URL= "Users/DelBank";

    public static final String GETFULLSCREENADVERTCONTENT_URL="Activity/GetFullScreenAdvertContent";

    /**
     * GETRFREEBUYMATCHLIST_URL and GETFREEBUYMATCHLIST_URL both hold FreeBuy/GetFreeBuyMatchList,
     * so a change to that path must be made in both places.
     */
    public static final String  GETRFREEBUYMATCHLIST_URL="FreeBuy/GetFreeBuyMatchList";
    public static final String  GETFREEBUYMATCHLIST_URL="FreeBuy/GetFreeBuyMatchList";
    public static final String  FREEBUYDO_URL="FreeBuy/FreeBuyDo";
    public static final String  FREEBUYEXITBYUSER_URL="FreeBuy/FreeBuyExitByUser";
    public static final String  GETFREEBUYLIST_URL="FreeBuy/GetFreeBuyListByUid";
    public static final String  GETBUYDETAIL_URL="FreeBuy/GetBuyDetail";
    public static final String  MYNEWFREEBUYDETAIL_URL="FreeBuy/MyNewFreeBuyDetail";
    public static final String  NEWFREEBUYDETAIL_URL="FreeBuy/NewFreeBuyDetail";

    public static final String  EXPERIENCEDO_URL="Trade/ExperienceDo";
    public static final String  UPDATEFACE_URL="Users/UpdateFaceUrl";
    public static final String  UPDATEBASEINFO_URL="Users/UpdateBaseInfo";
    public static final String  GETAVAILABLEPREFERENTIAL_URL="Trade/GetAvailablePreferential";

    /**
     * The name has a doubled T that the path does not have; the value is Users/UpdateBankCardById.
     */
    public static final String  UPDATTEBANKCARDBYID_URL="Users/UpdateBankCardById";

    public static final String  USERACTIVE_URL="Users/UserActive";
    public static final String UNBINDBANKCARDDETAIL_URL ="Users/BankCardDetail" ;
    public static final String  GETPLANDATA_URL= "Trade/GetPlanData";
    public static final String  GETPLANDETAIL_URL="Trade/GetPlanDetail";
    public static final String  PIANBIDMATCHLIST_URL="Trade/PlanBidMatchList";
    public static final String  GETREPAYDATAGROUP_URL="Trade/GetRepayDataGroupMonth";
    public static final String  SENDSMSCODE_URL="SMS/SendSMSCode";
    public static final String UPDATENICKNAME_URL = "Users/UpdateNickName";
    public static final String UPDATEPWD_URL = "Users/UpdatePwd";
    public static final String  GETEXPERIENCEDETAIL_URL ="Trade/GetExperienceDetail";
    public static final String  GETEXPERIENCEDETAILNEW_URL ="Trade/GetExperienceDetailNew";
    public static final String  GETNEWFREEBUYCHANGE_URL="FreeBuy/GetNewFreeBuyChange";
    public static final String  GETMYRATELISTTOTAL_URL="Trade/GetMyRateListTotal";

    public static final String  MYRATELIST_URL    ="Trade/GetMyRateList" ;

    public static final String  XINSHOUTUIJIAN_URL    ="Activity/XinShouTuiJian" ;
    public static final String  GETBORROWLIST_URL    ="Trade/GetBorrowList" ;
    public static final String  GETBORROWDETAIL_URL    ="Trade/GetBorrowDetail" ;
    public static final String  GETHOMEGUIDE_URL    ="Trade/GetHomeGuide" ;
    public static final String  USERBIDBORROWNEW_URL    ="Trade/UserBidBorrowInfoDetailNew" ;
    public static final String  GETBUYPAYDETAIL_URL    ="Transfer/GetBuyPayDetail" ;
    /**
     * SHOWAMOUNTSTATU_URL and SETUSERSHOWAMOUTSTATUS_URL further down both hold
     * Users/SetUserShowAmountStatus, so both must change together.
     */
    public static final String  SHOWAMOUNTSTATU_URL    ="Users/SetUserShowAmountStatus" ;
    public static final String  BUYPRODUCT_URL     ="Trade/BuyProduct";
    /**
     * From here on, many actions appear twice: a plain form under Trade or Transfer, and a form
     * whose name contains _TMALL_ under TmallTrade or TmallTransfer with the same action name, for
     * example Trade/BuyProduct and TmallTrade/BuyProduct. The prefix a request gets depends only
     * on which constant the caller reads.
     */
    public static final String  BUYPRODUCT_TMALL_URL   ="TmallTrade/BuyProduct";
    public static final String  GETUSERPREFERENTIAL_URL     ="Trade/GetUserPreferential";
    public static final String  GETUPTC_URL     ="Trade/GetUserPreferentialCount";
    /**
     * GETHOMEGUIDENEW_URL has no Trade counterpart here; the plain guide action is
     * GETHOMEGUIDE_URL under Trade/GetHomeGuide.
     */
    public static final String  GETHOMEGUIDENEW_URL     ="TmallTrade/GetHomeGuideNew";
    public static final String  GETBORROWDETAIL_TMALL_URL     ="TmallTrade/GetBorrowDetail";
    public static final String  GETBORROWLIST_TMALL_URL     ="TmallTrade/GetBorrowList";
    public static final String  SETUSERSHOWAMOUTSTATUS_URL     ="Users/SetUserShowAmountStatus";

    public static final String  GETNORMALINVESTAMOUNTDATA_URL     ="Trade/GetNormalInvestAmountData";
    public static final String  GETNORMALINVESTAMOUNTDATA_TMALL_URL     ="TmallTrade/GetNormalInvestAmountData";
    public static final String  GETNORMALINVESTRECORD_URL     ="Trade/GetNormalInvestRecord";
    public static final String  GETNORMALINVESTRECORD_TMALL_URL     ="TmallTrade/GetNormalInvestRecord";

    public static final String  GETACAILABLERATEBASE_URL     ="Trade/GetAcailableRateBase";
    public static final String  GETMYASSET_URL     ="Trade/GetMyAsset";
    public static final String  FROZENDETAIL_URL     ="Trade/GetFrozendetail";
    public static final String  BUYTRANSFERB_TMALL_URL     ="TmallTransfer/BuyTransferBorrowDo";
    /**
     * This name and SELLPRODUCT_TMALl_URL end in a lower-case l before _URL, and since Java
     * identifiers are case-sensitive, references must use exactly that spelling.
     */
    public static final String  GETBUYPAYDETAIL_TMALl_URL     ="TmallTransfer/GetBuyPayDetail";
    public static final String  GETTFB_TMALL_URL     ="TmallTransfer/GetTransferBorrowInfoList";

    public static final String  GETRINVESTDETAIL_TMALL_URL     ="TmallTrade/GetInvestDetail";
    public static final String  SELLPRODUCT_TMALl_URL     ="TmallTransfer/SellProduct";
    public static final String  MYGUAPAILIST_TMALL_URL     ="TmallTransfer/MyguapaiList";
    /**
     * Despite the _TMALL_ in its name, this constant holds Activity/XinShouTuiJian, the same
     * string as XINSHOUTUIJIAN_URL, so both reach one action.
     */
    public static final String  XINSHOUTUIJIAN_TMALL_URL     ="Activity/XinShouTuiJian";
    public static final String  REVOKETRANSFERDO_TMALL_URL     ="TmallTransfer/RevokeTransferDo";
    public static final String  SELLPRODUCTDO_TMALL_URL     ="TmallTransfer/SellProductDo";

    /**
     * This is a separate action from FREEBUYEXITBYUSER_URL, because FreeBuy/NewFreeBuyExitByUser
     * and FreeBuy/FreeBuyExitByUser are distinct paths.
     */
    public static final String  NEWFREEBUYEXITBYUSER_URL     ="FreeBuy/NewFreeBuyExitByUser";
    public static final String  GETNOTICECOUNT_URL     ="Cms/GetNoticeCount";
    public static final String  GETARTICLEDETA_URL     ="Cms/GetArticleDetailByCode2";
    public static final String  GETMYNEWFREEBUYPROFITLIST_URL     ="FreeBuy/GetMyNewFreeBuyProfitList";
    public static final String  GETMYNEWFREEBUYRECORDLIST_URL     ="FreeBuy/GetMyNewFreeBuyRecordList";
    public static final String  GETDIRECTIONLIST_URL     ="Trade/GetDirectionList";
    public static final String  TOPNOTICE_URL  ="Cms/TopNotice";
    /**
     * TRADERECORD_URL holds Trade/TradeRecord, which is a separate action from
     * Trade/GetTradeRecord held by GETRTRADERECORD_URL.
     */
    public static final String TRADERECORD_URL ="Trade/TradeRecord" ;
    public static final String  UNBINDAPPLYINFO_URL  ="Users/UnbindApplyInfo";
    public static final String  UNBINDAPPLYDO_URL  ="Users/UnbindApplyDo";
    public static final String  GETMYNEWFREEBUYMATCHLIST_URL  ="FreeBuy/GetMyNewFreeBuyMatchList";
    public static final String  GETNEWFREEBUYDETAILINDEX_URL  ="FreeBuy/GetNewFreeBuyDetailIndex";
    public static final String  FREEBUYEXITRECORD_URL   ="FreeBuy/FreeBuyExitRecord";
    public static final String  USERBIDBORROWDATEEVENT_URL =  "Trade/UserBidBorrowInfoDateEvent";
    /**
     * The underscore and the lower-case word after it are part of the action name in the path, so
     * they must be kept exactly as written.
     */
    public static final String QUERYUSERXWCG_STATUS_URL ="Users/QueryUserXWCG_status";
    public static final String  FREEBUYEXITDETAIL_URL   ="FreeBuy/FreeBuyExitDetail";
    public static final String  FREEBUYEXITDETAILLIST_URL   ="FreeBuy/FreeBuyExitDetailList";

    public static final String  GETUSERPREFERENTIALTOTAL_URL="Trade/GetUserPreferentialTotal";
    /**
     * Only the TmallTrade form of this action is defined; there is no Trade/GetHomeIndexData
     * constant.
     */
    public static final String  GETHOMEINDEXDATA_URL="TmallTrade/GetHomeIndexData";
    /**
     * The AssetProduct and Loan controllers start here; the rest of the AssetProduct actions
     * follow below.
     */
    public static final String  BUYNEWPRODUCT_URL="AssetProduct/BuyNewProduct";
    public static final String  APPASSETDO_URL="Loan/ApplyAssetDo";

    public static final String  GETMYNEWPRODUCTLIST_URL="AssetProduct/GetMyNewProductList";
    public static final String  GETNEWPRODUCTMATCHLIST_URL="AssetProduct/GetNewProductMatchList";
    /**
     * This constant breaks the upper-case _URL naming used elsewhere, so a search for the _URL
     * suffix alone will not find it.
     */
    public static final String  GetNewProductListView="AssetProduct/GetNewProductListView";
    public static final String  GETMYNEWPRODUCTDETAIL_URL="AssetProduct/GetMyNewProductDetail";
    public static final String  GETNEWPRODUCTDETAILVIEW_URL="AssetProduct/GetNewProductDetailView";

    public static final String  GETMYNEWPRODUCTTOTAL_URL="AssetProduct/GetMyNewProductTotal";

    /**
     * The Cms constants are spread through the file, including GETNOTICECOUNT_URL,
     * GETARTICLEDETA_URL and TOPNOTICE_URL above.
     */
    public static final String GETARTICLESPAGEBYCODE_URL="Cms/GetArticlesPageByCode";
    /**
     * WRITERLOG_URL holds LogAction/AddLogAction; its controller appears nowhere else in this
     * class.
     */
    public static final String WRITERLOG_URL="LogAction/AddLogAction";

}

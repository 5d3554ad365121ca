/**
 * Holds the short JSON key names shared by the servlets, used both to read fields from request
 * bodies and to write fields into replies. Each constant is a public static final string, so
 * changing one changes the wire key for every servlet that uses it. Some keys work in both
 * directions: aid, wi, auid and coi are read from requests and written back in the payment-result
 * reply. Error text uses more than one key across the servlets, em in most replies and error_msg
 * in the token-check reply.
 */
public class ConstValue {
    /*
     * 应用在开放平台的唯一标识。
     */
	public static final String APPID = "aid";
    /*
     * 用户登录后得到的身份标识
     */
	public static final String LOGINTOKEN = "lt";
	/*
     * 用户登录后得到的用户标识
     */
	public static final String USERID = "uid";
	/*
     * 应用提供的商品ID，在订单中原值返回
     */
	public static final String WARESID = "wi";
	/*
     * 应用提供的商品名称，在订单中原值返回
     */
	public static final String WARESNAME = "wn";
	/*
     * 该笔订单在应用内的编号，原值返回
     */
	public static final String CPORDERID = "coi";
	/*
     * 商品单价
     */
	public static final String PRICE = "pri";
	/*
     * 商品货币单位
     */
	public static final String CURRENCY = "cur";
	/*
     * 应用方用户标识，原值返回
     */
	public static final String APPUSERID = "auid";
	/*
     * 应用私有数据，原值返回
     */
	public static final String CPPRIVATEINFO = "cpi";
	/*
     * 异步通知URL
     */
	public static final String NOTIFYURL = "ntf";
	/*
     * 交易类型
     */
	public static final String TRANSTYPE = "tt";
	/*
     * 扣款类型
     */
	public static final String FEETYPE = "ft";
	/*
     * 交易最终价格
     */
	public static final String MONEY = "mon";
	/*
     * 交易结果返回
     */
	public static final String RESULT = "rst";
	/*
     * 交易完成时间
     */
	public static final String TRANSTIME = "trt";
	/*
     * easypay系统错误码
     */
	public static final String CODE = "code";
	/*
     * easypay系统错误信息
     */
	public static final String ERRMSG = "em";
	/*
     * 包月定期扣款还剩余扣款次数
     */
	public static final String LEFTCOUNT = "lc";
	/*
     * 包月定期扣款订阅到期时间
     */
	public static final String ENDTIME = "et";
	/*
     * 包月定期扣款状态
     */
	public static final String SUBSTATUS = "st";
	/*
     * 支付渠道号
     */
	public static final String PAYTYPE = "pt";
	/*
     * 错误信息
     */
	public static final String ERROR_MSG = "error_msg";
	/*
     * 交易号
     */
	public static final String TRANSID = "transid";
	/*
     * 订阅总数
     */
	public static final String SUB_NUM = "sum_num";
	/*
     * 订阅结果
     */
	public static final String SUBS_LIST = "subs_list";
	/*
     * 登录名称
     */
	public static final String LOGIN_NAME = "login_name";
}

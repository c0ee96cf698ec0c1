package cn.zalnevio.watermark.net.request

/**
 * 微信登录请求：the WeChat profile and OAuth tokens sent to the server's login.
 */
class WeChatLoginReq(
    val code: String? = null,
    val user_name: String?,
    val user_sex: String?,
    val pic_url: String?,
    val province: String?,
    val city: String?,
    val openid: String?,
    val unionid: String?,
    val access_token: String?,
    val refresh_token: String?,
    val expires_in: String?,
    val is_jinpinganzhuan: Int,
    val timestamp: String?
) : CommonParams()

package cn.zalnevio.watermark.common

/**
 * The two agreement pages the first-start dialog links to (settings in ServerConfig).
 */
object LinkUrls {
    val firstLinkUrl: String
        get() = ServerConfig.agreementUrl()

    val secondLinkUrl: String
        get() = ServerConfig.privacyUrl()
}

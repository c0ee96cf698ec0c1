/*
 * Turns request parameters into JSON with Gson, encrypts those UTF-8 bytes with AES in CBC mode
 * with PKCS5 padding, using the key and IV from ServerConfig, and returns the Base64 text. The
 * second method runs the same steps on a freshly built CommonParams.
 */
package cn.zalnevio.watermark.encrypt

import cn.zalnevio.watermark.common.ServerConfig
import cn.zalnevio.watermark.net.request.CommonParams

import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.Gson

/**
 * desc   : 请求参数加密
 *
 */
object RequestEncryptor {

    fun <T : CommonParams> encrypt(params: T): String {
        val source = Gson().toJson(params).toByteArray()
        val key = ServerConfig.aesKey().toByteArray()
        val mode = "AES/CBC/PKCS5PADDING"
        val iv = ServerConfig.aesIv().toByteArray()
        val encrypt = EncryptUtils.encryptAES2Base64(source, key, mode, iv)
        // EncryptUtils hands back the Base64 as bytes, so they are turned into a String, decoded
        // as UTF-8 by Kotlin's default.
        return String(encrypt)
    }

    fun encryptDefaultParams(): String {
        val defaultParams = CommonParams()
        val paramsJson = Gson().toJson(defaultParams)
        val source = paramsJson.toByteArray()
        val key = ServerConfig.aesKey().toByteArray()
        val mode = "AES/CBC/PKCS5PADDING"
        val iv = ServerConfig.aesIv().toByteArray()
        val encrypt = EncryptUtils.encryptAES2Base64(source, key, mode, iv)
        return String(encrypt)
    }

}

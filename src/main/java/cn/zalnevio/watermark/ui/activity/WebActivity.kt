/*
 * Shows a web page whose URL comes in the intent extra named by URL, and puts each page's title in
 * the title bar. initData applies the WebView settings and clients before loading the URL, so the
 * first page already uses them. Links containing ".apk" are handed to the system DownloadManager
 * instead of loading, and the saved file name is recorded in SharedUtils. Other links load in the
 * same WebView. The back key walks the WebView history before leaving the activity.
 */
package cn.zalnevio.watermark.ui.activity

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.zalnevio.watermark.R
import cn.zalnevio.watermark.rx.setOnClick

import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import lib.utils.sp.SharedUtils

/**
 * desc   : 查看web界面
 *
 */
class WebActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key that initData reads the starting URL from.
         */
        const val URL = "WEB_URL"
    }

    /**
     * Looked up on first use, so these views must only be touched after the content view has been
     * set.
     */
    private val mWebView: WebView by lazy<WebView> { findViewById(R.id.mWebView)!! }
    private val mTitleBar: CommonTitleBar by lazy<CommonTitleBar> { findViewById(R.id.mTitleBar)!! }

    private fun initWebView() {
        mWebView.settings.run {
            //启用javascript
            javaScriptEnabled = true
            //自适应屏幕
            useWideViewPort = true
            // Together with useWideViewPort, pages lay out at their own viewport width and are
            // zoomed out to fit the screen.
            loadWithOverviewMode = true
            //允许变焦
            setSupportZoom(true)
            builtInZoomControls = true
            //不显示webview缩放按钮
            displayZoomControls = false
            //放弃缓存
            cacheMode = WebSettings.LOAD_NO_CACHE
            //自动加载图片
            loadsImagesAutomatically = true
            defaultTextEncodingName = "utf-8"
        }
        //处理有些下载跳转浏览器
        mWebView.run {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val url = request.url.toString()
                    if (url.contains(".apk")) {
                        // The file name is the path segment that ends at the last ".apk".
                        val endIndex = url.lastIndexOf(".apk")
                        // For the path /dl/app-1.2.apk?x=1, endIndex points at ".apk", startIndex
                        // is just past "/dl/", and fileName becomes app-1.2.
                        val startIndex = url.lastIndexOf("/", endIndex) + 1
                        val fileName = url.substring(startIndex, endIndex)
                        val request = DownloadManager.Request(Uri.parse(url)).apply {
                            allowScanningByMediaScanner()
                            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$fileName.apk")
                            setMimeType("application/vnd.android.package-archive")
                        }
                        val systemService = getSystemService(DOWNLOAD_SERVICE)
                        (systemService as DownloadManager).enqueue(request)
                        // Keeps only the latest saved name, because each later download overwrites
                        // this key.
                        SharedUtils.put("S_DOWNLOAD_FILE_NAME", "$fileName.apk")
                    } else {
                        view.loadUrl(request.url.toString())
                    }
                    // Both branches return true, so the WebView never navigates on its own: APK
                    // links do not load, and all other links are loaded by the explicit call
                    // above.
                    return true
                }
            }
            webChromeClient = object : WebChromeClient() {

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    // A null or empty title is skipped, so the bar keeps its previous text.
                    if (!TextUtils.isEmpty(title)) {
                        mTitleBar.centerTextView.text = title
                    }
                }
            }
        }

        // Closes the activity at once, unlike the back key, which first steps back through the
        // page history.
        mTitleBar.leftImageButton.setOnClick {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initData() {
        initWebView()
        // If the intent or the extra is missing, no page is loaded and the WebView stays blank.
        intent?.getStringExtra(URL)?.let {
            mWebView.loadUrl(it)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_web
}

/*
 * Shows the url extra in a WebView, with the title extra in the bar and a back icon that finishes
 * the activity. start packs url, title and type into the Intent that opens it.
 */
package app.core.data.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.garmedor.app.MessageDialogFragment
import com.th.bus.today.R

/** A web page under a title bar; a page that fails to load shows MessageDialogFragment. */
class WebActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Installed in initView, which BaseActivity runs before initData's loadUrl, so errors from
        // the first load already reach it.
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only a failed main page raises the dialog, not a failing image or script inside
                // it, and never once the activity is finishing.
                if (request.isForMainFrame && !isFinishing) {
                    MessageDialogFragment().show(supportFragmentManager, "web_error")
                }
            }
        }
    }

    override fun initData() {
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String, title: String, type: Int) {
            context.startActivity(Intent(context, WebActivity::class.java)
                .putExtra("url", url).putExtra("title", title).putExtra("type", type))
        }
    }
}

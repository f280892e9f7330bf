package web

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.midabex.newhomebuh.presentation.browser.BrowserActivity

/**
 * Keeps the pages inside the browser screen and shows its progress bar while a page loads.
 */
class BrowserWebViewClient(private val activity: BrowserActivity) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.progressBar?.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.progressBar?.visibility = View.GONE
    }
}

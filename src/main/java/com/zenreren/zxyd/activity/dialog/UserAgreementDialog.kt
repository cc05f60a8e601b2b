/*
 * Shows the user agreement page in a WebView under a check box, and hands the box's state back to
 * whichever screen started it. Both the toolbar back button and the system back key finish with
 * RESULT_OK and an int extra "check" set to 1 if the box is ticked and 0 if not. The result is
 * RESULT_OK on both paths, so callers must read "check" to learn the choice.
 */
package com.zenreren.zxyd.activity.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.zenreren.zxyd.R
import com.zenreren.zxyd.base.BaseActivity

class UserAgreementDialog: BaseActivity() {
    private val TAG = "UserAgreementDialog"
    private lateinit var mWebView:WebView
    override fun onInflaterLayout(): Int {
        return R.layout.layout_user_agreement_dialog_view
    }

    override fun onInitView() {
        initStatsBar(android.R.color.white)
        val backButton =findViewById<ImageView>(R.id.tool_bar_normal_back)
        backButton?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val checkObj = findViewById<CheckBox>(R.id.dialog_check_user_agreement)
                val checkResult = checkObj.isChecked
                val intent = Intent()
                intent.putExtra("check", if(checkResult) 1 else 0)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        val textTitle =findViewById<TextView>(R.id.tool_bar_normal_text)
        textTitle.text = "用户协议"
        mWebView = findViewById<WebView>(R.id.dialog_user_agreement_web)
        mWebView.webChromeClient = WebChromeClient()
        // A plain WebViewClient keeps links the page opens inside this WebView instead of handing
        // them to another app.
        mWebView.webViewClient = WebViewClient()
        mWebView.loadUrl("http://app.site.example/zxyd/weixin20/member/xieyi.html")
    }

    override fun onInitData() {
    }

    override fun isSupportSwipeBack(): Boolean {
        // Returning false keeps swipe-back off for this screen, so leaving goes through the two
        // handlers that set the result.
        return false
    }

    /**
     * The system back key follows the same steps as the toolbar button, so the caller gets a
     * "check" value either way.
     */
    override fun onBackPressed() {
        val checkObj = findViewById<CheckBox>(R.id.dialog_check_user_agreement)
        val checkResult = checkObj.isChecked
        mPrint(this, "YYBB", "checkResult = $checkResult")
        val intent = Intent()
        intent.putExtra("check", if(checkResult) 1 else 0)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}

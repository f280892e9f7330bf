/*
 * A bottom sheet dialog that builds its view binding by hand, fills two text lines with a version
 * taken from the content string, and opens BrowserActivity from its update button. onCreate must
 * assign binding before initText and initButton run. A missing child view stops creation with an
 * exception that names that view.
 */
package com.midabex.newhomebuh.presentation.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import databinding.ActivateDialogBinding

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.presentation.browser.BrowserActivity

class ActivateDialog(context: Context, val content:String,val activateKey:String,themeResId: Int) : BottomSheetDialog(context, themeResId) {
    private lateinit var binding: ActivateDialogBinding

    /**
     * The version is the part of content after the first occurrence of the app name, or all of
     * content if the name is absent. For example, with an app name of X, the content "X 2.0" gives
     * " 2.0", leading space included.
     */
    val version:String by lazy {
        val appName = context.getString(R.string.app_name)
        content.substringAfter(appName,content)
    }

    companion object{
        /**
         * The version argument is passed through as content, so the shown version is derived from
         * it by the lazy property.
         */
        fun create(context: Context,version:String,activateKey: String,themeId:Int): BottomSheetDialog = ActivateDialog(context,version,activateKey,themeId)
    }

    private fun initButton(){
        binding.update.setOnClickListener {
            val intent = Intent(context, BrowserActivity::class.java)

            // The activate key is inserted into the query string of the url extra without
            // encoding.
            intent.putExtra("url", "https://www.shop.example/update/melvevel/update_hbk_android_buy.php?activatekey=${activateKey}")
            context.startActivity(intent)
        }
    }

    private fun initText(){
        // Both text lines format the same derived version into different string resources.
        val activateStr = context.getString(R.string.activate1_str,version)
        binding.activate1Text.text = activateStr
        val activateStr2 = context.getString(R.string.activate2_str,version)
        binding.activate2Text.text = activateStr2
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutInflater = getLayoutInflater()
        val view = layoutInflater.inflate(R.layout.dialog_activate,null,false)
        // look up each child view, remembering which one is missing for the error message
        var missingId = R.id.activate1_text
        val activate1Text = app.textformat.ViewFinder.findChildViewById<View>(R.id.activate1_text, view) as TextView?
        if (activate1Text != null) {
            missingId = R.id.activate2_text
            val activate2Text = app.textformat.ViewFinder.findChildViewById<View>(R.id.activate2_text, view) as TextView?
            if (activate2Text != null) {
                missingId = R.id.update
                val updateButton = app.textformat.ViewFinder.findChildViewById<View>(R.id.update, view) as AppCompatButton?
                if (updateButton != null) {
                    // The inflated root is cast to ScrollView, so the layout's top-level view must
                    // be one.
                    val root = view as ScrollView
                    binding = ActivateDialogBinding(root, activate1Text, activate2Text, updateButton)
                    setContentView(root)
                    // These run only after binding is assigned; both read the lateinit binding and
                    // would throw if called earlier.
                    initText()
                    initButton()
                    return
                }
            }
        }
        // missingId holds the ID of the first lookup that returned null, because it is advanced
        // only after each view is found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}

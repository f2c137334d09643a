/*
 * Builds and shows the app's modal dialogs through factory functions in a companion object: a
 * generic prompt, an amount dialog with an animated figure, a first-login prompt, a
 * privacy-consent dialog with two tappable links, account-setting prompts and a slider captcha.
 * Each show function inflates a layout, shows a new dialog, fills in its text and wires its
 * controls to private click handlers. Each button handler first calls one method on the caller's
 * callback and then dismisses the dialog it was handed, so the callback runs while the dialog is
 * still on screen. Nothing is kept between calls, and every call builds a fresh dialog with fresh
 * listeners.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bohefq.money.R
import com.quavivel.jisudaozhang360xinyhnew.activity.WebviewActivity
import com.luozm.captcha.Captcha

import app.listener.DialogCallback
import app.listener.DialogCallbackAdapter

import app.util.ActivityLauncher

/**
 * Holds no instance state; callers use the companion functions directly, for example
 * CommonDialogs.showCommonDialog(...).
 */
class CommonDialogs {

    companion object Factory {
        /**
         * 通用提示弹框
         */
        fun showCommonDialog(mContext: Context, textString: String, mDialogCenter: DialogCallbackAdapter, okString: String ="确定", cancelString: String="取消") {
            // The dialog gets no title or buttons of its own; every control comes from the
            // inflated layout.
            val builder: android.app.AlertDialog = android.app.AlertDialog.Builder(mContext).create()
            val dialogView = View.inflate(mContext,R.layout.common_dialog, null)
            builder.setView(dialogView)
            // show() has to come before the findViewById lookups below, because an AlertDialog
            // only builds its view hierarchy when it is created; an earlier lookup would return
            // null and the text assignments would throw.
            builder.show()
            val title = builder.findViewById<TextView>(R.id.dialog_title)
            title.text = textString
            builder.findViewById<TextView>(R.id.mine_drawer_dialog_ok).text = okString
            builder.findViewById<TextView>(R.id.mine_drawer_dialog_cancel).text = cancelString
            builder.findViewById<TextView>(R.id.mine_drawer_dialog_cancel).setTextColor(mContext.resources.getColor(R.color.zbbbbbb))
            // The dialog itself is passed to the handler so that it can dismiss it after notifying
            // the callback.
            builder.findViewById<TextView>(R.id.mine_drawer_dialog_ok).setOnClickListener { onAlertOkClick(mDialogCenter, builder, it) }
            builder.findViewById<TextView>(R.id.mine_drawer_dialog_cancel).setOnClickListener { onAlertCancelClick(mDialogCenter, builder, it) }
        }

        /**
         * The confirm button reports onCancel and the cancel button reports onConfirm, and the
         * other dialogs here keep that same mapping, except the privacy and first-login dialogs
         * (agree and open report onConfirm, exit and close onCancel). Callers must attach their
         * handlers to match.
         */
        private fun onAlertOkClick(mDialogCenter: DialogCallbackAdapter, drawerDialog: AlertDialog, v: View?) {
            mDialogCenter.onCancel()
            drawerDialog.dismiss()
        }

        private fun onAlertCancelClick(mDialogCenter: DialogCallbackAdapter, drawerDialog: AlertDialog, v: View?) {
            mDialogCenter.onConfirm()
            drawerDialog.dismiss()
        }
        /**
         * 带金额动画的弹框
         */
        @SuppressLint("SetTextI18n")
        fun showDemandDialog(mContext: Context, textString: String, mDialogCenter: DialogCallbackAdapter) {
            val builder: android.app.AlertDialog = android.app.AlertDialog.Builder(mContext).create()
            val dialogView = View.inflate(mContext,R.layout.activity_demand_dialog, null)
            builder.setView(dialogView)
            builder.show()
            // The typeface is loaded from the assets folder on every call; if the font file is
            // missing at that path, createFromAsset throws.
            val typeface = Typeface.createFromAsset(mContext.assets, "fonts/paopao.ttf")
            builder.findViewById<TextView>(R.id.blast_image).typeface = typeface
            // The amount is shown exactly as passed, with no formatting: a textString of "88.00"
            // shows as "¥ 88.00".
            builder.findViewById<TextView>(R.id.blast_image).text = "¥ $textString"
            // The cast requires the animation resource to have a set as its root element; any
            // other root type throws ClassCastException here.
            val mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.demand_dialog_image) as AnimationSet
            builder.findViewById<TextView>(R.id.blast_image).startAnimation(mAnimation)
            builder.findViewById<TextView>(R.id.ok).setOnClickListener { onDemandOkClick(mDialogCenter, builder, mAnimation, it) }
            builder.findViewById<TextView>(R.id.cancel).setOnClickListener { onDemandCancelClick(mDialogCenter, builder, mAnimation, it) }
        }

        private fun onDemandOkClick(mDialogCenter: DialogCallbackAdapter, drawerDialog: AlertDialog, mAnimation: AnimationSet, v: View?) {
            mDialogCenter.onCancel()
            drawerDialog.dismiss()
            // The animation was started on a view inside this dialog, so it is stopped together
            // with the dialog.
            mAnimation.cancel()
        }

        private fun onDemandCancelClick(mDialogCenter: DialogCallbackAdapter, drawerDialog: AlertDialog, mAnimation: AnimationSet, v: View?) {
            mDialogCenter.onConfirm()
            drawerDialog.dismiss()
            mAnimation.cancel()
        }

        /**
         * 首页首次登录弹窗
         */
        fun showFirstLoginDialog(mContext: Context, mDialogCenter: DialogCallbackAdapter) {
            val dialogView = View.inflate(mContext, R.layout.homepage_first_login_dialog, null)
            // This is a plain Dialog with a custom theme rather than an AlertDialog, so the
            // inflated view fills the whole content area.
            val dialog = Dialog(mContext,R.style.DialogTheme)
            dialog.setContentView(dialogView)
            // Because the dialog is not cancelable, back presses and taps outside it do nothing,
            // and only the two controls below can close it.
            dialog.setCancelable(false)
            dialog.show()
            dialogView.findViewById<Button>(R.id.right_now).setOnClickListener {
                onFirstLoginNowClick(mDialogCenter, dialog, it)
            }
            dialogView.findViewById<ImageView>(R.id.homepage_cancel).setOnClickListener {
                onFirstLoginCancelClick(
                    mDialogCenter,
                    dialog,
                    it
                )
            }
        }

        private fun onFirstLoginCancelClick(mDialogCenter: DialogCallbackAdapter, drawerDialog: Dialog, v: View?) {
            mDialogCenter.onCancel()
            drawerDialog.dismiss()
        }

        private fun onFirstLoginNowClick(mDialogCenter: DialogCallbackAdapter, drawerDialog: Dialog, v: View?) {
            mDialogCenter.onConfirm()
            drawerDialog.dismiss()
        }

        /**
         * 隐私协议弹框
         */
        fun showPrivacyDialog(mContext: Activity, mDialogCenter: DialogCallbackAdapter) {
            // The dialog is only created here; the listeners are attached to the inflated view
            // first and the dialog is shown afterwards.
            val dialog = android.app.AlertDialog.Builder(mContext).create()
            val customized = LayoutInflater.from(mContext).inflate(R.layout.show_privacy, null)
            val contentPrivacy = customized.findViewById<TextView>(R.id.content_privacy)
            contentPrivacy.text = buildPrivacyText(mContext)
            // The ClickableSpans in the text only receive taps when LinkMovementMethod is set on
            // the TextView.
            contentPrivacy.movementMethod = LinkMovementMethod.getInstance()
            customized.findViewById<TextView>(R.id.agree_privacy).setOnClickListener {
                onPrivacyAgreeClick(
                    mDialogCenter,
                    dialog,
                    it
                )
            }
            customized.findViewById<TextView>(R.id.exit_privacy).setOnClickListener {
                onPrivacyExitClick(
                    mDialogCenter,
                    dialog,
                    it
                )
            }
            dialog.setView(customized)
            // Not cancelable, so the user must choose either agree or exit before the dialog goes
            // away.
            dialog.setCancelable(false)
            dialog.show()
            val dm = DisplayMetrics()
            mContext.windowManager.defaultDisplay.getMetrics(dm)
            // window is non-null once show() has run, which is why the size is set only after that
            // call.
            val attr = dialog.window!!.attributes
            // The multiplication runs before the integer division: on a 1080x1920 screen the width
            // is 1080*4/5 = 864 and the height is 1920*2/5 = 768 pixels.
            attr.width = dm.widthPixels * 4 / 5
            attr.height = dm.heightPixels * 2 / 5
            dialog.window!!.attributes = attr
        }

        private fun onPrivacyExitClick(mDialogCenter: DialogCallbackAdapter, drawerDialog: AlertDialog, v: View?) {
            mDialogCenter.onCancel()
            drawerDialog.dismiss()
        }

        /**
         * The offsets are character indices into the show_first_privacy string, with the end index
         * exclusive: 22..28 covers six characters, 29..35 covers another six, and index 28 sits
         * between them. setSpan throws IndexOutOfBoundsException when the string is shorter than
         * 35 characters, so the resource text and these numbers must change together.
         */
        fun buildPrivacyText(mContext: Context): SpannableString {
            val showPrivacy = mContext.resources.getString(R.string.show_first_privacy)
            val privacy = SpannableString(showPrivacy)
            // Each span keeps the Context so that it can both open its page and look up its link
            // color.
            val serviceClickSpan = ServiceClickSpan(mContext)
            val privacyClickSpan = PrivacyClickSpan(mContext)
            privacy.setSpan(serviceClickSpan, 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            privacy.setSpan(privacyClickSpan, 29, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return privacy
        }

        private fun onPrivacyAgreeClick(mDialogCenter: DialogCallbackAdapter, drawerDialog: AlertDialog, v: View?) {
            mDialogCenter.onConfirm()
            drawerDialog.dismiss()
        }

        /**
         * 设置里的注销账户和退出登录弹框
         */
        fun showSettingDialog(mContext: Context, textString: String, mDialogCenter: DialogCallbackAdapter, image:Int =R.drawable.setting_exit_login, okString: String ="确定", cancelString: String="取消") {
            val dialogView = View.inflate(mContext, R.layout.setting_dialog, null)
            val dialog = Dialog(mContext,R.style.DialogTheme)
            dialog.setContentView(dialogView)
            // Dialog.findViewById searches the content view set above, so the lookups that follow
            // find views in setting_dialog.
            dialog.show()
            // The layout is chosen by a substring test. Text that contains the keyword goes into
            // dialog_title, shows both title views and removes login_content. Any other text goes
            // into login_content, hides both titles and overwrites title_top.
            if (textString.contains("注销")) {
                dialog.findViewById<TextView>(R.id.dialog_title).text = textString
                dialog.findViewById<TextView>(R.id.dialog_title).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.dialog_title_two).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.login_content).visibility = View.GONE
                dialog.findViewById<TextView>(R.id.dialog_title).setTextColor(mContext.resources.getColor(R.color.zf0332e))
            } else {
                dialog.findViewById<TextView>(R.id.dialog_title).setTextColor(mContext.resources.getColor(R.color.z666666))
                // INVISIBLE, not GONE, so the hidden titles still take up their space in the
                // layout.
                dialog.findViewById<TextView>(R.id.dialog_title).visibility = View.INVISIBLE
                dialog.findViewById<TextView>(R.id.dialog_title_two).visibility = View.INVISIBLE
                dialog.findViewById<TextView>(R.id.login_content).text = textString
                dialog.findViewById<TextView>(R.id.title_top).text="退出登录"
            }
            dialog.findViewById<TextView>(R.id.mine_drawer_dialog_ok).text = okString
            dialog.findViewById<TextView>(R.id.mine_drawer_dialog_cancel).text = cancelString
            dialog.findViewById<TextView>(R.id.mine_drawer_dialog_ok).setOnClickListener {
                onDialogOkClick(
                    mDialogCenter,
                    dialog,
                    it
                )
            }
            dialog.findViewById<TextView>(R.id.mine_drawer_dialog_cancel).setOnClickListener {
                onDialogCancelClick(
                    mDialogCenter,
                    dialog,
                    it
                )
            }
        }

        // 点击确定
        private fun onDialogOkClick(mDialogCenter: DialogCallbackAdapter, drawerDialog: Dialog, v: View?) {
            mDialogCenter.onCancel()
            drawerDialog.dismiss()
        }

        // 点击取消
        private fun onDialogCancelClick(mDialogCenter: DialogCallbackAdapter, drawerDialog: Dialog, v: View?) {
            mDialogCenter.onConfirm()
            drawerDialog.dismiss()
        }


        /**
         * 滑动验证码弹框
         */
        fun showCaptchaDialog(mContext: Context, callback: DialogCallback) {
            // Unlike the privacy and first-login dialogs, this one keeps the default cancelable
            // setting, so a back press closes it without calling the callback.
            val builder: android.app.AlertDialog = android.app.AlertDialog.Builder(mContext).create()
            builder.setView(View.inflate(mContext,R.layout.activity_login_captcha,null))
            builder.show()
            // The lookup happens after show(), for the same reason as in showCommonDialog.
            val mCaptcha = builder.findViewById<Captcha>(R.id.captCha)
            mCaptcha.setMode(Captcha.MODE_BAR)
            // The listener holds the dialog so that it can close it on success.
            mCaptcha.setCaptchaListener(CaptchaCallback(callback, builder, mContext))
        }
        /**
         * Turns captcha results into callback calls: both failure methods report onConfirm and
         * leave the dialog open for another try, while success reports onCancel and closes it.
         * Each method returns a message from the string resources to the Captcha view.
         */
        class CaptchaCallback (private val callback: DialogCallback, private val dialog:AlertDialog, private val context: Context) : Captcha.CaptchaListener {
            override fun onFailed(failCount: Int): String {
                callback.onConfirm()
                return context.getString(R.string.login_captcha_fail)
            }

            /**
             * Even after the maximum number of failures the dialog stays open; closing it is left
             * to the user or the caller.
             */
            override fun onMaxFailed(): String {
                callback.onConfirm()
                return context.getString(R.string.login_captcha_exceeding_times)
            }

            override fun onAccess(time: Long): String {
                // The callback runs before the dismiss call, while the dialog is still showing.
                callback.onCancel()
                dialog.dismiss()
                return context.getString(R.string.login_captcha_success)
            }
        }

        /**
         * Clickable span over the second range of the privacy text; a tap opens the bundled
         * privacy page in WebviewActivity.
         */
        private class PrivacyClickSpan constructor(private val mContext: Context) : ClickableSpan()  {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                // The page is loaded from the app's assets folder, and WebviewActivity is expected
                // to read it under the webUrl key.
                bundle.putString("webUrl", "file:///android_asset/privacy.html")
                ActivityLauncher.startActivity(mContext, WebviewActivity::class.java, bundle)
            }

            /**
             * 更改文字中点击区域的文字颜色
             */
            override fun updateDrawState(ds: TextPaint) {
                // The super call applies the default link styling, the link color and an
                // underline, and the next line replaces only the color, so the underline stays.
                super.updateDrawState(ds)
                ds.color = mContext.resources.getColor(R.color.z227dfc)
            }
        }

        /**
         * Clickable span over the first range of the privacy text; it works like PrivacyClickSpan
         * but opens the service page.
         */
        private class ServiceClickSpan constructor(private val mContext: Context) : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("webUrl", "file:///android_asset/service.html")
                ActivityLauncher.startActivity(mContext, WebviewActivity::class.java, bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Uses the same color as the privacy link, so both tappable ranges look alike.
                ds.color = mContext.resources.getColor(R.color.z227dfc)
            }
        }
    }
}

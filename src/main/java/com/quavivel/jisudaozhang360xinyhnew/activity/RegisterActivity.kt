/*
 * Drives a phone-number sign-in screen: the user types a number, requests a code through a captcha
 * dialog, turns on the privacy toggle, then taps login. onClick checks the number. When the dialog
 * reports through onCancel, it sets codeSent, starts a 60-second countdown on the code button and
 * calls sendVerificationCode. handleLogin checks agreedToPrivacy and both fields, then either
 * signs the fixed test number in locally or calls login, which refuses to run unless codeSent is
 * true. On success the token and user fields are written through PrefsHelper and HomeActivity
 * replaces this screen.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat

import com.bohefq.money.R
import com.quavivel.jisudaozhang360xinyhnew.model.BaseModels
import com.quavivel.jisudaozhang360xinyhnew.model.BaseObserver
import com.quavivel.jisudaozhang360xinyhnew.model.LoginModel
import com.quavivel.jisudaozhang360xinyhnew.network.HashMapNull

import app.common.core.ResourceIds
import app.listener.DialogCallback
import app.click.setSingleClickListener
import app.dialog.CommonDialogs
import app.network.RetrofitManager
import app.network.RxTransformers
import app.util.AppInfoHelper
import app.util.AppManager
import app.util.AppState
import app.util.LogUtils
import shared.app.core.utils.PhoneUtils
import app.util.PrefsHelper
import shared.app.core.utils.StringUtils
import app.util.ToastUtil

import io.reactivex.Observable

class RegisterActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read from the phone field both when a code is requested and when login is tapped, so login
     * sends whatever number is in the field at tap time, not necessarily the one the code went to.
     */
    var phone = ""
    var verificationCode = ""
    /**
     * Set only on the captcha dialog's onCancel path and never reset in this class, so after one
     * code request every later login attempt on this screen passes the check.
     */
    var codeSent = false
    /**
     * Starts false, is flipped by each tap on privacy_ima, and handleLogin goes no further while
     * it is false.
     */
    var agreedToPrivacy = false
    /**
     * Kept so onDestroy can cancel the running timer.
     */
    private var countdown: CountDownTimer? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initData() {
        // LinkMovementMethod is what passes taps to the ClickableSpans; without it the links are
        // drawn but do nothing.
        findViewById<TextView>(ResourceIds.privacy_text).text = buildPrivacySpan()
        findViewById<TextView>(ResourceIds.privacy_text).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Wraps login_privacy in two ClickableSpans, each opening WebviewActivity with a bundled asset
     * page as webUrl and a localized title.
     */
    fun buildPrivacySpan(): SpannableString {
        val privacyText = resources.getString(R.string.login_privacy)
        val spannableString = SpannableString(privacyText)

        val serviceSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle().apply {
                    putString("webUrl", "file:///android_asset/service.html")
                    putString("title", this@RegisterActivity.getString(R.string.login_title_service))
                }
                this@RegisterActivity.navigateWithBundle(this@RegisterActivity, WebviewActivity::class.java, bundle)
            }

            // Keeps the default link paint but recolors it to z227dfc and removes the underline;
            // the privacy span repeats the same styling.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.z227dfc)
                ds.isUnderlineText = false
            }
        }

        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle().apply {
                    putString("webUrl", "file:///android_asset/privacy.html")
                    putString("title", this@RegisterActivity.getString(R.string.login_title_privacy))
                }
                this@RegisterActivity.navigateWithBundle(this@RegisterActivity, WebviewActivity::class.java, bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.z227dfc)
                ds.isUnderlineText = false
            }
        }

        // The offsets are fixed character positions in login_privacy, end exclusive: the service
        // link covers characters 9 to 16 and the privacy link 18 to 23. Rewording or translating
        // that string moves the links onto other text, and setSpan throws if an end is past the
        // string's length.
        spannableString.setSpan(serviceSpan, 9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacySpan, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    override fun initView() {
        findViewById<AppCompatEditText>(ResourceIds.iv_user).setOnClickListener(this)
        findViewById<AppCompatEditText>(ResourceIds.iv_verifacation).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.iv_getVerification).setOnClickListener(this)
        // Login taps bypass onClick and go straight to handleLogin.
        findViewById<Button>(ResourceIds.login).setSingleClickListener(5000, false) { handleLogin() }
        findViewById<ImageView>(ResourceIds.privacy_ima).setOnClickListener(this)

        // The getColor overload with a theme argument exists only from API 23, so older devices
        // keep the spinner's default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<ProgressBar>(ResourceIds.loginProgressBar)
                .indeterminateDrawable.setColorFilter(
                resources.getColor(
                    R.color.z227dfc,
                    null
                ), PorterDuff.Mode.SRC_IN
            )
        }
        // Enables the login button only while the phone field is non-empty and switches its text
        // between white and z227dfc to match; the code field plays no part here.
        findViewById<AppCompatEditText>(ResourceIds.iv_user).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(ResourceIds.login).isEnabled =
                    findViewById<AppCompatEditText>(ResourceIds.iv_user).text.toString() != ""
                findViewById<Button>(ResourceIds.login).setTextColor(
                    if (findViewById<AppCompatEditText>(ResourceIds.iv_user).text.toString() != "")
                        resources.getColor(R.color.white) else
                        resources.getColor(R.color.z227dfc)
                )
            }
        })
    }

    /**
     * Every outcome handled here hides the progress bar again, including the early return, because
     * handleLogin shows it before calling.
     */
    fun login() {
        if (!codeSent) {
            findViewById<ProgressBar>(ResourceIds.loginProgressBar).visibility = View.GONE
            ToastUtil.showMessage("请先获取验证码")
            return
        }

        // The request map is filled inside concatMap, so the device ID, IP and vest lookups run as
        // part of the subscribed stream rather than when login is called.
        Observable.just(object : HashMapNull() {})
            .concatMap {
                it.put("phone", phone)
                it.put("code", verificationCode)
                it.put("phoneId", AppInfoHelper.getDeviceID())
                it.put("userIp", AppInfoHelper.getIpAddress())
                it.put("vestType", AppInfoHelper.getVestType(this@RegisterActivity))
                it.put("vestBagName", AppInfoHelper.getAppPackageName())
                RetrofitManager.getInstance().apiService.login(it)
            }
            .compose(RxTransformers.applySchedulers(this@RegisterActivity))
            .subscribe(object : BaseObserver<BaseModels<LoginModel>>(disposables) {
                override fun onBaseNext(loginModelBaseModels: BaseModels<LoginModel>) {
                    findViewById<ProgressBar>(ResourceIds.loginProgressBar).visibility =
                        View.GONE
                    // Under code 200 there are three cases: no data toasts the top-level message,
                    // data without an inner data toasts data's own message, and a present inner
                    // data stores the session. Any other code clears is_login and toasts the code
                    // and message.
                    if (loginModelBaseModels.code == 200) {
                        if (loginModelBaseModels.data == null) {
                            ToastUtil.showMessage("后台返回data数据为空null" + "message:" + loginModelBaseModels.message)
                        } else if (loginModelBaseModels.data != null && loginModelBaseModels.data!!
                                .data == null
                        ) {
                            ToastUtil.showMessage(loginModelBaseModels.data!!.message)
                        } else {
                            // A null inner model or a null access_token ends handling here with
                            // nothing stored, and the screen stays open.
                            val loginModel = loginModelBaseModels.data!!.data
                                ?: return
                            val accessToken = loginModel.access_token ?: return
                            // The prefs and AppState.isLogin are written before navigating, and
                            // AppManager then finishes this screen so it is not left on the back
                            // stack.
                            PrefsHelper.putString("access_token", accessToken)
                            PrefsHelper.putString("user_id", loginModel.userId)
                            PrefsHelper.putBoolean("is_login", true)
                            PrefsHelper.putString("phone_mine", phone)
                            AppState.isLogin = true
                            navigate(this@RegisterActivity, HomeActivity::class.java)
                            AppManager.getInstance().finishActivity(this@RegisterActivity)
                        }
                    } else {
                        PrefsHelper.putBoolean("is_login", false)
                        ToastUtil.showMessage("code:" + loginModelBaseModels.code + "message:" + loginModelBaseModels.message)
                    }
                }

                // Request or parsing failures arrive here as a message string; the spinner is
                // hidden and is_login is forced to false.
                override fun onBaseError(msg: String) {
                    ToastUtil.showMessage(msg)
                    findViewById<ProgressBar>(ResourceIds.loginProgressBar).visibility =
                        View.GONE
                    PrefsHelper.putBoolean("is_login", false)
                }
            })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_getVerification -> {
                // The phone is captured here, and sendVerificationCode sends this value later.
                phone = findViewById<AppCompatEditText>(ResourceIds.iv_user).text.toString()
                if (StringUtils.isEmpty(phone)) {
                    ToastUtil.showTip(resources.getString(R.string.login_photo_number))
                    return
                }
                if (!PhoneUtils.isPhoneNumber(phone)) {
                    ToastUtil.showTip(resources.getString(R.string.login_photo_number_login))
                    return
                }
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    findViewById<AppCompatEditText>(ResourceIds.iv_user)!!.windowToken, 0
                )
                // The codeSent flag, the countdown and the code request all depend on onCancel;
                // onConfirm only shows a tip and sends nothing.
                CommonDialogs.showCaptchaDialog(this, object : DialogCallback {
                    override fun onConfirm() {
                        ToastUtil.showTip(getString(R.string.activity_login_CaptCha_tips))
                    }

                    override fun onCancel() {
                        codeSent = true
                        ToastUtil.showTip(getString(R.string.activity_login_CaptCha_success_tips))
                        // The countdown starts before the request is sent, so the button stays
                        // locked for 60 seconds whether or not the send succeeds.
                        startCountdown()
                        sendVerificationCode()
                    }
                })
            }

            // Swaps the checkbox image along with the flag so the icon always matches
            // agreedToPrivacy.
            R.id.privacy_ima -> if (agreedToPrivacy) {
                findViewById<ImageView>(ResourceIds.privacy_ima).setImageResource(R.mipmap.privacy_gray)
                agreedToPrivacy = false
            } else {
                findViewById<ImageView>(ResourceIds.privacy_ima).setImageResource(R.mipmap.privacy_light)
                agreedToPrivacy = true
            }
        }
    }

    fun handleLogin() {
        if (agreedToPrivacy) {
            LogUtils.debug("包名", AppInfoHelper.getAppPackageName())
            LogUtils.debug("设备ID", AppInfoHelper.getDeviceID())
            LogUtils.debug("设备ip地址", AppInfoHelper.getIpAddress())
            // Both fields are read again here, so edits made after the code request are what get
            // sent.
            phone = findViewById<AppCompatEditText>(ResourceIds.iv_user).text.toString()
            verificationCode = findViewById<AppCompatEditText>(ResourceIds.iv_verifacation).text.toString()
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(verificationCode)) {
                ToastUtil.showTip(getString(R.string.login_null_phone_code))
                return
            }
            if (!PhoneUtils.isPhoneNumber(phone)) {
                ToastUtil.showTip(resources.getString(R.string.login_photo_number_login))
                return
            }
            // The spinner is shown before the branch: the test path leaves it visible while the
            // screen finishes, and login hides it on every outcome.
            findViewById<ProgressBar>(ResourceIds.loginProgressBar).visibility = View.VISIBLE
            // Test account signs in locally without a login request
            if (phone == "13900000000" && verificationCode == AppState.testCode) {
                PrefsHelper.putBoolean("is_login", true)
                PrefsHelper.putBoolean("test_env", true)
                AppState.isLogin = true
                navigate(this@RegisterActivity, HomeActivity::class.java)
                AppManager.getInstance().finishActivity(this@RegisterActivity)
            } else {
                LogUtils.debug("走登录", "走登录")
                PrefsHelper.putBoolean("test_env", false)
                login()
            }
        } else {
            ToastUtil.showTip(getString(R.string.login_ifagree_privacy))
        }
    }

    /**
     * The user has already been told the code was sent before any reply arrives, because
     * SendCodeObserver only logs on success and ignores errors.
     */
    fun sendVerificationCode() {
        RetrofitManager.getInstance().apiService
            .sendCode(phone, getString(R.string.app_name), AppInfoHelper.getDeviceID())
            .compose(RxTransformers.applySchedulers(this))
            .subscribe(SendCodeObserver(disposables))
    }

    fun startCountdown() {
        // Runs 60000 ms in total with 1000 ms ticks. Each tick disables the button and shows the
        // whole seconds left, for example 59400 ms gives count 59 and the label 59s.
        countdown = object : CountDownTimer((1000 * 60).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(ResourceIds.iv_getVerification).isEnabled =
                    false
                val count = millisUntilFinished / 1000
                // The count is 0 only when less than a second remains; in that case the button
                // gets the completed background and grey text until onFinish replaces them.
                if (count.toInt() == 0) {
                    findViewById<TextView>(ResourceIds.iv_getVerification).background =
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.login_verification_complete_backage,
                            null
                        )
                    val color = ResourcesCompat.getColor(
                        resources,
                        R.color.zd9d9d9,
                        null
                    )
                    findViewById<TextView>(ResourceIds.iv_getVerification).setTextColor(
                        color
                    )
                }
                findViewById<TextView>(ResourceIds.iv_getVerification).setText("$count" + "s")
            }

            // Restores the original background, blue text and the retry label, and enables the
            // button again so a new code can be requested.
            override fun onFinish() {
                findViewById<TextView>(ResourceIds.iv_getVerification).background =
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.login_verification_backage,
                        null
                    )
                val color = ResourcesCompat.getColor(
                    resources,
                    R.color.z227dfc,
                    null
                )
                findViewById<TextView>(ResourceIds.iv_getVerification).setTextColor(color)
                findViewById<TextView>(ResourceIds.iv_getVerification).isEnabled = true
                findViewById<TextView>(ResourceIds.iv_getVerification).text =
                    StringUtils.getString(R.string.login_reycle_getVerification)
            }
        }.start()
    }

    override fun onDestroy() {
        // The countdown stops with the screen.
        countdown?.cancel()
        super.onDestroy()
    }
}

/*
 * Runs the third page of a multi-step loan-demand form, which has ten single-choice questions.
 * Each answer is stored in PrefsHelper under a FormKeys.keysum key as a 1-based integer, and 0
 * means unanswered. When the view is first built, init restores the saved answers into radio
 * buttons and highlights the host activity's step indicator for steps two and three. It then
 * attaches one checked-change listener per question that writes each new choice straight back to
 * preferences. The submit button checks all ten keys before calling commitLoanInfo, which posts
 * the answers and, on code 200, reports 4 to the host through IntCallback.
 */
package com.quavivel.jisudaozhang360xinyhnew.fragment

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bohefq.money.R
import app.common.core.ResourceIds
import app.listener.IntCallback
import com.quavivel.jisudaozhang360xinyhnew.activity.LoanDemandActivity
import com.quavivel.jisudaozhang360xinyhnew.model.BaseModels
import com.quavivel.jisudaozhang360xinyhnew.model.BaseObserver
import com.quavivel.jisudaozhang360xinyhnew.network.HashMapNull

import app.network.RetrofitManager
import app.network.RxTransformers
import com.quavivel.jisudaozhang360xinyhnew.utils.FormKeys
import app.util.LogUtils
import app.util.PrefsHelper
import app.util.ToastUtil

import app.click.setSingleClickListener

import io.reactivex.Observable

/**
 * Needs a host activity that is both an IntCallback and a LoanDemandActivity, because init and
 * commitLoanInfo cast to each type.
 */
class LoanDemandStepThreeFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var mParam3: String? = null
    private var rootView: View? = null
    private var callback: IntCallback? = null
    /**
     * Set only while one sesame-score group is clearing the other, so the listener call triggered
     * by clearCheck is ignored.
     */
    private var isChanging = false
    /**
     * Position of the key being checked during a submit scan; reset on each click so that 10 means
     * the tenth key of that same scan.
     */
    private var index = 0
    /**
     * Counts keys during restore; it starts at 0 and init runs once per instance, so inside the
     * loop it always equals i + 1.
     */
    private var restoreIndex = 0
    private var mProgressBar: ProgressBar? = null
    private var answerMap: MutableMap<String, Int> = HashMap()

    private fun init() {
        // The host activity must implement IntCallback, or this cast throws
        // ClassCastException.
        callback = activity as IntCallback
        mProgressBar = rootView!!.findViewById(R.id.frag_demand_dialog)
        // The two-argument Resources.getColor that takes a theme exists only from API 23, so older
        // devices keep the default spinner tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressBar!!.indeterminateDrawable.setColorFilter(
                resources.getColor(
                    R.color.z227dfc,
                    null
                ), PorterDuff.Mode.SRC_IN
            )
        }
        PrefsHelper.putInt("loan_demand_flag", 3)
        // Restore the previously saved answers into the radio buttons
        for (i in FormKeys.keysum.indices) {
            restoreIndex++
            if (PrefsHelper.getInt(FormKeys.keysum[i], 0) != 0) {
                // A saved value v is 1-based within its own group, so each branch adds the number
                // of radioId entries used by the earlier groups: for key 3, v = 2 selects
                // radioId[2 + 5] = radioId[7]. This restore runs before any listener below is
                // attached, so checking these buttons does not write preferences again.
                when (restoreIndex) {
                    1 -> rootView!!.findViewById<RadioButton>(FormKeys.radioId[PrefsHelper.getInt(FormKeys.keysum[i]) - 1]).isChecked =
                        true
                    2 -> rootView!!.findViewById<RadioButton>(FormKeys.radioId[PrefsHelper.getInt(FormKeys.keysum[i]) + 2]).isChecked =
                        true
                    3 -> rootView!!.findViewById<RadioButton>(FormKeys.radioId[PrefsHelper.getInt(FormKeys.keysum[i]) + 5]).isChecked =
                        true
                    4 -> rootView!!.findViewById<RadioButton>(FormKeys.radioId[PrefsHelper.getInt(FormKeys.keysum[i]) + 8]).isChecked =
                        true
                    // Key 5 covers both sesame-score groups with values 1 to 5, so the next offset
                    // is five higher rather than three: a saved 4 here selects radioId[15], and
                    // key 6 with v = 1 selects radioId[17].
                    5 -> rootView!!.findViewById<RadioButton>(FormKeys.radioId[PrefsHelper.getInt(FormKeys.keysum[i]) + 11]).isChecked =
                        true
                    6 -> rootView!!.findViewById<RadioButton>(FormKeys.radioId[PrefsHelper.getInt(FormKeys.keysum[i]) + 16]).isChecked =
                        true
                    // From key 7 on, the offsets step by two: key 8 with v = 1 selects
                    // radioId[22].
                    7 -> rootView!!.findViewById<RadioButton>(FormKeys.radioId[PrefsHelper.getInt(FormKeys.keysum[i]) + 19]).isChecked =
                        true
                    8 -> rootView!!.findViewById<RadioButton>(FormKeys.radioId[PrefsHelper.getInt(FormKeys.keysum[i]) + 21]).isChecked =
                        true
                    9 -> rootView!!.findViewById<RadioButton>(FormKeys.radioId[PrefsHelper.getInt(FormKeys.keysum[i]) + 23]).isChecked =
                        true
                    10 -> rootView!!.findViewById<RadioButton>(FormKeys.radioId[PrefsHelper.getInt(FormKeys.keysum[i]) + 25]).isChecked =
                        true
                }
            }
        }
        (requireActivity() as LoanDemandActivity).findViewById<View>(ResourceIds.loandemand_between_one_two)
            .setBackgroundColor(requireActivity().resources.getColor(R.color.zf9d919))
        (requireActivity() as LoanDemandActivity).findViewById<View>(ResourceIds.loandemand_between_two_three)
            .setBackgroundColor(requireActivity().resources.getColor(R.color.zf9d919))
        (requireActivity() as LoanDemandActivity).findViewById<TextView>(ResourceIds.loandemand_step_two)
            .setBackgroundResource(R.drawable.shape_ccontinue_certification_circle_light)
        (requireActivity() as LoanDemandActivity).findViewById<TextView>(ResourceIds.loandemand_step_three)
            .setBackgroundResource(R.drawable.shape_ccontinue_certification_circle_light)
        (requireActivity() as LoanDemandActivity).findViewById<TextView>(ResourceIds.loandemand_step_two_mount)
            .setTextColor(requireActivity().resources.getColor(R.color.zf9d919))
        (requireActivity() as LoanDemandActivity).findViewById<TextView>(ResourceIds.loandemand_step_three_mount)
            .setTextColor(requireActivity().resources.getColor(R.color.zf9d919))
        rootView!!.findViewById<View>(R.id.loandemand_commit_step3)
            .setSingleClickListener(2000, false) {
                // Clicks are throttled to one per 2000 ms. The first unanswered key shows a toast and
                // stops the submit, and the request is sent only from the tenth key's check.
                index = 0
                // A key that was never saved reads as the default 0 and counts as unanswered.
                for (key in FormKeys.keysum) {
                    index++
                    if (PrefsHelper.getInt(key, 0) != 0) {
                        // If keysum held fewer than ten keys, the scan would end without this
                        // branch ever running, so nothing would be submitted.
                        if (index == 10) {
                            commitLoanInfo()
                        }
                    } else {
                        ToastUtil.showToast("请填写完成再提交！")
                        return@setSingleClickListener
                    }
                }
            }
        rootView!!.findViewById<RadioGroup>(R.id.accumulation_fund_group)
            .setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
                val temp =
                    radioGroup.indexOfChild(radioGroup.findViewById(i)) + 1
                // The stored answer is the checked button's position in its group plus one, so the
                // first option saves 1 and 0 stays free to mean unanswered.
                PrefsHelper.putInt(FormKeys.keysum[0], temp)
            }
        rootView!!.findViewById<RadioGroup>(R.id.social_security_payment_group)
            .setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
                val temp =
                    radioGroup.indexOfChild(radioGroup.findViewById(i)) + 1
                PrefsHelper.putInt(FormKeys.keysum[1], temp)
            }
        rootView!!.findViewById<RadioGroup>(R.id.step3_house_property_group)
            .setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
                val temp =
                    radioGroup.indexOfChild(radioGroup.findViewById(i)) + 1
                PrefsHelper.putInt(FormKeys.keysum[2], temp)
            }
        rootView!!.findViewById<RadioGroup>(R.id.step3_car_property_group)
            .setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
                val temp =
                    radioGroup.indexOfChild(radioGroup.findViewById(i)) + 1
                PrefsHelper.putInt(FormKeys.keysum[3], temp)
            }
        // Both sesame-score groups feed key 4. This group saves its position plus 1, the second
        // group saves its position plus 4, and checking either one clears the other so that only
        // one choice remains.
        rootView!!.findViewById<RadioGroup>(R.id.step3_sesame_score_group)
            .setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
                if (!isChanging) {
                    // clearCheck fires the other group's listener with no checked id; because
                    // isChanging is true at that moment, that call returns before it can overwrite
                    // key 4 or clear this group back.
                    if (rootView!!.findViewById<RadioGroup>(R.id.step3_sesame_score_second_group).checkedRadioButtonId != View.NO_ID) {
                        isChanging = true
                        rootView!!.findViewById<RadioGroup>(R.id.step3_sesame_score_second_group)
                            .clearCheck()
                        isChanging = false
                    }
                    // Written after the other group is cleared, so this group's value is the one
                    // that stays in key 4.
                    val temp =
                        radioGroup.indexOfChild(radioGroup.findViewById(i)) + 1
                    PrefsHelper.putInt(FormKeys.keysum[4], temp)
                }
            }
        rootView!!.findViewById<RadioGroup>(R.id.step3_sesame_score_second_group)
            .setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
                if (!isChanging) {
                    if (rootView!!.findViewById<RadioGroup>(R.id.step3_sesame_score_group).checkedRadioButtonId != View.NO_ID) {
                        isChanging = true
                        rootView!!.findViewById<RadioGroup>(R.id.step3_sesame_score_group)
                            .clearCheck()
                        isChanging = false
                    }
                    val temp =
                        radioGroup.indexOfChild(radioGroup.findViewById(i)) + 4
                    PrefsHelper.putInt(FormKeys.keysum[4], temp)
                }
            }
        rootView!!.findViewById<RadioGroup>(R.id.step3_step3_insurance_policy_group)
            .setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
                val temp =
                    radioGroup.indexOfChild(radioGroup.findViewById(i)) + 1
                PrefsHelper.putInt(FormKeys.keysum[5], temp)
            }
        rootView!!.findViewById<RadioGroup>(R.id.step3_car_loan_group)
            .setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
                val temp =
                    radioGroup.indexOfChild(radioGroup.findViewById(i)) + 1
                PrefsHelper.putInt(FormKeys.keysum[6], temp)
            }
        rootView!!.findViewById<RadioGroup>(R.id.step3_house_loan_group)
            .setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
                val temp =
                    radioGroup.indexOfChild(radioGroup.findViewById(i)) + 1
                PrefsHelper.putInt(FormKeys.keysum[7], temp)
            }
        rootView!!.findViewById<RadioGroup>(R.id.step3_use_borrow_group)
            .setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
                val temp =
                    radioGroup.indexOfChild(radioGroup.findViewById(i)) + 1
                PrefsHelper.putInt(FormKeys.keysum[8], temp)
            }
        rootView!!.findViewById<RadioGroup>(R.id.step3_micro_credit_group)
            .setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
                val temp =
                    radioGroup.indexOfChild(radioGroup.findViewById(i)) + 1
                PrefsHelper.putInt(FormKeys.keysum[9], temp)
            }
    }

    /**
     * Reads param1, param2 and param3 when an arguments bundle was supplied; with no bundle, all
     * three stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
            mParam3 = it.getString("param3")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 将此fragment的布局充气
        if (rootView == null) {
            // The view is inflated once and cached in rootView, so init runs once per fragment
            // instance, including the restore and listener setup; later calls return the same
            // view.
            rootView = inflater.inflate(
                R.layout.fragment_loan_demand_step_three,
                container,
                false
            )
            init()
        }
        return rootView
    }

    private fun commitLoanInfo() {
        mProgressBar!!.visibility = View.VISIBLE
        LogUtils.d("commitLoanInfo", "commitLoanInfo()")
        // The map is filled inside concatMap, so the preferences are read when the stream is
        // subscribed, not when it is declared.
        Observable.just(object : HashMapNull() {}).concatMap {
            for (i in 0..9) {
                // Each request field name comes from FormKeys.key[i] and its value from the
                // matching keysum entry. Since the submit check has already rejected zeros, the
                // default of 1 applies only if a key has vanished since that check.
                it[FormKeys.key[i]] = PrefsHelper.getInt(FormKeys.keysum[i], 1)
            }
            // A missing amount is sent as "0", and a missing user id below falls back to "3".
            it["avAmount"] = PrefsHelper.getString("three_title_tips", "0")
            it["userId"] = PrefsHelper.getString("user_id", "3")
            // The API call's observable replaces the map in the stream, so the observer below
            // receives only the server's response.
            RetrofitManager.getInstance().apiService.commitLoanInfo(it)
        }.compose(RxTransformers.applySchedulers(requireContext()))
            .subscribe(object :
                BaseObserver<BaseModels<Any>>((requireActivity() as LoanDemandActivity).disposables) {
                // The spinner is hidden on both the response path and the error path, so the form
                // can be submitted again after any outcome.
                override fun onBaseNext(response: BaseModels<Any>) {
                    mProgressBar!!.visibility = View.GONE
                    LogUtils.d("提交借款资料成功：", response.toString())
                    // Only code 200 passes 4 to the host's IntCallback; any other code shows both
                    // the code and the server message in an error toast.
                    if (response.code == 200) {
                        callback!!.onResult(4)
                        LogUtils.d("提交成功200：", response.toString())
                    } else {
                        ToastUtil.showError("code:" + response.code + "message:" + response.message)
                    }
                }

                // Failures reported by BaseObserver arrive as a message string, which is shown
                // as-is.
                override fun onBaseError(message: String) {
                    ToastUtil.showError(message)
                    mProgressBar!!.visibility = View.GONE
                }
            })
    }

    companion object
}

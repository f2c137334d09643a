/*
 * First step of a loan-demand flow: it collects a name and an ID number, validates them, and
 * submits them together with stored user and loan values. onCreateView inflates the layout once
 * and keeps it in rootView, and initViews then binds the inputs and the submit button.
 * commitIdCard fills a CommitIdCardRequest, sends it on the schedulers from RxTransformers and
 * shows a progress bar until a reply or an error arrives. On code 200 it tells the host activity
 * to move to step 2, so the host must implement IntCallback and be a LoanDemandActivity.
 */
package com.quavivel.jisudaozhang360xinyhnew.fragment

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.click.setSingleClickListener
import app.dialog.CommonDialogs
import app.listener.DialogCallbackAdapter
import app.listener.IntCallback
import app.network.RetrofitManager
import app.network.RxTransformers
import app.util.LogUtils
import app.util.PrefsHelper
import app.util.ToastUtil
import app.tools.isValidIdCard
import com.bohefq.money.R
import com.quavivel.jisudaozhang360xinyhnew.activity.LoanDemandActivity
import com.quavivel.jisudaozhang360xinyhnew.model.BaseModels
import com.quavivel.jisudaozhang360xinyhnew.model.BaseObserver
import io.reactivex.Observable

class LoanDemandStepOneFragment : Fragment() {
    private var progressBar: ProgressBar? = null
    var nameInput: EditText? = null
    var idNumberInput: EditText? = null
    private var param1: String? = null
    private var param2: String? = null
    private var param3: String? = null
    var rootView: View? = null
    /**
     * The host activity, cast in initViews; a host that doesn't implement IntCallback makes that
     * cast throw ClassCastException.
     */
    private var switchListener: IntCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            param3 = it.getString(ARG_PARAM3)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reusing rootView keeps the inflated view and the typed input when the view is recreated,
        // and keeps initViews from binding listeners twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_loan_demand_step_one, container, false)
            initViews()
        }
        return rootView
    }

    fun initViews() {
        switchListener = activity as IntCallback
        nameInput = rootView!!.findViewById(R.id.loandemand_fill_in_name)
        idNumberInput = rootView!!.findViewById(R.id.loandemand_fill_in_id_number)
        progressBar = rootView!!.findViewById(R.id.frag_demand_dialog)
        // This getColor overload needs API 23, so older devices keep the default spinner colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressBar!!.indeterminateDrawable
                    .setColorFilter(resources.getColor(R.color.z227dfc, null), PorterDuff.Mode.SRC_IN)
        }
        // Stores 1 under "loan_demand_flag" each time the views are first built.
        PrefsHelper.putInt("loan_demand_flag", 1)
        // Checks run in order: both fields must be filled, then the ID must pass isValidIdCard,
        // and only then is anything sent.
        rootView!!.findViewById<Button>(R.id.loandemand_commit_step1).setSingleClickListener(2000, false) {
            if (TextUtils.isEmpty(idNumberInput!!.text) || TextUtils.isEmpty(nameInput!!.text)) {
                //判断是否为空
                CommonDialogs.showCommonDialog(requireActivity(), getString(R.string.loandemand_step2_commit_tips), object : DialogCallbackAdapter() {
                })
            } else {
                if (!idNumberInput!!.text.isValidIdCard()) {
                    ToastUtil.showTip(getString(R.string.loandemand_step1_right_id_number))
                } else {
                    commitIdCard(nameInput!!.text.toString(), idNumberInput!!.text.toString())
                }
            }
        }
    }

    /**
     * Values missing from prefs fall back to defaults: "user_id" becomes "3", and the amount and
     * the demand each become "0".
     */
    fun commitIdCard(idName: String, idNum: String) {
        progressBar!!.visibility = View.VISIBLE
        LogUtils.log("commitIdCard", "commitIdCard()")
        Observable.just(CommitIdCardRequest()).concatMap {
            it.put("userName", idName)
            it.put("userIdCard", idNum)
            it.put("userId", PrefsHelper.getString("user_id", "3"))
            //借贷金额
            it.put("avAmount", PrefsHelper.getString("one_title_tips", "0"))
            //借贷用途
            it.put("borrDemand", PrefsHelper.getString("borrow_demand", "0"))
            // The filled map is the request body; concatMap makes the API call's result the
            // stream's only emission.
            RetrofitManager.getInstance().apiService.commitIdCard(it)
        }.compose(RxTransformers.applySchedulers(requireContext())).subscribe(object : BaseObserver<BaseModels<Any>>((requireActivity() as LoanDemandActivity).getDisposables()) {
            // On error the message is shown and the spinner hidden, leaving the form as it was so
            // the user can submit again.
            override fun onBaseError(message: String) {
                ToastUtil.showMessage(message)
                progressBar!!.visibility = View.GONE
            }

            override fun onBaseNext(response: BaseModels<Any>) {
                progressBar!!.visibility = View.GONE
                LogUtils.log("提交身份证和姓名信息打印信息：", response.toString())
                // Only code 200 advances the flow; any other code, e.g. 400, shows the server's
                // message and stays on this step.
                if (response.code == 200) {
                    LogUtils.log("提交成功200：", response.toString())
                    //success
                    switchListener!!.onResult(2)
                } else {
                    //fail
                    ToastUtil.showMessage(response.message)
                }
            }

        })
    }


    /**
     * Argument keys read in onCreate.
     */
    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
    }
}

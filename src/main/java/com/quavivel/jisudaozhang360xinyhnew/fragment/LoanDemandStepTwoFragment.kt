/*
 * Runs the second step of a loan-demand form: the user picks a region, types a detailed address,
 * and picks an occupation and a monthly income, then submits them to the server. On the first view
 * creation, initViews wires the widgets, marks the host activity's step indicator, starts location
 * through AmapLocationHelper and reads province.json on a background thread. The parsed province,
 * city and area lists are published on the main thread and feed a three-level region picker.
 * Tapping the region field asks for location permission before the picker opens, and the choice
 * made there sets resultProvince and resultCity. Submit needs all four fields filled and the
 * picked province present in the current location string; commitBasicInfo then posts the data and,
 * on code 200, calls back into the host activity.
 */
package com.quavivel.jisudaozhang360xinyhnew.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bohefq.money.R
import com.google.gson.Gson
import app.common.core.ResourceIds
import app.listener.IntCallback
import com.quavivel.jisudaozhang360xinyhnew.activity.LoanDemandActivity
import app.click.setSingleClickListener
import app.network.RetrofitManager
import app.network.RxTransformers
import com.quavivel.jisudaozhang360xinyhnew.map.AmapLocationHelper
import com.quavivel.jisudaozhang360xinyhnew.model.BaseModels
import com.quavivel.jisudaozhang360xinyhnew.model.BaseObserver
import com.quavivel.jisudaozhang360xinyhnew.model.ProvinceJsonBean
import com.quavivel.jisudaozhang360xinyhnew.network.HashMapNull
import com.quavivel.jisudaozhang360xinyhnew.utils.GetJsonDataUtil
import app.util.LogUtils
import app.util.PrefsHelper
import app.util.ToastUtil
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable

import org.json.JSONArray

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_PARAM3 = "param3"
/**
 * Needs a host activity that is both a LoanDemandActivity and an IntCallback, because initViews
 * and commitBasicInfo cast requireActivity() and activity to those types, and a failing cast
 * throws ClassCastException.
 */
class LoanDemandStepTwoFragment : Fragment() {
    /**
     * Filled in onCreate from the fragment arguments under ARG_PARAM1; it stays null when there
     * are no arguments or no such key.
     */
    var param1: String? = null
    var param2: String? = null
    private var param3: String? = null
    /**
     * Set in initViews from the host activity and used after a successful submit to hand control
     * back to that activity.
     */
    private lateinit var switchListener: IntCallback
    /**
     * Inflated once and then kept, so the widget fields below stay bound to the same views for as
     * long as this fragment instance lives.
     */
    private lateinit var rootView: View
    private lateinit var regionEdit: AppCompatEditText
    private lateinit var detailedAddressEdit: AppCompatEditText
    private lateinit var identityTypeEdit: AppCompatEditText
    private lateinit var monthlyIncomeEdit: AppCompatEditText
    private lateinit var progressBar: ProgressBar

    //解析省市区json
    private var provinces: List<ProvinceJsonBean> = ArrayList() //省
    /**
     * Indexed as [province][city] to match provinces by position; it stays empty until
     * initJsonData posts its results, and it is only appended to on the main thread.
     */
    private val cityItems = ArrayList<ArrayList<String>>() //市
    /**
     * Indexed as [province][city][area], parallel to cityItems, so areaItems[i][c] lists the areas
     * of cityItems[i][c].
     */
    private val areaItems = ArrayList<ArrayList<ArrayList<String>>>() //区

    //ui数据源
    private var occupationItems: MutableList<String> = ArrayList() //职业类型
    private var incomeItems: MutableList<String> = ArrayList() //收入

    //定位
    private val mapHelper: AmapLocationHelper = AmapLocationHelper()
    /**
     * Province text from the last region-picker choice; the submit check looks for it inside
     * myLocation.
     */
    private var resultProvince = ""
    /**
     * Refreshed from mapHelper in the picker callback and again right before the submit check, so
     * the check uses the value at tap time.
     */
    private var myLocation = ""
    /**
     * City text from the last region-picker choice, sent as the city parameter of commitBasicInfo.
     */
    var resultCity = ""

    companion object {}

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
        // When the fragment's view is rebuilt, for example on return from the back stack, the
        // inflated view is handed back as it is, so initViews never runs twice and never appends
        // the picker lists a second time.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(
                    R.layout.fragment_loan_demand_step_two,
                    container,
                    false
            )
            initViews()
        }
        return rootView
    }

    private fun initViews() {
        progressBar = rootView.findViewById(R.id.frag_demand_dialog)
        // Resources.getColor(int, Theme) exists only from API 23 on, so on older devices the
        // spinner keeps its default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressBar.indeterminateDrawable.setColorFilter(
                    resources.getColor(R.color.z227dfc, null),
                    PorterDuff.Mode.SRC_IN
            )
        }
        PrefsHelper.put("continue_certification_flag", 1)

        (requireActivity() as LoanDemandActivity).findViewById<View>(ResourceIds.loandemand_between_one_two).setBackgroundColor(
                requireActivity().resources.getColor(R.color.zf9d919)
        )
        (requireActivity() as LoanDemandActivity).findViewById<TextView>(ResourceIds.loandemand_step_two).setBackgroundResource(
                R.drawable.shape_ccontinue_certification_circle_light
        )
        (requireActivity() as LoanDemandActivity).findViewById<TextView>(ResourceIds.loandemand_step_two_mount).setTextColor(
                requireActivity().resources.getColor(R.color.zf9d919)
        )
        //初始化弹窗数据集合
        occupationItems.add(getString(R.string.step2_self_employed_person))
        // The occupation and income lists are filled only here; the index each picker returns is
        // an index into these lists, in this order.
        occupationItems.add(getString(R.string.step2_civil_servant))
        occupationItems.add(getString(R.string.step2_office_worker))
        occupationItems.add(getString(R.string.step2_business_owners))
        occupationItems.add(getString(R.string.step2_professional))
        occupationItems.add(getString(R.string.step2_other))
        incomeItems.add(getString(R.string.step2_0_to_3000))
        incomeItems.add(getString(R.string.step2_3000_to_10000))
        incomeItems.add(getString(R.string.step2_10000_to_20000))
        incomeItems.add(getString(R.string.step2_beyond_20000))
        //获取地址数据
        LogUtils.log("来来来开始", "Thread(Runnable { initJsonData() }).start()")
        // Reading and parsing the asset happens off the main thread. The lists and the finishing
        // toast are posted back with runOnUiThread.
        Thread { initJsonData() }.start()
        //回调到activity 切换fragment
        switchListener = activity as IntCallback
        // Both preference flags are written each time a view is first built for a new instance of
        // this fragment.
        PrefsHelper.put("loan_demand_flag", 2)
        //初始化edittext
        regionEdit = rootView.findViewById(R.id.loandemand_step2_region)
        detailedAddressEdit = rootView.findViewById(R.id.loandemand_step2_detailed_address)
        identityTypeEdit = rootView.findViewById(R.id.loandemand_step2_identity_type)
        monthlyIncomeEdit = rootView.findViewById(R.id.loandemand_step2_monthly_income)
        //初始化commit
        rootView.findViewById<View>(R.id.loandemand_commit_step2).setSingleClickListener(2000, false) {
            // TextUtils.isEmpty treats a null or zero-length text as empty, so a field holding
            // only spaces still counts as filled.
            if (!TextUtils.isEmpty(regionEdit.text) &&
                    !TextUtils.isEmpty(detailedAddressEdit.text) &&
                    !TextUtils.isEmpty(identityTypeEdit.text) &&
                    !TextUtils.isEmpty(monthlyIncomeEdit.text)
            ) {
                // Reading the location again here makes the check below use the value at submit
                // time rather than the one stored when the region was picked.
                myLocation = mapHelper.myLocation()
                // This is a substring test. For example, a picked province of 广东省 passes only if
                // that exact text appears somewhere in the location string. An empty
                // resultProvince is contained in every string, so the check passes in that case.
                if (myLocation.contains(resultProvince)) {
                    // The address sent is the region text followed directly by the detailed
                    // address, with no separator between them.
                    commitBasicInfo(
                            resultCity,
                            regionEdit.text.toString() + detailedAddressEdit.text,
                            identityTypeEdit.text.toString(),
                            monthlyIncomeEdit.text.toString()
                    )
                } else {
                    ToastUtil.showToast("请选择当前定位所在城市！")
                }
            } else {
                ToastUtil.showToast("请填写完成再提交！")
            }
        }
        // Opening the region picker always goes through the permission request, so the picker
        // shows only after a grant.
        regionEdit.findViewById<AppCompatEditText>(R.id.loandemand_step2_region)
                .setOnClickListener {
                    requestLocationPermission()
                }
        identityTypeEdit.setOnClickListener {
            // The keyboard is hidden using the window token of the detailed-address field, which
            // shares its window with the other fields, so the picker is not covered by the
            // keyboard.
            val imm: InputMethodManager = requireActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                    rootView.findViewById<AppCompatEditText>(R.id.loandemand_step2_detailed_address)
                            .windowToken,
                    0
            )
            showOccupationPicker()
        }
        // Income, like occupation, is filled only through its picker's callback.
        monthlyIncomeEdit.setOnClickListener {
            showIncomePicker()
        }
        //定位
        mapHelper.init(requireActivity())
        mapHelper.myLocation()
    }

    /**
     * Runs on the worker thread started in initViews. It builds all results in local lists and
     * touches shared state only in the runOnUiThread block at the end.
     */
    private fun initJsonData() {
        val jsonData: String = GetJsonDataUtil()
                .getJson(requireActivity(), "province.json") //获取assets目录下的json文件数据
        val jsonBean = parseProvinces(jsonData) //用Gson 转成实体
        val cities = ArrayList<ArrayList<String>>()
        val areas = ArrayList<ArrayList<ArrayList<String>>>()

        // For example, a province with two cities that have 3 and 1 areas gives the city list [c1,
        // c2] and the area list [[a, b, c], [d]], one inner list per city.
        for (i in jsonBean.indices) { //遍历省份
            val cityList = ArrayList<String>() //该省的城市列表（第二级）
            val areaList = ArrayList<ArrayList<String>>() //该省的所有地区列表（第三极）
            for (c in 0 until jsonBean[i].cityList.size) { //遍历该省份的所有城市
                val cityName = jsonBean[i].cityList[c].name
                cityList.add(cityName) //添加城市

                //该城市的所有地区列表
                val cityAreaList = ArrayList<String>()
                // Each city's areas are copied into a new list, so the picker lists do not share
                // storage with the parsed beans.
                cityAreaList.addAll(jsonBean[i].cityList[c].area)
                areaList.add(cityAreaList) //添加该省所有地区数据
            }

            cities.add(cityList) //添加城市数据
            areas.add(areaList) //添加地区数据
        }
        // The lists are handed over together and the toast shown on the main thread, where the
        // picker reads them, so it never sees them half filled.
        requireActivity().runOnUiThread {
            // provinces is replaced, while the two nested lists are appended to; this is correct
            // only because initViews, and therefore this method, runs once per fragment instance.
            provinces = jsonBean
            cityItems.addAll(cities)
            areaItems.addAll(areas)
            ToastUtil.showToast("初始化列表数据完成")
        }
    }

    /**
     * Each array element is turned back into JSON text and mapped by Gson onto ProvinceJsonBean.
     * If the text is not a JSON array, the result is an empty list.
     */
    private fun parseProvinces(result: String): ArrayList<ProvinceJsonBean> {
        val detail = ArrayList<ProvinceJsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                // optJSONObject returns null for an element that is not an object, and the
                // toString call on it then throws. The catch below stops the loop there and keeps
                // the provinces already parsed.
                val entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceJsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }

    /**
     * If this runs before initJsonData has published its lists, the picker gets empty lists, and
     * the guards in the callback turn every part of the choice into an empty string.
     */
    private fun showRegionPicker() {
        val pvOptions = OptionsPickerBuilder(
                requireActivity()) { options1, options2, options3, v ->
            val opt1tx = if (provinces.size > 0) provinces[options1].pickerViewText else ""
            // Each level is looked up only when its list has entries, so an empty level adds an
            // empty string to the combined text instead of throwing.
            val opt2tx = if (cityItems.size >
                    0 &&
                    cityItems[options1].size > 0
            ) cityItems[options1][options2] else ""
            val opt3tx = if (cityItems.size >
                    0 &&
                    areaItems[options1].size > 0 &&
                    areaItems[
                            options1][options2].size > 0
            ) areaItems[
                    options1][options2][options3] else ""
            // The three names are joined with no separator; for example, a province, a city and an
            // area chosen at indexes 0, 2 and 1 give the three texts run together in that order.
            var tx = opt1tx + opt2tx + opt3tx
            regionEdit.setText(tx)
            LogUtils.log("高德地图定位", mapHelper.myLocation())
            // These two fields are what the submit handler compares and sends, so only a choice
            // made in this picker affects the location check.
            resultCity = opt2tx
            resultProvince = opt1tx
            myLocation = mapHelper.myLocation()
        }
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("地区选择")//标题
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setDividerColor(resources.getColor(R.color.z1a0000))//设置分割线的颜色
                .setTextColorCenter(resources.getColor(R.color.z666666))//设置选中项的颜色
                .setContentTextSize(20)//滚轮文字大小
                .setSelectOptions(18, 0, 0)//设置默认选中项
                .setSubmitColor(resources.getColor(R.color.z227dfc))//确定按钮文字颜色
                .setCancelColor(resources.getColor(R.color.z227dfc))//取消按钮文字颜色
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .build<Any>()

        // Because the three lists are passed together, the picker links them: the second wheel
        // shows cityItems at the chosen province, and the third shows areaItems at the chosen
        // province and city.
        pvOptions.setPicker(provinces, cityItems, areaItems)
        pvOptions.show()
    }


    /**
     * 提交基础信息
     */
    private fun commitBasicInfo(
            city: String,
            address: String,
            jobType: String,
            incomeAmount: String
    ) {
        // The spinner shown here is hidden again in both the success and the error callback.
        progressBar.visibility = View.VISIBLE
        LogUtils.log("commitIdCard", "commitIdCard()")
        // The empty map is filled inside concatMap, so the parameters are built only when the
        // stream is subscribed, and the map is then passed straight to postBasicInfo.
        Observable.just<HashMapNull>(object : HashMapNull() {})
                .concatMap { param ->
                    param["city"] = city
                    param["address"] = address
                    param["jobType"] = jobType
                    param["monIncome"] = incomeAmount
                    // Both values come from preferences and fall back to the defaults given here
                    // when the key is missing.
                    param["avAmount"] = PrefsHelper.getString("two_title_tips", "0")
                    param["userId"] = PrefsHelper.getString("user_id", "3")

                    RetrofitManager.getInstance().apiService.postBasicInfo(param)
                }
                .compose(RxTransformers.applyLoading(requireContext()))
                .subscribe(object :
                        BaseObserver<BaseModels<Any?>>((requireActivity() as LoanDemandActivity).disposables) {
                    override fun onBaseNext(response: BaseModels<Any?>) {
                        progressBar.visibility = View.GONE
                        LogUtils.log("提交基础信息成功：", response.toString())
                        // Only code 200 moves the flow on; any other code leaves the user on this
                        // step and shows the code and the message.
                        if (response.code == 200) {
                            LogUtils.log("提交成功200：", response.toString())
                            // Passes 3 to the activity's IntCallback, which the comment in
                            // initViews ties to switching fragments.
                            switchListener.onResult(3)
                        } else {
                            ToastUtil.showError("code:" + response.code + "message:" + response.message)
                        }
                    }

                    // A failed request shows its message and clears the spinner, leaving the
                    // fields as they are so the user can submit again.
                    override fun onBaseError(message: String) {
                        ToastUtil.showError(message)
                        progressBar.visibility = View.GONE
                    }
                })
    }

    @SuppressLint("CheckResult")
    private fun requestLocationPermission() {
        // requestEach emits one result for each of the two permissions, in the order given here.
        RxPermissions(requireActivity()).requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .distinctUntilChanged { p -> p.granted } // both granted: one picker, not two
                .subscribe { permission ->
                    if (permission.granted) {
                        showRegionPicker()
                    } else {
                        // The rationale flag is false once the user has chosen not to be asked
                        // again, so in that case a denial passes silently with no toast.
                        if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtil.showToast("您拒绝定位权限申请")
                        }
                    }
                }
    }

    private fun showOccupationPicker() {
        val pvOptions = OptionsPickerBuilder(
                requireActivity()) { options1, options2, options3, v ->
            val occupation = if (occupationItems.size > 0) occupationItems[options1] else ""
            // The occupation picker has a single wheel, so only options1 is used, as an index into
            // occupationItems.
            identityTypeEdit.setText(occupation)
        }
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("职业类型选择")//标题
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setDividerColor(resources.getColor(R.color.z1a0000))//设置分割线的颜色
                .setTextColorCenter(resources.getColor(R.color.z666666))//设置选中项的颜色
                .setContentTextSize(20)//滚轮文字大小
                .setSelectOptions(0)//设置默认选中项
                .setSubmitColor(resources.getColor(R.color.z227dfc))//确定按钮文字颜色
                .setCancelColor(resources.getColor(R.color.z227dfc))//取消按钮文字颜色
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .build<Any>()
        // occupationItems is filled once in initViews, so the picker always has its six entries in
        // the order they were added.
        pvOptions.setPicker(occupationItems)
        pvOptions.show()
    }

    private fun showIncomePicker() {
        //条件选择器初始化
        val pvOptions = OptionsPickerBuilder(
                requireActivity()) { options1, options2, options3, v ->
            val income = if (incomeItems.size > 0) incomeItems[options1] else ""
            // The chosen income text is stored exactly as shown in the picker, and commitBasicInfo
            // sends it as monIncome.
            monthlyIncomeEdit.setText(income)
        }
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("月收入选择")//标题
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setDividerColor(resources.getColor(R.color.z1a0000))//设置分割线的颜色
                .setTextColorCenter(resources.getColor(R.color.z666666))//设置选中项的颜色
                .setContentTextSize(20)//滚轮文字大小
                .setSelectOptions(0)//设置默认选中项
                .setSubmitColor(resources.getColor(R.color.z227dfc))//确定按钮文字颜色
                .setCancelColor(resources.getColor(R.color.z227dfc))//取消按钮文字颜色
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .build<Any>()
        // Like the occupation picker, this one has a single wheel, and its default choice is the
        // first income range.
        pvOptions.setPicker(incomeItems)
        pvOptions.show()
    }
}

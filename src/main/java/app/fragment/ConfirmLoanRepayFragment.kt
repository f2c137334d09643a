/*
 * Shows the repay-confirmation screen and reports its two taps to the hosting activity through
 * IntValueCallback: 3 for the detail link and 4 for the repay button. On first build it stores 2
 * under "is_test" in PrefsHelper. The host activity must implement IntValueCallback, or the cast
 * in initViews throws ClassCastException.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bohefq.money.R
import app.listener.IntValueCallback
import app.util.AppState
import app.util.PrefsHelper

class ConfirmLoanRepayFragment : Fragment() {
    companion object

    private var param1: String? = null
    private var param2: String? = null
    private var rootView: View? = null
    private var listener: IntValueCallback? = null
    private fun initViews() {
        // The cast runs while the view is being created, so the activity is attached here and
        // listener is set before either click can happen.
        listener = activity as IntValueCallback
        PrefsHelper.put("is_test", 2)
        rootView!!.findViewById<TextView>(R.id.see_detail).setOnClickListener {
            // IS_BACK is set before the callback, so the activity already sees it when it handles
            // value 3.
            AppState.IS_BACK = true
            listener!!.onValue(3)
        }
        rootView!!.findViewById<Button>(R.id.confirm_repay_loan).setOnClickListener {
            listener!!.onValue(4)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate only once and reuse the same view afterwards
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_confirm_loan_repay, container, false)
            // Runs only on first inflation, so the prefs write and click listeners happen once per
            // instance and stay on the reused view.
            initViews()
        }
        return rootView
    }
}

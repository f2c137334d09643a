/*
 * Shows the loan-confirmation screen and reports a tap on its confirm button to the hosting
 * activity as code 2 through IntValueCallback. It writes 1 under "is_test" when its view is first
 * built and again each time it is shown after being hidden.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.bohefq.money.R
import app.listener.IntValueCallback
import app.util.PrefsHelper

class ConfirmLoanRequireFragment : Fragment() {
    companion object

    private var param1: String? = null
    private var param2: String? = null
    private var listener: IntValueCallback? = null
    private var rootView: View? = null
    private fun initViews() {
        PrefsHelper.put("is_test", 1)
        // The activity must implement IntValueCallback; otherwise this cast throws
        // ClassCastException.
        listener = activity as IntValueCallback
        rootView!!.findViewById<Button>(R.id.confirm_loan).setOnClickListener {
            listener!!.onValue(2)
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
            rootView = inflater.inflate(R.layout.fragment_confirm_loan_require, container, false)
            initViews()
        }
        return rootView
    }

    /**
     * This callback fires on show and hide transactions, not on the first add, so initViews also
     * writes the value.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden) {
            PrefsHelper.put("is_test", 1)
        }
    }


}

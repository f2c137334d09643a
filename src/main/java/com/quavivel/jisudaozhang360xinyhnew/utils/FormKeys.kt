/*
 * Three fixed tables read by index. keysum and key run in parallel, so entry i of each names the
 * same question and both must keep the same length and order. radioId is one flat list rather than
 * one entry per question, so a question's buttons are found by adding up the group sizes before
 * it.
 */
package com.quavivel.jisudaozhang360xinyhnew.utils

import com.bohefq.money.R

/**
 * The ten questions of loan-demand step three: keysum[i] is the preference key of question i's
 * answer, key[i] its request parameter, and radioId lists every group's buttons in question order
 * (3, 3, 3, 3, 3 + 2 sesame, 3, 2, 2, 2, 2).
 */
object FormKeys {
    val keysum = arrayOf(
        "step3_accumulation_fund", "step3_social_security", "step3_house_property", "step3_car_property",
        "step3_sesame_score", "step3_insurance_policy", "step3_car_loan", "step3_house_loan",
        "step3_use_borrow", "step3_micro_credit"
    )
    /**
     * Names are not derivable from keysum: index 8 pairs "step3_use_borrow" with "borrowUse".
     */
    val key = arrayOf(
        "accumulationFund", "socialSecurity", "houseProperty", "carProperty", "sesameScore",
        "insurancePolicy", "carLoan", "houseLoan", "borrowUse", "microCredit"
    )
    /**
     * 28 ids in all: 4 × 3, then 5, then 3, then 4 × 2. Question 5's group, for example, starts at
     * offset 3 + 3 + 3 + 3 + 5 = 17.
     */
    val radioId = intArrayOf(
        R.id.accumulation_fund_1, R.id.accumulation_fund_2, R.id.accumulation_fund_3,
        R.id.social_security_payment_1, R.id.social_security_payment_2, R.id.social_security_payment_3,
        R.id.step3_house_property_1, R.id.step3_house_property_2, R.id.step3_house_property_3,
        R.id.step3_car_property_1, R.id.step3_car_property_2, R.id.step3_car_property_3,
        R.id.step3_sesame_score_1, R.id.step3_sesame_score_2, R.id.step3_sesame_score_3,
        R.id.step3_sesame_score_4, R.id.step3_sesame_score_5,
        R.id.step3_insurance_policy_1, R.id.step3_insurance_policy_2, R.id.step3_insurance_policy_3,
        R.id.step3_car_loan_1, R.id.step3_car_loan_2,
        R.id.step3_house_loan_1, R.id.step3_house_loan_2,
        R.id.step3_use_borrow_1, R.id.step3_use_borrow_2,
        R.id.step3_micro_credit_1, R.id.step3_micro_credit_2
    )
}

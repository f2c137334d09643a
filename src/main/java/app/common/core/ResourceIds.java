/*
 * Gives screens their view ids through one class of constants, each field copying one generated
 * R.id entry and holding no logic. Code that reads ids here and code that reads R.id directly get
 * the same values.
 */
package app.common.core;

import com.bohefq.money.R;

/**
 * View ids that screens look up, each the same as its R.id.
 */
public final class ResourceIds {
    /**
     * Each field reads R.id directly, so renaming or removing the matching id in a layout makes
     * this class fail to compile. It does not fall back to a stale value.
     */
    public static final int com_title = R.id.com_title;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_user = R.id.iv_user;
    public static final int iv_verifacation = R.id.iv_verifacation;
    public static final int iv_getVerification = R.id.iv_getVerification;
    public static final int login = R.id.login;
    public static final int loginProgressBar = R.id.loginProgressBar;
    public static final int privacy_ima = R.id.privacy_ima;
    public static final int privacy_text = R.id.privacy_text;
    public static final int download = R.id.download;
    public static final int DownloadProgressBar = R.id.DownloadProgressBar;
    /**
     * The loandemand_ ids are kept here as they are named in the layouts, including the step and
     * between ids.
     */
    public static final int loandemand_title = R.id.loandemand_title;
    public static final int loandemand_step_mount = R.id.loandemand_step_mount;
    public static final int loandemand_step_two = R.id.loandemand_step_two;
    public static final int loandemand_step_two_mount = R.id.loandemand_step_two_mount;
    public static final int loandemand_step_three = R.id.loandemand_step_three;
    public static final int loandemand_step_three_mount = R.id.loandemand_step_three_mount;
    public static final int loandemand_between_one_two = R.id.loandemand_between_one_two;
    public static final int loandemand_between_two_three = R.id.loandemand_between_two_three;
    public static final int setting_list = R.id.setting_list;
    public static final int setting_chache_show = R.id.setting_chache_show;
    public static final int setting_about_us = R.id.setting_about_us;
    public static final int setting_sign_out = R.id.setting_sign_out;
}

/*
 * Collects a feedback text and up to three screenshots, then shows a completion panel after a
 * fixed two-second wait. initView routes the three image slots, the commit button and the back
 * button to onClick, and a text watcher keeps wordCount and the "n/200" label in step with the
 * box. Tapping a slot requests read-storage permission through RxPermissions and opens a
 * PictureSelector gallery of up to three images. The result fills slots starting at imageIndex and
 * advances imageIndex, so the next pick lands in the next empty slot. Commit with non-empty text
 * waits 2000 ms, clears the picture cache and adds or re-shows FeedbackCompleteFragment. The
 * result launchers are created in field initializers because AndroidX requires registration before
 * the activity reaches STARTED.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentTransaction;

import com.bohefq.money.R;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.manager.PictureCacheManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.fragment.FeedbackCompleteFragment;
import app.util.GlideEngine;
import app.util.LogUtils;
import app.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * <p> 功能:反馈activity;
 *    使用 ActivityResultLauncher 替代 onActivityResult
 * </p>
 */
public final class FeedbackActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Created on the first showCompleteFragment call and reused afterwards, so repeated
     * completions show one fragment instead of stacking copies.
     */
    public FeedbackCompleteFragment completeFragment;
    /**
     * Holds the transaction most recently begun in showCompleteFragment; each call replaces it
     * with a new one.
     */
    public FragmentTransaction fragmentTransaction;
    /**
     * Character count of the feedback box after the latest edit, 0 when the box is empty.
     */
    public int wordCount;

    /**
     * Slot (1 to 3) that the next gallery result starts filling; tapping slot 1 resets it to 1 and
     * onResult moves it forward.
     */
    public int imageIndex = 1;

    /**
     * ActivityResultContracts的使用
     *ActivityResultContracts是用来定义Activity交互的规范，用于启动新Activity以获取数据，
     *ActivityResultLauncher是Activity或Fragment持有的句柄，
     *用于启动ActivityResultContracts定义的调用
     *
     */
    public final ActivityResultLauncher<String> storagePermissionLauncher=registerForActivityResult(new ActivityResultContracts.RequestPermission(),it->{
        // Receives the single-permission grant as a boolean; both branches leave the screen
        // unchanged.
        if(it){//同意权限
        }else{//拒绝权限
        }
    });
    //权限数组
    public String[] permissions= new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    //multiple permission
    public final ActivityResultLauncher<String[]> multiPermissionLauncher=registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),it->{
        // A storage grant immediately opens the camera preview; the camera grant is checked only
        // afterwards and changes nothing.
        if(it.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)){// 同意
            // TakePicturePreview takes a Void input, so null is the only argument.
            getTakePictureLauncher().launch(null);
        }else {// 拒绝

        }
        if(it.get(Manifest.permission.CAMERA)) {// 同意
        }else {// 拒绝

        }
    });

    /**
     * 现在要跳转相机app拍摄,
     * registerForActivityResult(ActivityResultContracts.TakePicturePreview()) 用来接收拍摄的bitmap，
     * 至于拍摄时启动的activity将由注册的ActivityResultContracts自动处理
     * 这个launcher,没有固定的String type，它的type由你注册的getContract决定
     */
    public final ActivityResultLauncher<Void> takePictureLauncher=registerForActivityResult(new ActivityResultContracts.TakePicturePreview(),it->{
        // 返回拍摄的bitmap
        if (it != null) {
            // The preview bitmap is null when the user cancels; a real one always goes to slot 1,
            // whose placeholder is made INVISIBLE and so keeps its layout space.
            findViewById(R.id.feedback_image_mini_1).setVisibility(View.INVISIBLE);
            Glide.with(this).load(it).into((ImageView)findViewById(R.id.feedback_image_1));
        }
    });
    /**
     * OpenDocument takes an array of MIME types as input and returns the chosen document's Uri, or
     * null when nothing is picked.
     */
    public final ActivityResultLauncher<String[]> openDocumentLauncher=registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri it) {
            // 直接手机相册
            if (it != null) {
                // Reads the picked document through the content resolver because the Uri may not
                // map to a file path.
                ContentResolver resolver = getContentResolver();
                try {
                    // Try-with-resources closes the stream even if decoding or loading throws.
                    try (InputStream inputStream = resolver.openInputStream(it)) {
                        // The whole image is decoded into memory before Glide receives it.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        findViewById(R.id.feedback_image_mini_1).setVisibility(View.INVISIBLE);
                        // The outer class reference is needed because inside the anonymous
                        // callback this is the callback itself.
                        Glide.with(FeedbackActivity.this).load(bitmap).into((ImageView)findViewById(R.id.feedback_image_1));
                    }
                } catch (IOException e) {
                    // A missing or unreadable document only prints the trace, and slot 1 keeps its
                    // previous image.
                    e.printStackTrace();
                }
            }
        }
    });
    //startActivityForResult 启动外部的Activity，并从其中获取数据，不需要显式传递一个int类型的requestcode标识调用
    // 用于启动带有Intent的结果并返回结果Intent的协定。
    public final ActivityResultLauncher<Intent> startActivityLauncher=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // getData can be null, which is why the extra is read only behind a null check.
        Intent data = result.getData();
        int resultCode= result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            // The string extra keyed "extra" is read only on RESULT_OK and only when an Intent
            // came back.
            String extra = data != null ? data.getStringExtra("extra") : null;
            // 有结果返回
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // 无结果
        }
    });

    public FeedbackActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        // All three image slots share one handler; onClick decides which start slot applies.
        findViewById(R.id.feedback_image_mini_1).setOnClickListener(this);
        findViewById(R.id.feedback_image_mini_2).setOnClickListener(this);
        findViewById(R.id.feedback_image_mini_3).setOnClickListener(this);
        findViewById(R.id.feedback_commit).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.com_title)).setText(getString(R.string.mine_drawer_feedback));


        // Resources.getColor with a Theme argument exists from API 23, hence the M guard; older
        // devices keep the default spinner tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ((ProgressBar)findViewById(R.id.completeProgressBar)).getIndeterminateDrawable()
                    .setColorFilter(getResources().getColor(R.color.z227dfc, null), PorterDuff.Mode.SRC_IN);
        //textview字数监听
        ((AppCompatEditText)findViewById(R.id.feedback_box)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // TextUtils.isEmpty treats null and zero length alike, so the count is 0 for both;
                // 45 characters, for example, shows "45/200".
                setWordCount(TextUtils.isEmpty(editable) ? 0 : editable.length());
                ((TextView)findViewById(R.id.feedback_text_length)).setText(getWordCount() + "/200");
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_image_mini_1:
                // Only slot 1 resets the index, so a fresh pick refills from the first slot; slots
                // 2 and 3 keep whatever index the last result left.
                imageIndex = 1;
                requestGalleryPermission();
                break;
            case R.id.feedback_image_mini_2:
            case R.id.feedback_image_mini_3:
                requestGalleryPermission();
                break;
            case R.id.feedback_commit:
                // An empty box only shows a toast; any non-empty text, whatever its length, goes
                // to submit.
                if (!TextUtils.isEmpty(((AppCompatEditText)findViewById(R.id.feedback_box)).getText())){
                    submitFeedback();
                } else {
                    ToastUtil.show("请输入反馈内容");
                }
                break;
            case R.id.iv_back:
                // Leaving the screen removes the files PictureSelector cached for compression
                // before finishing.
                PictureCacheManager.deleteAllCacheDirFile(this);
                PictureCacheManager.deleteAllCacheDirRefreshFile(this);
                finish();
                break;
        }
    }

    public final void submitFeedback() {
        // Submission is only a fixed 2000 ms wait; nothing in this method reads the text box or
        // the chosen images.
        findViewById(R.id.completeProgressBar).setVisibility(View.VISIBLE);
        // The Handler is created on the main thread, so the delayed block runs on the main looper
        // and can touch views.
        new Handler().postDelayed(() -> {
            // A screen left in the meantime gets no completion view.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            findViewById(R.id.completeProgressBar).setVisibility(View.GONE);
            //删除相册缓存
            PictureCacheManager.deleteAllCacheDirFile(this);
            PictureCacheManager.deleteAllCacheDirRefreshFile(this);
            showCompleteFragment();
        },2000);
    }

    /**
     * 反馈完成之后 弹出一个fragment
     */
    public final void showCompleteFragment() {
        // Revealing the container and hiding commit keeps the same entry from being submitted
        // again on this screen.
        findViewById(R.id.feedback_complete).setVisibility(View.VISIBLE);
        findViewById(R.id.feedback_commit).setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        setFragmentTransaction(fragmentTransaction);
        // The first completion adds the fragment into the container; later ones only show the
        // existing instance.
        if(completeFragment==null){
            completeFragment = new FeedbackCompleteFragment();
            getFragmentTransaction().add(R.id.feedback_complete,completeFragment);
        }else {
            getFragmentTransaction().show(completeFragment);
        }
        // The screen may have been stopped during the delay, when a plain commit throws.
        getFragmentTransaction().commitAllowingStateLoss();
    }

    /**
     * 申请权限
     */
    @SuppressLint("CheckResult")
    public final void requestGalleryPermission() {
        // requestEach emits one result per requested permission, one here. A grant opens the
        // gallery, a denial with rationale shows a toast, and a permanent denial does nothing.
        new RxPermissions(this).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(permission -> {
            if (permission.granted) {
                // The gallery allows images only, at most 3, with no camera entry, and compresses
                // the picks at quality 80 with minimumCompressSize 100.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.getInstance())
                        .isWeChatStyle(true)
                        .maxSelectNum(3)
                        .isCamera(false)
                        .isCompress(true)
                        .minimumCompressSize(100)
                        .compressQuality(80)
                        .synOrAsy(true)
                        .isPreviewVideo(false)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // Logs the number of picks and the first picked entry.
                                LogUtils.log("所有信息", result.size() + "<----------->" + result.get(0));

                                // The current start slot decides where each picked image goes.
                                switch (getImageIndex()) {
                                    case 1:
                                        // From slot 1, one pick fills slot 1, reveals slot 2 with
                                        // its placeholder and moves the index to 2.
                                        if (result.size() == 1) {
                                            findViewById(R.id.feedback_image_mini_1).setVisibility(View.GONE);
                                            Glide.with(FeedbackActivity.this)
                                                    .load(result.get(0).getPath())
                                                    .into((ImageView)findViewById(R.id.feedback_image_1));
                                            findViewById(R.id.feedback_image_2).setVisibility(View.VISIBLE);
                                            findViewById(R.id.feedback_image_mini_2).setVisibility(View.VISIBLE);
                                            setImageIndex(2);
                                        } else if (result.size() == 2) {
                                            findViewById(R.id.feedback_image_mini_1).setVisibility(View.GONE);
                                            findViewById(R.id.feedback_image_2).setVisibility(View.VISIBLE);
                                            Glide.with(FeedbackActivity.this)
                                                    .load(result.get(0).getPath())
                                                    .into((ImageView)findViewById(R.id.feedback_image_1));
                                            Glide.with(FeedbackActivity.this)
                                                    .load(result.get(1).getPath())
                                                    .into((ImageView)findViewById(R.id.feedback_image_2));
                                            findViewById(R.id.feedback_image_3).setVisibility(View.VISIBLE);
                                            findViewById(R.id.feedback_image_mini_3).setVisibility(View.VISIBLE);
                                            setImageIndex(3);
                                        } else if (result.size() == 3) {
                                            findViewById(R.id.feedback_image_mini_1).setVisibility(View.GONE);
                                            findViewById(R.id.feedback_image_2).setVisibility(View.VISIBLE);
                                            findViewById(R.id.feedback_image_3).setVisibility(View.VISIBLE);
                                            Glide.with(FeedbackActivity.this)
                                                    .load(result.get(0).getPath())
                                                    .into((ImageView)findViewById(R.id.feedback_image_1));
                                            Glide.with(FeedbackActivity.this)
                                                    .load(result.get(1).getPath())
                                                    .into((ImageView)findViewById(R.id.feedback_image_2));
                                            Glide.with(FeedbackActivity.this)
                                                    .load(result.get(2).getPath())
                                                    .into((ImageView)findViewById(R.id.feedback_image_3));
                                        }
                                        break;
                                    // At slot 2 one pick, or the first two of more, are placed,
                                    // since only slots 2 and 3 remain.
                                    case 2:
                                        if (result.size() == 1) {
                                            findViewById(R.id.feedback_image_mini_2).setVisibility(View.GONE);
                                            Glide.with(FeedbackActivity.this)
                                                    .load(result.get(0).getPath())
                                                    .into((ImageView)findViewById(R.id.feedback_image_2));
                                            findViewById(R.id.feedback_image_3).setVisibility(View.VISIBLE);
                                            findViewById(R.id.feedback_image_mini_3).setVisibility(View.VISIBLE);
                                            setImageIndex(3);
                                        } else if (result.size() >= 2) {
                                            findViewById(R.id.feedback_image_mini_2).setVisibility(View.GONE);
                                            findViewById(R.id.feedback_image_2).setVisibility(View.VISIBLE);
                                            findViewById(R.id.feedback_image_3).setVisibility(View.VISIBLE);
                                            Glide.with(FeedbackActivity.this)
                                                    .load(result.get(0).getPath())
                                                    .into((ImageView)findViewById(R.id.feedback_image_2));
                                            Glide.with(FeedbackActivity.this)
                                                    .load(result.get(1).getPath())
                                                    .into((ImageView)findViewById(R.id.feedback_image_3));
                                        }
                                        break;
                                    // Slot 3 takes only the first pick and replaces its image each
                                    // time; the index stays at 3.
                                    case 3:
                                        findViewById(R.id.feedback_image_mini_3).setVisibility(View.GONE);
                                        Glide.with(FeedbackActivity.this)
                                                .load(result.get(0).getPath())
                                                .into((ImageView)findViewById(R.id.feedback_image_3));
                                        break;
                                }
                            }

                            // Cancelling leaves every slot and the index as they were.
                            @Override
                            public void onCancel() {
                                // 取消
                            }
                        });
            } else if (permission.shouldShowRequestPermissionRationale) {
                //禁止
                ToastUtil.show("拒绝权限申请");
            }
        });
    }

    public final int getImageIndex() {
        return imageIndex;
    }

    /**
     * Called only from the gallery callback to point at the next empty slot.
     */
    public final void setImageIndex(int i) {
        imageIndex = i;
    }

    public final int getWordCount() {
        return wordCount;
    }


    public final void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
    /**
     * Set once per showCompleteFragment call before the transaction is used.
     */
    public final void setFragmentTransaction(FragmentTransaction fragmentTransaction) {
        this.fragmentTransaction = fragmentTransaction;
    }
    public final FragmentTransaction getFragmentTransaction() {
        return fragmentTransaction;
    }
    /**
     * Used by the multi-permission callback once storage access is granted.
     */
    public final ActivityResultLauncher<Void> getTakePictureLauncher() {
        return takePictureLauncher;
    }

}

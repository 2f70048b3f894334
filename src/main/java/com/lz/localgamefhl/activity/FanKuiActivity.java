/*
 * Runs a feedback screen where the user types text, sees a live character count, and submits it to
 * a server. A click on the upload frame hides the keyboard and trims the text. Blank text is
 * rejected with a toast; otherwise the text is sent as a URL-encoded form post through HttpUtil.
 * The JSON reply's message is decoded and toasted, and a status of 0 closes the screen. The
 * mBooleanIsUpload flag blocks a second post while one is pending, and both callbacks clear it.
 */
package com.lz.localgamefhl.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.ToastUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class FanKuiActivity extends BaseActivity {

    private EditText mEditText;
    private FrameLayout mFrameUpLoad;
    private TextView mTextLength;
    private InputMethodManager mInputManager;

    /**
     * Both clickable views, the back icon and the upload frame, share this listener and are
     * dispatched by view id in onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
    /**
     * True from the moment a post is sent until either HTTP callback runs, so repeated taps during
     * a pending request send nothing.
     */
    private boolean mBooleanIsUpload;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        initView();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(mClickListener);
        mFrameUpLoad = (FrameLayout) findViewById(R.id.fl_upload);
        mFrameUpLoad.setOnClickListener(mClickListener);
        // Starts dimmed because the field starts empty. Alpha is only a visual cue: clicks still
        // reach onPageViewClick, which rejects blank text itself.
        mFrameUpLoad.setAlpha(0.4f);
        mTextLength = (TextView) findViewById(R.id.tv_text_length);
        mTextLength.setText("0");
        mEditText = (EditText) findViewById(R.id.et_fankui);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the raw length, but the alpha uses trimmed text. For example,
                // three spaces show "3" while the button stays dimmed at 0.4.
                String textToString = s.toString();
                if (TextUtils.isEmpty(textToString)){
                    mTextLength.setText("0");
                }else{
                    mTextLength.setText("" + textToString.length());
                }
                if (TextUtils.isEmpty(textToString.trim())){
                    mFrameUpLoad.setAlpha(0.4f);
                }else{
                    mFrameUpLoad.setAlpha(1.0f);
                }
            }
        });
    }

    private void onPageViewClick(View v) {
        // When mAntiShake.check(v) returns true, the click is dropped before any id handling.
        if (mAntiShake.check(v)){
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }else if (id == R.id.fl_upload){
            if (mEditText == null){
                return;
            }
            // The input method service is looked up on the first upload click and cached for later
            // clicks.
            if (mInputManager == null) {
                mInputManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            }
            // The keyboard is hidden before validation, so it closes even when the empty-text
            // toast is shown.
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String trim = mEditText.getText().toString().trim();
            if(TextUtils.isEmpty(trim)){
                ToastUtils.showShortToast(this,"意见和建议不能为空");
                return;
            }
            startUploadSugestion(trim);
        }
    }

    private void startUploadSugestion(String text) {
        // Repeats the blank check so this method rejects empty input no matter which caller passes
        // it.
        if (TextUtils.isEmpty(text)){
            ToastUtils.showShortToast(this,"意见和建议不能为空");
            return;
        }
        if (mBooleanIsUpload){
            return;
        }
        // Set before the request is issued; only requestSuccess or requestFailure clears it.
        mBooleanIsUpload = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action","addFeedback");
        // URLEncoder.encode without a charset argument uses the platform default charset.
        params.put("content", URLEncoder.encode(text));
        HttpUtil.getInstance().postFormRequest(this, "https://app.feedback-host.example//miniapp/com/feedback.ashx"
                , params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared before parsing, so a malformed reply that makes the JSONObject
                // constructor throw still allows a new submission.
                mBooleanIsUpload = false;
                JSONObject jsonObject = new JSONObject(result);
                // A missing status yields -1, which keeps the screen open; only status 0 finishes
                // it.
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                String msg = JsonUtil.getStringInJson(jsonObject, "msg", "");
                // The message is URL-decoded before display. An empty or absent msg shows no
                // toast.
                if(!TextUtils.isEmpty(msg)){
                    ToastUtils.showShortToast(FanKuiActivity.this,URLDecoder.decode(msg));
                }
                if(status == 0){
                    FanKuiActivity.this.finish();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network error the typed text stays in the field, so the user can tap upload
                // again once the flag is reset.
                mBooleanIsUpload = false;
                ToastUtils.showShortToast(FanKuiActivity.this,"提交失败，请检查网络后重试");
            }
        });
    }
}

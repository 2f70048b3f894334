/*
 * Builds three kinds of full-window dialogs on top of AlertDialog: an app update prompt that
 * either opens the download link in a browser or downloads and installs the APK with a moving
 * progress label, two privacy-policy consent prompts, and a generic two-button confirm dialog. All
 * of them share the single myDialog field of the process-wide instance, so only one dialog from
 * this helper is up at a time, and every show method returns early while the current one is
 * showing. Each show method follows the same order: create, show, size the window, replace its
 * content with an inflated layout, then wire listeners that dismiss myDialog and report back
 * through IOnBtnClick.
 */
package com.lz.localgamefhl.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.BaseActivity;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.localgamefhl.utils.ShakeUtils.AntiShake;
import com.lz.localgamefhl.utils.html.HtmlTextUtil;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特制一些不常用的dialog，常用的放到UI类中
 */
public class DialogUtil {
    /**
     * Shared by both buttons of the update dialog; whenever its check returns true for the clicked
     * view, that click is dropped before any work is done.
     */
    private AntiShake mAntiShake = new AntiShake();
    /**
     * The one dialog this helper currently owns; every show method tests isShowing on it before
     * overwriting it, and every button handler dismisses through it.
     */
    private Dialog myDialog;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * May return null before any show call, or a dialog that has already been dismissed.
     */
    public Dialog getMyDialog() {
        return myDialog;
    }
    /**
     * Created lazily by the first getInstance call and reused afterwards, so myDialog is shared by
     * every caller in the process.
     */
    private static DialogUtil instance;
    private DialogUtil(){}
    public static DialogUtil getInstance(){
        if (instance == null){
            instance = new DialogUtil();
        }
        return instance;
    }
    /**
     * 版本更新
     * forceupdate 为1时显示忽略按钮，其他隐藏
     * newversion 新版本号名
     * releasenotes 升级简述
     * updateUrl 经过url编码的下载地址
     * downloadtype 1跳转到浏览器 其他下载
     */
    public void showUpdataVersionDialog(final BaseActivity activity,String forceupdate,String newversion,String releasenotes,final String updateUrl,final String downloadType){
        // A missing activity, force flag, version name or URL aborts silently; empty release notes
        // are allowed and simply leave the text blank.
        if (activity == null || TextUtils.isEmpty(forceupdate) || TextUtils.isEmpty(newversion)
                || TextUtils.isEmpty(updateUrl)){
            return;
        }
        // Refuse to stack a second dialog over one that is still on screen.
        if (myDialog != null && myDialog.isShowing()){
            return;
        }

        // show() is called before the window content is replaced because the AlertDialog installs
        // its own layout when it is first shown; setting the custom view afterwards makes it the
        // final content.
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window mDialogWindow = myDialog.getWindow();
        mDialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        View rootView = View.inflate(activity, R.layout.dialog_update_version,null);
        mDialogWindow.setContentView(rootView);
        // Not cancelable, so neither back nor an outside tap closes it; in this method only the
        // ignore button dismisses it.
        myDialog.setCancelable(false);
        LinearLayout ll_root = rootView.findViewById(R.id.ll_root);
        ll_root.setBackground(null);
        TextView tv_verison_check_releasenotes = rootView.findViewById(R.id.tv_verison_check_releasenotes);
        // Release notes arrive URL-encoded; the decoded text goes through HtmlTextUtil, and the
        // movement method set next lets any ClickableSpan in the result receive taps.
        String releaseNotesSource = TextUtils.isEmpty(releasenotes) ?  "" :
                URLDecoder.decode(releasenotes);//decode这个url
        tv_verison_check_releasenotes.setText(HtmlTextUtil.getClickableSpan(activity,releaseNotesSource));
        tv_verison_check_releasenotes.setMovementMethod(LinkMovementMethod.getInstance());
        final LinearLayout ll_progress = rootView.findViewById(R.id.ll_progress);
        final TextView tv_progress = rootView.findViewById(R.id.tv_progress);
        final ProgressBar pb_versin_check = rootView.findViewById(R.id.pb_versin_check);
        // The progress row stays hidden until a download actually starts.
        ll_progress.setVisibility(View.GONE);
        final LinearLayout ll_version_btn = rootView.findViewById(R.id.ll_version_btn);
        FrameLayout fl_verison_startupdate = rootView.findViewById(R.id.fl_verison_startupdate);
        TextView tv_verison_ignore = rootView.findViewById(R.id.tv_verison_ignore);
        tv_verison_ignore.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (mAntiShake.check(v)){
                    return;
                }
                // The skipped version name is stored before closing, so other code can read which
                // version the user chose to ignore.
                SharedPreferencesUtil.getInstance(activity).setNewVerison(newversion);
                if (myDialog != null){
                    myDialog.dismiss();
                }
            }
        });
        // Only forceupdate "1" offers the ignore button; any other value hides it and leaves the
        // update button as the only way forward.
        if ("1".equals(forceupdate)){
            tv_verison_ignore.setVisibility(View.VISIBLE);
            tv_verison_ignore.setClickable(true);
        }else {
            tv_verison_ignore.setVisibility(View.GONE);
            tv_verison_ignore.setClickable(false);
        }
        ll_version_btn.setVisibility(View.VISIBLE);
        // Pixel geometry for the percentage label: its left margin starts at 24dp and moves right
        // by up to progressRealWidth, which is the fitted 270dp width minus 88dp, as progress runs
        // from 0 to 100.
        final int leftMargin = ScreenUtils.dp2px(activity,24);
        final int progressRealWidth = ScreenUtils.getFitScreenSizeDp2Px(activity,270.0F)-
                ScreenUtils.dp2px(activity,88);
        fl_verison_startupdate.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (mAntiShake.check(v)){
                    return;
                }

                // downloadType "1" only opens the decoded URL with ACTION_VIEW and leaves the
                // dialog up; a failure to launch is just logged.
                if ("1".equals(downloadType)){//跳转到浏览器
                    try {
                        Uri uri = Uri.parse(URLDecoder.decode(updateUrl));
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Swap the buttons for the progress row and reset both the bar and the label to 0%
                // before the download begins.
                if (ll_progress != null){
                    ll_progress.setVisibility(View.VISIBLE);
                }
                if (ll_version_btn != null){
                    ll_version_btn.setVisibility(View.GONE);
                }
                if (pb_versin_check != null){
                    pb_versin_check.setProgress(0);
                }
                if (tv_progress != null){
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
                    layoutParams.leftMargin = leftMargin;
                    tv_progress.setLayoutParams(layoutParams);
                    tv_progress.setText("0%");
                }
                // The file name is the URL-encoded source app name, then the version, then .apk;
                // for example an empty app name and version 2.1.0 give 2.1.0.apk.
                String sourceAppName = LzAdAndOcpcSharedPreferencesUtil.getInstance(activity).getAppName();
                if (TextUtils.isEmpty(sourceAppName)){
                    sourceAppName = "";
                }else {
                    sourceAppName = URLEncoder.encode(sourceAppName);
                }
                String downLoadName =  sourceAppName+ newversion + ".apk";
                String downLoadPath = ApkFile.getDownLoadPath(activity,downLoadName);
                // On an empty path the buttons come back, so the user can tap again.
                if (TextUtils.isEmpty(downLoadPath)){//防止存储权限无权限，造成downLoadPath为空
                    if (ll_progress != null){
                        ll_progress.setVisibility(View.GONE);
                    }
                    if (ll_version_btn != null){
                        ll_version_btn.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // updateUrl is kept in its encoded form, so it is decoded here as well; the
                // callbacks below drive the progress UI.
                FileDownLoadUtil.startDownLoadFile(URLDecoder.decode(updateUrl), downLoadPath, "", new FileDownLoadUtil.FileDownLoaderCallBack() {
                    @Override
                    public void downLoadComplated(BaseDownloadTask downloader) {
                        // On completion the bar is filled, the label moves to the right end
                        // (leftMargin + progressRealWidth), the buttons return and ApkFile.install
                        // gets the file at the task's path; the dialog itself stays open.
                        if (pb_versin_check != null){
                            pb_versin_check.setProgress(100);
                        }
                        if (ll_progress != null){
                            ll_progress.setVisibility(View.GONE);
                        }
                        if (ll_version_btn != null){
                            ll_version_btn.setVisibility(View.VISIBLE);
                        }
                        if (tv_progress != null){
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
                            layoutParams.leftMargin = leftMargin + progressRealWidth;
                            tv_progress.setLayoutParams(layoutParams);
                            tv_progress.setText("100%");
                        }
                        ApkFile.install(activity, new File(downloader.getPath()));
                    }

                    @Override
                    public void downLoadError(BaseDownloadTask downloader, Throwable e) {
                        // On error the progress row is hidden and the buttons return, leaving the
                        // dialog open for another try.
                        if (ll_progress != null){
                            ll_progress.setVisibility(View.GONE);
                        }
                        if (ll_version_btn != null){
                            ll_version_btn.setVisibility(View.VISIBLE);
                        }
                    }

                    // A pause changes nothing, so the bar and label keep their last values.
                    @Override
                    public void downLoadPause(BaseDownloadTask downloader, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void downLoadProgress(BaseDownloadTask downloader, int soFarBytes, int totalBytes) {
                        // A non-positive total is skipped; dividing by zero would give Infinity,
                        // which the int cast turns into Integer.MAX_VALUE.
                        if (totalBytes <= 0){
                            return;
                        }
                        // Truncated percentage, e.g. 512 of 2048 bytes gives 25; with a 600px
                        // progressRealWidth the label then sits 150px past leftMargin.
                        int progress = (int) (((double)soFarBytes/totalBytes)*100);
                        if (pb_versin_check != null){
                            pb_versin_check.setProgress(progress);
                        }
                        if (tv_progress != null){
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
                            layoutParams.leftMargin = (int) (leftMargin + progressRealWidth * (progress/100.0));
                            tv_progress.setLayoutParams(layoutParams);
                            tv_progress.setText(progress+"%");
                        }
                    }
                });
            }
        });
    }


    /**
     * 不同意隐私协议时弹出的dialog，回调0同意1不同意
     */
    public void showDisagreeYinsiXieYiDialog(final Activity activity, final IOnBtnClick iOnBtnClick){
        // Same single-dialog guard and full-window setup as the update dialog; it is not
        // cancelable, so the user must press one of the two buttons.
        if (activity == null){
            return;
        }
        if (myDialog != null && myDialog.isShowing()){
            return;
        }
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window mDialogWindow = myDialog.getWindow();
        mDialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        View rootView = View.inflate(activity, R.layout.dialog_disagree_xieyi,null);
        mDialogWindow.setContentView(rootView);
        myDialog.setCancelable(false);
        RelativeLayout rl_root = rootView.findViewById(R.id.rl_root);
        rl_root.setBackground(null);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        tv_title.setText("温馨提示");
        TextView tv_des = rootView.findViewById(R.id.tv_des);
        // Indices 19 to 25 cover the bracketed policy title 《隐私政策》, which follows the six leading
        // spaces and thirteen other characters; both spans below must move with any edit to this
        // text.
        SpannableString spannableString = new SpannableString("      根据相关法律规定，请您同意《隐私政策》的条款内容后再开始使用我们的应用服务。");
        // Tapping the title sends a WebViewWithoutParams ClickBean through ClickUtil, with the
        // bundled asset page as its url.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject2 = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject2.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject2.toString());
                    ClickUtil.click(activity, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },19,25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // HtmlTextUtil.NoUnderlineSpan runs from 0 to 25, so it also covers the link range.
        spannableString.setSpan(new HtmlTextUtil.NoUnderlineSpan(),0,25,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#c29c84")),19,25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());
        rootView.findViewById(R.id.fl_know).setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // Agreeing records setHasshowysxy(true) before dismissing, then reports 0.
                SharedPreferencesUtil.getInstance(activity).setHasshowysxy(true);
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null){
                    iOnBtnClick.onClick(0);
                }
            }
        });
        TextView tv_noagree = rootView.findViewById(R.id.tv_noagree);
        tv_noagree.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // Disagreeing stores nothing, closes the dialog and reports 1.
                if (myDialog != null){
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null){
                    iOnBtnClick.onClick(1);
                }
            }
        });
        // The toast appears as soon as the dialog opens, not on a button press.
        ToastUtils.showShortToast(activity,"同意后可继续使用");
    }
    /**
     * 不同意隐私协议，再次弹出dialog，这里的接口回调只回调点击同意的事件
     */
    public void showDisagreeYinsiXieYiDialogAgain(final Activity activity, final IOnBtnClick iOnBtnClick){
        if (activity == null){
            return;
        }
        if (myDialog != null && myDialog.isShowing()){
            return;
        }
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window mDialogWindow = myDialog.getWindow();
        mDialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        View rootView = View.inflate(activity, R.layout.dialog_disagree_xieyi,null);
        mDialogWindow.setContentView(rootView);
        myDialog.setCancelable(false);
        RelativeLayout rl_root = rootView.findViewById(R.id.rl_root);
        rl_root.setBackground(null);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        // Same layout, spans and agree handling as the first consent dialog; only the title and
        // the disagree button differ.
        tv_title.setText("亲，要不再想想");
        TextView tv_des = rootView.findViewById(R.id.tv_des);
        SpannableString spannableString = new SpannableString("      根据相关法律规定，请您同意《隐私政策》的条款内容后再开始使用我们的应用服务。");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject2 = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject2.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject2.toString());
                    ClickUtil.click(activity, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },19,25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new HtmlTextUtil.NoUnderlineSpan(),0,25,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#c29c84")),19,25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.setText(spannableString);
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());
        rootView.findViewById(R.id.fl_know).setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                SharedPreferencesUtil.getInstance(activity).setHasshowysxy(true);
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null){
                    iOnBtnClick.onClick(0);
                }
            }
        });
        TextView tv_noagree = rootView.findViewById(R.id.tv_noagree);
        // The disagree button is relabelled, and instead of calling back it closes the dialog and
        // ends the app through AppManager.appExit.
        tv_noagree.setText("退出应用");
        tv_noagree.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null){
                    myDialog.dismiss();
                }
                //退出应用
                AppManager.getInstance().appExit();
            }
        });
    }

    /**
     * 自定义注销dialog
     * cancelable 是否可取消
     * iOnBtnClick 回调0按钮1取消
     */
    public void showZhuxiaoDialog(final Activity activity, String title, String des, String btn1, String btn2, boolean cancelable, final IOnBtnClick iOnBtnClick){
        if (activity == null){
            return;
        }
        if (myDialog != null && myDialog.isShowing()){
            return;
        }
        myDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .create();
        myDialog.show();
        myDialog.setOwnerActivity(activity);
        Window mDialogWindow = myDialog.getWindow();
        // The height is the measured screen height here, not MATCH_PARENT as in the other dialogs.
        mDialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(activity));
        View rootView = View.inflate(activity, R.layout.dialog_zhuxiao,null);
        mDialogWindow.setContentView(rootView);
        // Back-press cancelling follows the caller's flag, but the root tap below dismisses
        // whatever that flag is.
        myDialog.setCancelable(cancelable);
        RelativeLayout rl_root = rootView.findViewById(R.id.rl_root);
        // A tap on the root layout closes the dialog without calling back, so the caller receives
        // neither 0 nor 1.
        rl_root.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null){
                    myDialog.dismiss();
                }
            }
        });
        // Title and description are looked up through the window, which searches the same inflated
        // tree; an empty argument keeps the layout's own text.
        TextView tv_title = mDialogWindow.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        TextView tv_des = mDialogWindow.findViewById(R.id.tv_des);
        if (!TextUtils.isEmpty(des)){
            tv_des.setText(des);
        }
        TextView tv_btn1 = rootView.findViewById(R.id.tv_btn1);
        if (!TextUtils.isEmpty(btn1)){
            tv_btn1.setText(btn1);
        }
        tv_btn1.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null){
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null){
                    iOnBtnClick.onClick(0);
                }
            }
        });
        // An empty btn2 hides the second button and leaves a one-button dialog; a view set to GONE
        // gets no clicks, so its listener stays idle.
        TextView tv_btn2 = rootView.findViewById(R.id.tv_btn2);
        if (!TextUtils.isEmpty(btn2)){
            tv_btn2.setText(btn2);
        }else {
            tv_btn2.setVisibility(View.GONE);
        }
        tv_btn2.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null){
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null){
                    iOnBtnClick.onClick(1);
                }
            }
        });
    }
}

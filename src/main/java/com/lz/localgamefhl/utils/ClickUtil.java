/*
 * Dispatches a server-configured click action, chosen by its method name, to an app page, the
 * browser, a chat app, the membership page, the app market or the clipboard. Names that match no
 * branch do nothing. Exceptions thrown inside are caught and printed rather than passed to the
 * caller.
 */
package com.lz.localgamefhl.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lz.localgamefhl.activity.CommonWebView;
import com.lz.localgamefhl.activity.CommonWebViewWithoutParams;
import com.lz.localgamefhl.activity.FanKuiActivity;
import com.lz.localgamefhl.bean.ClickBean;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;

import org.json.JSONObject;

public class ClickUtil {

    /**
     * 后台配置的点击事件
     * @param context 当前的activity
     * @param clickBean 点击事件数据
     */
    public static void click(Context context,ClickBean clickBean){
        if(context==null||clickBean==null){
            return;
        }
        try{
            String method = clickBean.getMethod();
            if(TextUtils.isEmpty(method)) return;
            if("ShowSharePannel".equals(method)){

            }
            else if("Share".equals(method)){

            }
            else if("OpenFanKui".equals(method)){
                Intent intent = new Intent(context,FanKuiActivity.class);
                context.startActivity(intent);
            }
            else if("WebView".equals(method)){
                // The config is URL-decoded into the "config" extra; a null config makes decode
                // throw, the outer catch absorbs it, and no page opens.
                Intent intent = new Intent(context,CommonWebView.class);
                intent.putExtra("config", URLDecoder.decode(clickBean.getConfig()));
                context.startActivity(intent);
            }
            else if("WebViewWithoutParams".equals(method)){
                Intent intent = new Intent(context,CommonWebViewWithoutParams.class);
                intent.putExtra("config", URLDecoder.decode(clickBean.getConfig()));
                context.startActivity(intent);
            }
            else if("Browser".equals(method)){
                try{
                    String browserUrl = clickBean.getUrl();
                    // An empty URL opens nothing, and a URL that no app can view throws
                    // ActivityNotFoundException, which is caught here.
                    if(!TextUtils.isEmpty(browserUrl)){
                        Intent browserintent = new Intent();
                        browserintent.setData(Uri.parse(browserUrl));
                        browserintent.setAction("android.intent.action.VIEW");
                        context.startActivity(browserintent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if("OpenQQ".equals(method)){

                try {
                    // The configured number is put into the chat URI as is; if no installed app
                    // handles the scheme, the failed start is caught.
                    String url="mqqwpa://im/chat?chat_type=crm&uin="  + clickBean.getQq() + "&version=1&src_type=web&web_src=oicqzone.com";
                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if("OpenWxfk".equals(method)){
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
                // 微信客服功能所需的最低版本
                if(api.getWXAppSupportAPI() >= 671090490){
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID";///企业ID
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; //客户链接
                    api.sendReq(req);
                }else{
                    ToastUtils.showShortToast(context,"微信版本过低，请先升级微信");
                }

            }
            else if("czVip".equals(method)){// 打开会员充值页面
                // Passing null replaces any pay-success callback stored earlier in CzVipManager;
                // the page opens only while IndexActivity is alive.
                CzVipManager.getInstance().openCzVipPage(null);
            }
            else if("OpenMarketDetail".equals(method)){
                // The market jump and the copy action need an Activity; with any other context
                // they do nothing.
                if(context instanceof Activity){
                    Activity mActivity = (Activity)context;
                    String packageName = mActivity.getPackageName();
                    MarketJumpUtil.jumpMarketByBrand(mActivity,packageName);
                }
            }
            else if("copyContent".equals(method)){
                if(!(context instanceof Activity)) return;
                Activity mActivity = (Activity)context;
                String config = clickBean.getConfig();
                if(TextUtils.isEmpty(config)) return;
                // Config must be a JSON object such as {"content":"abc","msg":"Copied"}; invalid
                // JSON throws JSONException, which the outer handler catches.
                JSONObject jsonConfig = new JSONObject(config);
                String content = JsonUtil.getStringInJson(jsonConfig,"content","");
                String msg = JsonUtil.getStringInJson(jsonConfig,"msg","");
                try{
                    // Empty content copies nothing, and an empty msg copies without a toast.
                    if(TextUtils.isEmpty(content)){
                        return;
                    }
                    ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);//获取剪贴板管理器：
                    clip.setText(content); // 复制
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showShortToast(mActivity, msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

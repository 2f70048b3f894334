/*
 * Turns a string that contains one [URL]{json}[/URL] tag into a SpannableString. The tag is
 * replaced by the JSON "text" value, and that text becomes a coloured, underline-free link.
 * Tapping the link fires an ACTION_VIEW intent for the JSON "url" value through Clickable. A
 * string without both markers is parsed as HTML instead. Empty input, a null context or any
 * parsing failure returns null. NoUnderlineSpan is public and is also used by other views to strip
 * link underlines.
 */
package com.lz.localgamefhl.utils.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.net.URLDecoder;

import org.json.JSONObject;

public class HtmlTextUtil {

    /**
     *
     * 说明:预处理tag[URL]text:xxx[/URL]
     */
    public static SpannableString getClickableSpan(final Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        try {
            // Only the first [URL] and the first [/URL] are used, so any later tag stays as
            // literal text. If [/URL] comes before [URL], substring throws and the method returns
            // null.
            if (str.contains("[URL]") && str.contains("[/URL]")) {
                int index=str.indexOf("[URL]");
                int mIndex2=str.indexOf("[/URL]");
                // The part between the markers must be a JSON object, e.g.
                // {"text":"go","url":"...","color":"#ff0000"}. Any other content throws
                // JSONException and the method returns null.
                String urlstr=str.substring(index+"[URL]".length(),mIndex2);
                JSONObject jsonObject=new JSONObject(urlstr);
                String text="",
                        url="";
                if(jsonObject.has("text")){
                    text=jsonObject.getString("text");
                }
                if(jsonObject.has("url")){
                    url=jsonObject.getString("url");
                }
                // Blue is the default when "color" is absent. The value is URL-decoded before
                // Color.parseColor, so "%23ff0000" becomes "#ff0000"; an unparsable colour throws
                // and the method returns null.
                String color="#0000ff";
                if(jsonObject.has("color")){
                    color=jsonObject.getString("color");
                }
                /**
                 * 将tag字段删除
                 */
                String builds=str.substring(0,index)+text+str.substring(mIndex2+"[/URL]".length());

                // The span covers the inserted text in the rebuilt string. With empty
                // text this is a zero-length span where the tag was.
                int mStart=builds.indexOf(text, index);
                // Example: "ab[URL]{"text":"xy"}[/URL]c" gives index 2 and builds "abxyc". The
                // search from index 2 gives mStart 2 and mEnd 4, so "xy" is the span.
                int mEnd=mStart+text.length();
                if(mStart!=-1){
                    SpannableString ss=new SpannableString(builds);
                    ss.setSpan(new Clickable(context, url), mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(!TextUtils.isEmpty(color)){
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor(URLDecoder.decode(color))), mStart, mEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    /**
                     * 去掉末尾下划线
                     */
                    ss.setSpan(new NoUnderlineSpan(),mStart, mEnd,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    return ss;
                }else{
                    return new SpannableString(Html.fromHtml(str));
                }
            } else {
                return new SpannableString(Html.fromHtml(str));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only after an exception has been caught and printed.
        return null;
    }

    /**
     * Holds the raw URL and the context until tap time. Its onClick(View) serves both as the
     * ClickableSpan callback and as the View.OnClickListener method.
     */
    static class Clickable extends ClickableSpan implements View.OnClickListener {
        private String mStringurl;
        private Context context;

        public Clickable(Context context,String url) {
            this.mStringurl=url;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent();
                // The URL is decoded only on tap. A bad URI or no matching activity throws, and
                // the exception is caught and printed instead of crashing.
                intent.setData(Uri.parse(URLDecoder.decode(mStringurl)));
                intent.setAction(Intent.ACTION_VIEW);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class NoUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // Clears the underline flag on the paint, so a clickable span in the same range is
            // drawn without an underline.
            ds.setUnderlineText(false);
        }
    }
}

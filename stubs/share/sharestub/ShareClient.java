/*
 * Stand-in for the outside share SDKs (WeChat, QQ, Weibo, SMS...): the app's SharePop hands the share content
 * here. There is no SDK and no network: a platform app that is not installed gets "not installed"; otherwise the
 * content goes to that app (or the SMS app) as a plain Android intent and the answer is "shared".
 */
package sharestub;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ShareClient {
    public static final String SHARED = "shared";
    public static final String NOT_INSTALLED = "not installed";

    /** platform: the share name the app's JSON lists (WeChatFriends, WeChatMoments, QQFriends, SMS). */
    public static String share(Context context, String platform, String title, String text, String imageUrl, String linkUrl) {
        String body = title + "\n" + text + "\n" + linkUrl;
        Intent intent;
        if ("SMS".equals(platform)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", body);
        } else {
            String pkg = platform.startsWith("WeChat") ? "com.tencent.mm" : "com.tencent.mobileqq";
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return NOT_INSTALLED;
            }
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(pkg);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            return NOT_INSTALLED;
        }
        return SHARED;
    }
}

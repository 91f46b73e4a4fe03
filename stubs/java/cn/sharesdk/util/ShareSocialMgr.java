// Stand-in for the ShareSDK wrapper cn.sharesdk.util.ShareSocialMgr (ShareSDK onekeyshare), which no
// registry here serves. Sharing hands on to Android's share intent: an ACTION_SEND chooser with the
// title as subject and the text followed by the url as body. The image is not attached (a plain
// text share); the listener hears onComplete once the chooser was started, onError when it could not be.
package cn.sharesdk.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;

public class ShareSocialMgr {

    public static void showShare(Activity activity, String title, String text, String url, String imageUrlOrPath) {
        showShare(activity, title, text, url, imageUrlOrPath, null);
    }

    public static void showShare(Activity activity, String title, String text, String url, String imageUrlOrPath,
                                 PlatformActionListener listener) {
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(url);
        }

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TITLE, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            activity.startActivity(Intent.createChooser(send, title));
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(null, 0, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(null, 0, new HashMap<String, Object>());
        }
    }
}

/*
 * Shows the about screen, routes all its buttons to one click handler, and sets a frosted bitmap
 * as the background on each start. Each share button first builds an ACTION_SEND text intent
 * limited to one app package. When that app is absent, it usually opens a web share URL through
 * openUrl instead. Which app is tried depends on whether the default locale is exactly simplified
 * Chinese. The feedback buttons open URIs from string resources, and both the back button and the
 * back key finish the activity.
 */
package mobi.evnevik.android.slideunlock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class About extends Activity implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // This is an exact match on language and country: zh_CN gives true, while zh_TW or a bare
        // zh locale gives false and takes the non-Chinese branches below.
        final boolean isChinese = Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE);
        switch (view.getId()) {
            case R.id.about_back_button:
                About.this.finish();
                break;
            // In the Chinese branch this button sends to the package com.tencent.mm; otherwise it
            // sends to com.google.android.apps.plus.
            case R.id.share_facebook:
                if (isChinese) {
                    String supportText = getString(R.string.support_content);
                    String title = getString(R.string.support_title);
                    if (this != null) {
                        try {
                            // The Chinese share intents carry support_title as the subject and
                            // support_content as the body.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, title);
                            intent.putExtra(Intent.EXTRA_TEXT, supportText);
                            if (!(this instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // Setting the package limits the intent to that one app; if it is not
                            // installed, startActivity throws ActivityNotFoundException and the
                            // catch below runs.
                            intent.setPackage("com.tencent.mm");

                            this.startActivity(intent);
                        } catch (Exception e) {
                            // Without the app, this branch only shows a short toast and opens no
                            // web page.
                            Toast.makeText(this, "您没有安装微信",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    String shareText = getString(R.string.support_content);
                    String title = getString(R.string.support_title);
                    // imageUrl is read only by the web fallback in the catch below.
                    String imageUrl =getString(R.string.app_image_net);

                    if (this != null) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, title);
                            intent.putExtra(Intent.EXTRA_TEXT, shareText);
                            if (!(this instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            intent.setPackage("com.google.android.apps.plus");

                            this.startActivity(intent);
                        } catch (Exception e) {
                            // The fallback opens the web share page with the app_image_net string
                            // as its url parameter.
                            openUrl(this, "https://plus.google.com/share?url="
                                    + imageUrl);
                        }
                    }
                }
                break;
            // The Chinese branch targets com.sina.weibo and the other branch targets
            // com.twitter.android, each with its own web fallback that carries the encoded share
            // text.
            case R.id.share_twitter:
                if (isChinese) {
                    String sinaShareText = getString(R.string.support_content);
                    String title = getString(R.string.support_title);
                    if (this != null) {
                        try {
                            Intent intent = new Intent(
                                    Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, title);
                            intent.putExtra(Intent.EXTRA_TEXT, sinaShareText);
                            if (!(this instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            intent.setPackage("com.sina.weibo");

                            this.startActivity(intent);
                        } catch (Exception e) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("http://v.t.sina.com.cn/share/share.php?title=");
                            // An empty share text leaves the URL ending in title=, which openUrl
                            // still opens because the URL itself is not empty.
                            if (!TextUtils.isEmpty(sinaShareText)) {
                                try {
                                    // URLEncoder uses form encoding, so for example the text a b&c
                                    // becomes a+b%26c before it is appended.
                                    sb.append(URLEncoder.encode(
                                            sinaShareText, "UTF-8"));
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            // openUrl is a static helper, so the activity is passed in as its
                            // Context.
                            openUrl(this, sb.toString());
                        }
                    }
                } else {
                    String tweetText = getString(R.string.support_content);
                    String title = getString(R.string.support_title);
                    if (this != null) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, title);
                            intent.putExtra(Intent.EXTRA_TEXT, tweetText);
                            if (!(this instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            intent.setPackage("com.twitter.android");

                            this.startActivity(intent);
                        } catch (Exception e) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("https://twitter.com/intent/tweet?text=");

                            try {
                                if (!TextUtils.isEmpty(tweetText)) {
                                    sb.append(URLEncoder.encode(tweetText,
                                            "UTF-8"));
                                }
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                            openUrl(this, sb.toString());
                        }
                    }
                }
                break;
            // The Chinese branch targets com.tencent.WBlog; otherwise this button targets
            // com.facebook.katana.
            case R.id.share_wechat:
                if (isChinese) {
                    String tencentShareText = getString(R.string.support_content);
                    String title = getString(R.string.support_title);
                    if (this != null) {
                        try {
                            Intent intent = new Intent(
                                    Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, title);
                            intent.putExtra(Intent.EXTRA_TEXT, tencentShareText);
                            if (!(this instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            intent.setPackage("com.tencent.WBlog");

                            this.startActivity(intent);
                        } catch (Exception e) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("http://share.v.t.qq.com/index.php?c=share&a=index&title=");

                            if (!TextUtils.isEmpty(tencentShareText)) {
                                try {
                                    sb.append(URLEncoder.encode(
                                            tencentShareText, "UTF-8"));
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            openUrl(this, sb.toString());
                        }
                    }
                } else {
                    // The non-Chinese branch shares the title as the subject and the app_image_net
                    // string as the body, not support_content.
                    String facebookShareText = getString(R.string.support_title);
                    String tmpUrl = getString(R.string.app_image_net);
                    if (this != null) {
                        try {
                            Intent intent = new Intent(
                                    Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, facebookShareText);
                            intent.putExtra(Intent.EXTRA_TEXT, tmpUrl);
                            if (!(this instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            intent.setPackage("com.facebook.katana");

                            this.startActivity(intent);
                        } catch (Exception e) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("http://www.facebook.com/sharer/sharer.php?u=");

                            // The link is encoded as the u parameter, so for example :// becomes
                            // %3A%2F%2F.
                            if (!TextUtils.isEmpty(tmpUrl)) {
                                try {
                                    sb.append(URLEncoder.encode(tmpUrl, "UTF-8"));
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            openUrl(this, sb.toString());
                        }
                    }
                }
                break;
            // The email and market resources must hold full URIs, for example mailto: or market:.
            // If no app handles them, openUrl does nothing.
            case R.id.feed_back_email:
                openUrl(this, getString(R.string.about_info_email));
                break;
            case R.id.feed_back_market:
                openUrl(this, getString(R.string.about_info_market));
                break;
            case R.id.contact_us:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_title));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.support_content));
                startActivity(intent);
                break;
        }
    }

    /**
     * It is built with this activity when the activity object is constructed, and onCreate hands
     * it to runOnUiThread. runOnUiThread runs it at once because onCreate is already on the UI
     * thread.
     */
    private Runnable uiTask = new VersionTextUpdater(this);

    /**
     * 调用浏览器打开URL。
     */
    private static void openUrl(Context context, String url) {
        // A null context or a null or empty URL does nothing, so callers can pass resource strings
        // without checking them.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, while
            // Activity callers stay in the current task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Only ActivityNotFoundException is caught and dropped, so a URI no app can view fails
            // silently; other exceptions still propagate.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Every clickable view routes to onClick, which tells them apart by id. A new button therefore
     * needs both a listener line here and a case there.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_layout);

        findViewById(R.id.share_twitter).setOnClickListener(this);
        findViewById(R.id.share_facebook).setOnClickListener(this);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.feed_back_email).setOnClickListener(this);
        findViewById(R.id.feed_back_market).setOnClickListener(this);
        findViewById(R.id.contact_us).setOnClickListener(this);
        findViewById(R.id.about_back_button).setOnClickListener(this);

        runOnUiThread(uiTask);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back finishes the activity and returns true, so the default back handling does not also run;
     * other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            About.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onStart() {
        super.onStart();
        Resources res = getResources();
        // The bitmap is decoded again on every onStart and wrapped in a new drawable bound to the
        // resources' density.
        Bitmap img = BitmapFactory.decodeResource(res, R.drawable.bg_frosted);
        BitmapDrawable bd = new BitmapDrawable(res, img);
        findViewById(R.id.about_background).setBackgroundDrawable(bd);
    }

    protected void onStop() {
        super.onStop();
        findViewById(R.id.about_background).getBackground();
        System.gc();
    }
}

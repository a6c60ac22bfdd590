/*
 * Shows a splash image, reads launch settings from the stasdk_config.xml asset, and after a
 * three-second delay starts the SDK manager; when the SDK reports success it opens the configured
 * activity and closes itself. onCreate keeps a fixed order: the config is parsed first because the
 * orientation choice and the later init both read it. The handler is the only link between the
 * timer and startSdk, and goGamePage runs only from the init callback with result code 200.
 */
package com.jaldara.stasdk.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaldara.stasdk.bean.AssertsConfig;
import com.jaldara.stasdk.manager.IOUtils;
import com.jaldara.stasdk.manager.MzwStaSdkManager;
import com.jaldara.stasdk.service.IMzwInitCallBack;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MzwWelcomeActivity extends Activity {

	/**
	 * Built without an explicit Looper, so it binds to the thread that creates the activity (the
	 * main thread); message 1 therefore runs startSdk there once the delay ends.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				startSdk();
				break;

			default:
				break;
			}
		}
	};
	private Context ctx;
	/**
	 * Pre-filled so the getters still return defaults (0 and null) when the asset is missing or
	 * parsing stops early.
	 */
	private AssertsConfig config = new AssertsConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		parseAssertXml();
		changeScreenOrientation();
		showWelcomeBg();
		checkSdkVersion();
	}

	private void changeScreenOrientation() {
		// Vertical (1) means portrait; any other value, including 0 when the tag is absent, gives
		// landscape.
		if (config.getStasdk_screen_ori() == MzwStaSdkManager.ORIENTATION_VERTICAL) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	private void parseAssertXml() {
		InputStream ins = null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			pullParserFactory.setNamespaceAware(true);// 处理命名空间
			// 创建xmlpull解析器
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			// Any failure here, such as a missing asset or a non-numeric orientation, is swallowed
			// by the empty catch; config keeps whatever tags were read before the failure.
			ins = getAssets().open("stasdk_config.xml");
			xmlPullParser.setInput(ins, "UTF-8");
			int eventType = xmlPullParser.getEventType();// 返回对应的事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: // 文档开始
					// Starts from a fresh object so no earlier values carry over into this parse.
					config = new AssertsConfig();
					break;
				case XmlPullParser.START_TAG: // 开始标签，比如说<stasdk_screen_ori>
					if ("stasdk_screen_ori".equals(xmlPullParser.getName())) {
						// Integer.valueOf throws on text such as "1 " or "", which ends parsing,
						// so stasdk_real_main_page is never read if it comes after a bad
						// orientation tag.
						config.setStasdk_screen_ori(Integer
								.valueOf(xmlPullParser.nextText()));
					} else if ("stasdk_real_main_page".equals(xmlPullParser
							.getName())) {
						config.setStasdk_real_main_page(xmlPullParser
								.nextText());
					}
				case XmlPullParser.END_TAG:// 结束标签
					break;
				default:
					break;
				}
				// nextText leaves the parser on the matching END_TAG, so this next() moves past
				// the element that was just read.
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
		} finally {
			IOUtils.closeCloseable(ins);
		}
	}

	private void goGamePage() {
		// With no activity name configured, the splash just finishes and nothing else is launched.
		String realMainPage = config.getStasdk_real_main_page();
		if (!TextUtils.isEmpty(realMainPage)) {
			Intent intent = new Intent();
			// ComponentName(ctx, name) resolves the class name inside this app's own package.
			intent.setComponent(new ComponentName(ctx, realMainPage));
			startActivity(intent);
		}
		finish();
	}

	/***
	 * 启动SDK
	 */
	private void startSdk() {
		MzwStaSdkManager.getInstance().init(MzwWelcomeActivity.this,
				config.getStasdk_screen_ori(),
				config.getStasdk_real_main_page(),
				new IMzwInitCallBack.Stub() {
					@Override
					public void onResult(int res_msg, String msg)
							throws RemoteException {
						// Any code other than 200 leaves the splash on screen with nothing more
						// done.
						if (res_msg == 200) {
							goGamePage();
						}
					}
				});
	}

	private void checkSdkVersion() {
		// Sends message 1 after 3000 ms, which the handler turns into startSdk.
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	private void showWelcomeBg() {
		// try-with-resources closes the asset stream; if default.png is missing, the IOException
		// is ignored and no content view is set.
		try (InputStream ins = getAssets().open("default.png")) {
			Bitmap bitmap = BitmapFactory.decodeStream(ins);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			RelativeLayout pv = new RelativeLayout(getApplicationContext());
			pv.setBackgroundColor(Color.TRANSPARENT);
			// decodeStream returns null for undecodable data; the result is then an empty
			// transparent layout.
			if (bitmap != null) {
				ImageView iv = new ImageView(getApplicationContext());
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				p.addRule(RelativeLayout.CENTER_IN_PARENT);
				iv.setImageBitmap(bitmap);
				pv.addView(iv, p);
			}
			setContentView(pv, params);
		} catch (IOException e) {
		}
	}
}

// Stand-in for the maker's more-games web screen: a blank web view and a button that hands over
// to the listener named by the string resource moregames_webview_activity_listener.
package com.hg.android.mg;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hg.android.R;

public class MoreGamesWebActivity extends Activity implements View.OnClickListener {

	private MoreGamesActivityListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button button = new Button(this);
		button.setId(R.id.moregames_button);
		button.setText("Play");
		button.setOnClickListener(this);
		layout.addView(button);
		WebView webView = new WebView(this);
		webView.setId(R.id.web_view);
		layout.addView(webView);
		setContentView(layout);
		try {
			listener = (MoreGamesActivityListener) Class.forName(getString(R.string.moregames_webview_activity_listener)).newInstance();
		} catch (Exception e) {
			Log.e("HG.MoreGames", "cannot create the web view listener", e);
		}
		if (listener == null || !listener.onCreate(webView)) {
			webView.loadData("<html><body>More games</body></html>", "text/html", "utf-8");
		}
	}

	@Override
	public void onClick(View v) {
		if (listener == null || !listener.onWebviewButton(this)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (listener != null) {
			listener.dispose();
		}
		super.onDestroy();
	}
}

// Stand-in for the carrier's exit screen: yes gives RESULT_OK, no RESULT_CANCELED.
package com.yodo1.added;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.android.R;

public class CMCCExitActivity extends Activity implements View.OnClickListener {

	protected String message() {
		return "Exit the game?";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(message());
		layout.addView(text);
		layout.addView(button(R.id.cmcc_button_yes, "Yes"));
		layout.addView(button(R.id.cmcc_button_no, "No"));
		setContentView(layout);
	}

	private Button button(int id, String label) {
		Button b = new Button(this);
		b.setId(id);
		b.setText(label);
		b.setOnClickListener(this);
		return b;
	}

	@Override
	public void onClick(View v) {
		setResult(v.getId() == R.id.cmcc_button_yes ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}

/*
 * Shows one of two completion titles above a confirm button. A missing extra counts as 1, and any
 * value other than 1 picks the after-change text. Leaving by back returns the default
 * RESULT_CANCELED instead of RESULT_OK.
 */
package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 五证合一办理事项全部完成时的提示框：extra "d" 为 1（变更前）或 2（变更后）；点"确定"以 RESULT_OK 返回
 */
public class BianGengDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biangeng_dialog_layout);
		((TextView) findViewById(R.id.title)).setText(getIntent().getIntExtra("d", 1) == 1
				? R.string.biangengqian_wancheng : R.string.biangenghou_wancheng);
		findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}

/*
 * Reports every resume and pause to the application and then has it recompute its foreground
 * state, so the app-wide flag follows this screen.
 */
package com.welmevex.ReinforceMaster;

import android.app.Activity;

public class ReinforceMasterActivity extends Activity {
	//게임 화면의 시작점: 전면/후면 전환을 앱에 알린다.

	@Override
	protected void onResume() {
		super.onResume();
		ReinforceMasterApp app = (ReinforceMasterApp) getApplication();
		app.onActivityResumed(this);
		app.foregroundOrBackground();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ReinforceMasterApp app = (ReinforceMasterApp) getApplication();
		app.onActivityPaused(this);
		app.foregroundOrBackground();
	}
}

/*
 * Registers itself with IabHelperWrapper when created, so purchases have an activity to start
 * from. Every activity result goes to the wrapper first, and only results the wrapper does not
 * claim reach the superclass.
 */
package com.lanrinor.onigokko;

import android.content.Intent;
import android.os.Bundle;

import com.solbebex.IabHelperWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity opened by the splash; in-app purchases run through IabHelperWrapper.
 */
public class Onigokko extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IabHelperWrapper.setActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!IabHelperWrapper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}

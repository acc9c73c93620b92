/*
 * Adds nothing to RelativeLayout yet: each of the three constructors calls init after the
 * superclass constructor, and init is empty.
 */
package com.lanvitor.jupiter.login.ui.segment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VerifyCodeLayout extends RelativeLayout {

	public VerifyCodeLayout(Context context) {
		super(context);
		this.init();
	}

	public VerifyCodeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public VerifyCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.init();
	}

	private void init(){

	}
}

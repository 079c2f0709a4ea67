/*
 * Shows a modal dialog over a transparent window whose image spins at a constant speed while it is
 * visible, with an optional caption set through setLoadingText.
 */
package com.sylarix.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.module.R;

public class LoadingDialog extends Dialog{

	private ImageView loadingIv;
	private TextView loadingTv;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);

		// 设置透明背景
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// The layout must be set before the findViewById calls below, otherwise they find no
		// views.
		setContentView(R.layout.dialog_loading);
		// The back key dismisses it, but touches outside the dialog do not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);

		loadingIv = (ImageView) findViewById(R.id.img_loadingdialog);
		loadingTv = (TextView) findViewById(R.id.tv_loading_dialog);
	}

	/**
	 * 加载时显示的文本
	 */
	public void setLoadingText(String content) {
		loadingTv.setText(content);
	}
	
	
	@Override
	public void show() {
		super.show();
		// 使用ImageView显示动画
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_dialog);
		// 设置匀速旋转
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		// A fresh animation is started on every show call, so each reopening restarts the spin.
		loadingIv.startAnimation(animation);
	}
	
}

/* Stand-in for the AndBase library's AbActivity (com.ab.activity): an Activity whose content sits under an AbTitleBar;
 * setAbContentView inflates the layout and fills the @AbIocView fields (and their click methods). Each activity is
 * registered with AppManager from onCreate to onDestroy. */
package com.ab.activity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ab.util.AppManager;
import com.ab.view.ioc.AbIocView;
import com.ab.view.titlebar.AbTitleBar;

public class AbActivity extends Activity {
	protected Application abApplication;
	protected LayoutInflater mInflater;
	private AbTitleBar mAbTitleBar;
	private FrameLayout mContentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		abApplication = getApplication();
		mInflater = LayoutInflater.from(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mAbTitleBar = new AbTitleBar(this);
		mContentLayout = new FrameLayout(this);
		root.addView(mAbTitleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		root.addView(mContentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	public void setAbContentView(int layoutResID) {
		mContentLayout.removeAllViews();
		mInflater.inflate(layoutResID, mContentLayout, true);
		for (Class<?> c = getClass(); c != AbActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				AbIocView ioc = field.getAnnotation(AbIocView.class);
				if (ioc == null) {
					continue;
				}
				View view = findViewById(ioc.id());
				field.setAccessible(true);
				try {
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (view != null && ioc.click().length() > 0) {
					bindClick(view, ioc.click());
				}
			}
		}
	}

	public AbTitleBar getTitleBar() {
		return mAbTitleBar;
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	private void bindClick(View view, String name) {
		Method method;
		try {
			method = getClass().getMethod(name, View.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException("no public method " + name + "(View) in " + getClass().getName(), e);
		}
		view.setOnClickListener(v -> {
			try {
				method.invoke(AbActivity.this, v);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}

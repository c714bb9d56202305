/*
 * Observable subject that notifies its registered observers on every data change.
 */
package com.jalvovio.util.developMode.observerMode;

import java.util.Observable;

/**
 * 主题, 状态改变时通知观察者
 */
public class Watched extends Observable {
	
	private String data = "";

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
		// Without setChanged, notifyObservers skips all observers; they get a null argument and
		// must read getData.
		setChanged();
		notifyObservers();
	}
}

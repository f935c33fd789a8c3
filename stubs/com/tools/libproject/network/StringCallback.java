package com.tools.libproject.network;

/**
 * Stand-in for the libproject request callback: the answer's text, or the failure.
 */
public abstract class StringCallback {
	public abstract void onSuccess(Object result);

	public abstract void onFilure(Exception exception);
}

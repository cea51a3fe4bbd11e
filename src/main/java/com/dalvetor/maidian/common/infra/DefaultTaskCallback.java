/*
 * Single-method callback receiving a key, an int target and an untyped result.
 */
package com.dalvetor.maidian.common.infra;

public interface DefaultTaskCallback {
	public void onFinish(String key, int target, Object result);
}

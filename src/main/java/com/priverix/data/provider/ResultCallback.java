/*
 * Reports the outcome of a friend action; FriendUpdateCallback calls onStart before onSuccess or
 * onError.
 */
package com.priverix.data.provider;

public interface ResultCallback {

	public void onStart();

	public void onError();

	public void onSuccess();
}

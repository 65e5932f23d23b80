/*
 * Single-method callback for being told that a dialog closed.
 */
package com.ads.protocol;

public interface ICloseDlgListener {
	void onCloseDlg();
}

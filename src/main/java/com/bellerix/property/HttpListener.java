/*
 * Receives a response body, or null on failure, with its request code.
 */
package com.bellerix.property;

public interface HttpListener {
	void OnResponse(String result, int requestCode);
}

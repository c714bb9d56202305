/*
 * Lists the result formats a caller can choose from: html, xml, data, json.
 */
package com.jalvovio.util.scheme;

public enum ResultType {
	html, xml, data, json
}

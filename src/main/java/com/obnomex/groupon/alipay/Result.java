/*
 * Pulls the resultStatus value out of the SDK result text: the characters after "resultStatus={"
 * up to the next closing brace, e.g. "resultStatus={9000};memo={}" gives "9000".
 */
package com.obnomex.groupon.alipay;

/**
 * Result string of the Alipay SDK, e.g. "resultStatus={9000};memo={...};result={...}".
 */
public class Result {

	private String resultStatus;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		String prefix = "resultStatus={";
		int start = rawResult.indexOf(prefix);
		if (start >= 0) {
			start += prefix.length();
			int end = rawResult.indexOf("}", start);
			// A missing closing brace makes end -1 and leaves resultStatus null, as do a null
			// input or a missing prefix; "{}" gives an empty string.
			if (end >= start) {
				resultStatus = rawResult.substring(start, end);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

}

/*
 * Message kinds with the string codes they carry; getDeleteType maps a deletable kind's code to
 * its deleted counterpart.
 */
package com.priverix.data.provider;

public enum MessageType {
	SYSTEM_MESSAGE("1"), TEXT("10000"), TEXT_DELETE("10001"), IMAGE("20000"), IMAGE_DELETE("20001"), CALL_CANCEL("30001"), CALL_DENY("30002"), CALL_END("30003"), STAMP("40000"), STAMP_DELETE("40001");

	public String value;

	MessageType(String _value) {
		this.value = _value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * For example, "20000" (IMAGE) returns "20001"; any other code, including null, returns null.
	 */
	public static String getDeleteType(String messageType) {
		if (TEXT.getValue().equals(messageType)) {
			return TEXT_DELETE.getValue();
		}
		else if (IMAGE.getValue().equals(messageType)) {
			return IMAGE_DELETE.getValue();
		}
		else if (STAMP.getValue().equals(messageType)) {
			return STAMP_DELETE.getValue();
		}
		return null;
	}
}

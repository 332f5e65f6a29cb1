/*
 * Checked exception that carries a SoundErrorCode, with a helper that turns native integer results
 * into codes. The code is shown as a prefix of the message.
 */
package com.raldeza.engine;

/**
 * 音声処理に関する例外.
 */
public class SoundException extends Exception {
	private final SoundErrorCode errorCode;

	SoundException(SoundErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	@Override
	public String getMessage() {
		// Formats as "[CODE]: text". For example, ILLEGAL_PARAM with "route is required" gives
		// "[ILLEGAL_PARAM]: route is required", and a null message appears as "null".
		return new StringBuffer().append("[").append(this.errorCode).append("]: ").append(super.getMessage()).toString();
	}

	/**
	 * Groups native results: 0 is OK, and each listed negative value maps to its category, with
	 * -1008, -3003 and -3004 joining the session-state group. Any unlisted value, positive ones
	 * included, gives UNDEFINED, so the result is never null.
	 */
	static final SoundErrorCode fromNativeCode(int value) {
		SoundErrorCode result = null;
		switch (value) {
			case 0: {
				result = SoundErrorCode.OK;
				break;
			}
			case -1: {
				result = SoundErrorCode.INTERNAL_ERROR;
				break;
			}
			case -11: {
				result = SoundErrorCode.SYSTEM_ERROR;
				break;
			}
			case -1001:
			case -1002:
			case -1003:
			case -1004:
			case -1005:
			case -1006: {
				result = SoundErrorCode.ILLEGAL_PARAM;
				break;
			}
			case -2003:
			case -2010:
			case -2011:
			case -1008: {
				result = SoundErrorCode.ILLEGAL_STATE_SESSION;
				break;
			}
			case -2012:
			case -3005:
			case -3006:
			case -3007: {
				result = SoundErrorCode.ILLEGAL_STATE_PLAYBACK;
				break;
			}
			case -2005:
			case -201: {
				result = SoundErrorCode.NETWORK_ERROR;
				break;
			}
			case -3004:
			case -3003: {
				result = SoundErrorCode.ILLEGAL_STATE_SESSION;
				break;
			}
			case -3001:
			case -2006:
			case -2007:
			case -2008:
			case -2009: {
				result = SoundErrorCode.ILLEGAL_STATE_MGR;
				break;
			}
			case -6000:
			case -6001: {
				result = SoundErrorCode.SRTP_ERROR;
				break;
			}
			default: {
				result = SoundErrorCode.UNDEFINED;
				break;
			}
		}
		return result;
	}

}

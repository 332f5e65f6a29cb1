package com.raldeza.engine;

/**
 * 音声コーデックの種類.
 */
public enum CodecType {
	/// G.711 A-law
	G711A,
	/// G.711 μ-law
	G711U,
	/// GSM FR
	GSM_FR,
	/// Speex 狭帯域
	SPEEX,
	/// Speex 広帯域
	SPEEX_WB,
}

package com.raldeza.engine;

/**
 * @brief Noise抑制レベル
 */
public enum NoiseSuppressionLevel {
	/// Noise抑制無効
	OFF,
	/// レベル1
	ON1,
	/// レベル2
	ON2,
	/// レベル3
	ON3,
	/// レベル4
	ON4,
	/// レベル5
	ON5,
	/// レベル6
	ON6,
	/// レベル7
	ON7,
	/// レベル8
	ON8,
	/// 未指定
	NONE
}

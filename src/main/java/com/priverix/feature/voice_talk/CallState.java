/*
 * Names the states a voice call can be in: calling, ringing, talking or inactive.
 */
package com.priverix.feature.voice_talk;

enum CallState
{
	CALLING,
	
	RINGING,
	
	TALKING,
	
	INACTIVE;
}

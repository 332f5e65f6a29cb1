/*
 * Kinds of talk event, each with a fixed integer code from 1 to 4.
 */
package com.priverix.feature.voice_talk;

enum TalkEventType
{
	ACTION(1),
	
	PING_LOST(2),
	
	LOW_SCORE(3),
	
	ERROR(4);
	
	int code;
		
	TalkEventType(int code )
	{
		this.code = code;
	}
}

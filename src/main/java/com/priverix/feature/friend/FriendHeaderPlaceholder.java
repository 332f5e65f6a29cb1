/*
 * Declares no fields or methods, so it holds no state and has no behavior.
 */
package com.priverix.feature.friend;

class FriendHeaderPlaceholder {
}

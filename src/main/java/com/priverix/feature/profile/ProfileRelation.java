/*
 * Fixed set of relation kinds between the current user and another person.
 */
package com.priverix.feature.profile;

/**
 * 自分と検索対象の人間の関係内容
 */
public enum ProfileRelation {
    Unknown, OriginalUser, CommFriend, CommNotFriend, CommBlocked, CommEmail, NotComm
}

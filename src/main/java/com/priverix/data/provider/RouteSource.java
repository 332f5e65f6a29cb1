/*
 * The screens a friend add can start from; stackToString joins their string values with commas
 * into the friend_type_upd route parameter.
 */
package com.priverix.data.provider;

public enum RouteSource {
	NAME_SEARCH("name_search"), SLIDE_MENU("slide_menu"), SLIDEMENU_NAME_SEARCH("slidemenu_name_search"), POPUP_PROFILE("popup_profile"),
	PROFILE("profile"), RECOMMEND_COMMON_LIST("recommend_common_list"), RECOMMEND_NEW_LIST("recommend_new_list"),
	TALK("talk"), BLOCKLIST("blocklist"), MEMBERLIST("memberlist");

	public String value;

	RouteSource(String _value) {
		this.value = _value;
	}

	public String getValue() {
		return value;
	}
}

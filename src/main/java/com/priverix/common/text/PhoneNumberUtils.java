package com.priverix.common.text;

public class PhoneNumberUtils {
    /**
     * Checks for digits and dashes only
     */
    public static boolean isDigitsOrDashes(String phone) {
        // Null or empty input gives false; a string of only dashes such as "--" still passes.
        return (phone != null) ? phone.matches("^[0-9-]+$")
                : false;
    }

    /**
     * Returns a valid phone number (only digits and dashes) or null if invalid;
     * @return String
     */
    public static String validOrNull(String phone) {
        return (!isDigitsOrDashes(phone)) ? null : phone;
    }

    /**
     * Removes dashes from a valid phone number
     * @return String
     */
    public static String removeDashes(String phone) {
        // Throws NullPointerException on null, so validate first.
        return phone.replaceAll("[-]", "");
    }
}

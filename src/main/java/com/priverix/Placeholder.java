/*
 * Empty class; StampBroadcastTask names it as its AsyncTask progress type.
 */
package com.priverix;

class Placeholder {
}

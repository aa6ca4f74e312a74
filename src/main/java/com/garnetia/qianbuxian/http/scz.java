/*
 * Declares an empty public class with no fields or methods.
 */
package com.garnetia.qianbuxian.http;

public class scz {
}

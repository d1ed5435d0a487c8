/*
 * Declares an empty class with no fields or methods.
 */
package com.nd.schoollife.common.bean;

public class ForumResultBase {
}

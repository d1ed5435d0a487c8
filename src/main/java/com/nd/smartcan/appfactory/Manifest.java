/*
 * Declares an empty final class with no members.
 */
package com.nd.smartcan.appfactory;

public final class Manifest { 
}

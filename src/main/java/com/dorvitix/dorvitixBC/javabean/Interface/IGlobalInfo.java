/*
 * Declares no methods, so implementing it only adds this type to a class.
 */
package com.dorvitix.dorvitixBC.javabean.Interface;

public interface IGlobalInfo {
}

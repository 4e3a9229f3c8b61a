/*
 * Empty class in the dao package that declares no fields or methods.
 */
package com.dorvitix.dorvitixBC.dao;

public class shareprefManager {
}

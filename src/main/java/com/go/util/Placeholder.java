/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.go.util;

public class Placeholder {
}

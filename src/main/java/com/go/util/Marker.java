/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.go.util;

class Marker {
}

package com.evrotia.core.mars;

/**
 * Empty class.
 */
class Placeholder {
}

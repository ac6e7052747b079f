package com.go.util.gesture;

/**
 * A touch as a TouchDetector's listener sees it.
 */
public class GestureEvent extends TouchInfo {
}

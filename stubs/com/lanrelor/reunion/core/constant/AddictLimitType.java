// Stand-in for the game SDK's anti-addiction limits (the SDK is not rebuilt): the stand-in never raises one.
package com.lanrelor.reunion.core.constant;

public enum AddictLimitType {
}

// Stand-in for the game SDK's reward-ad reward (the SDK and its ad network are not rebuilt).
package com.lanrelor.reunion.core.bean;

public class GaiaAdReward {
}

// Stand-in for AppLovin MAX's MaxReward (AppLovin SDK): the reward a user earned.
package com.applovin.mediation;

public interface MaxReward {
}
